/*
 * A singleton failure callback for CreateTransferAutoFlowRequest. It reports the error, with the
 * account passed on each call, to Dapi.transferListener and does nothing when no listener is set.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.DapiError

internal object TransferAutoFlowFailureNotifier : (DapiAccount, DapiError) -> Unit {
    override fun invoke(account: DapiAccount, error: DapiError) {
        Dapi.transferListener?.onTransferFailure(account = account, error = error)
    }
}
