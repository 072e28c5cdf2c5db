/*
 * A singleton used as the success callback of CreateTransferToExistingBeneficiaryRequest. It
 * reports the account, the amount and the response's reference to Dapi.transferListener.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse

internal object ExistingBeneficiarySuccessNotifier : (DapiAccount, Double, DapiCreateTransferResponse) -> Unit {
    override fun invoke(account: DapiAccount, amount: Double, transfer: DapiCreateTransferResponse) {
        // When Dapi.transferListener is null, the success is not reported anywhere.
        Dapi.transferListener?.onTransferSuccess(
            account = account,
            amount = amount,
            reference = transfer.reference
        )
    }
}
