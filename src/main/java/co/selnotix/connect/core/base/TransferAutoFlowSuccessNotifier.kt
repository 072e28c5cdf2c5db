/*
 * A singleton success callback for CreateTransferAutoFlowRequest. It gives Dapi.transferListener
 * the account, the amount and the reference from the transfer response.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse

internal object TransferAutoFlowSuccessNotifier : (DapiAccount, Double, DapiCreateTransferResponse) -> Unit {
    override fun invoke(account: DapiAccount, amount: Double, transfer: DapiCreateTransferResponse) {
        // Only reference is taken from the response; a null listener means nothing is reported.
        Dapi.transferListener?.onTransferSuccess(
            account = account,
            amount = amount,
            reference = transfer.reference
        )
    }
}
