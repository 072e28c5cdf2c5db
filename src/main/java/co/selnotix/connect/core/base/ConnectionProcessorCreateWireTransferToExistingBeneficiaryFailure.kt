/*
 * Reports a failed wire transfer to an existing beneficiary by passing the error and the stored
 * source account to the transfer listener, if any.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiError

internal class ConnectionProcessorCreateWireTransferToExistingBeneficiaryFailure(
    private val fromAccount: DapiAccountsResponse.DapiAccount
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        Dapi.transferListener?.onTransferFailure(fromAccount, error)
    }
}
