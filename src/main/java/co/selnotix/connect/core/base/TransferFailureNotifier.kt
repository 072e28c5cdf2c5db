/*
 * Reports each DapiError as a transfer failure on Dapi.transferListener. The account is fixed at
 * construction, may be null and is passed on as is.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.DapiError

internal class TransferFailureNotifier(
    private val fromAccount: DapiAccount?
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        Dapi.transferListener?.onTransferFailure(account = fromAccount, error = error)
    }
}
