/*
 * Reports a failed wire transfer by passing the error and the stored source account to the
 * transfer listener, if one is set.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiError

internal class ConnectionProcessorCreateWireTransferFailure(
    private val fromAccount: DapiAccountsResponse.DapiAccount
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        Dapi.transferListener?.onTransferFailure(fromAccount, error)
    }
}
