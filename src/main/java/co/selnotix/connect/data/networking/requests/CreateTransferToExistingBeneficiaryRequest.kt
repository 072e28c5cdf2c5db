/*
 * Creates a transfer from one of the user's accounts to a beneficiary that is already registered
 * and is named only by its ID. The body getter adds the existing-beneficiary action, the receiver
 * and sender IDs, the rounded amount and the remark to the common fields. activate sends this
 * through the same createTransfer call the full-beneficiary transfer uses, and passes the account
 * and amount back to the callbacks.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import co.selnotix.connect.utils.helpers.roundOffDecimal
import io.reactivex.disposables.Disposable

internal class CreateTransferToExistingBeneficiaryRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val beneficiaryID: String?,
    private val account: DapiAccountsResponse.DapiAccount,
    private val amount: Double,
    private val remark: String?,
    private val onSuccess: (DapiAccountsResponse.DapiAccount, Double, DapiCreateTransferResponse) -> Unit,
    private val onFailure: (DapiAccountsResponse.DapiAccount, DapiError) -> Unit
) : DapiRequest {

    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.createTransfer(
            body,
            mfaBody,
            { onSuccess(account, amount, it); onComplete.invoke() },
            { onFailure(account, it); onComplete.invoke() })
    }

    override val body: HashMap<String, Any?> get() {
        val extraBody = Dapi.configurations.extraBody
        val requestBody = getBasicRequestBody(connection, userSecret!!, extraBody).apply {
            put("action", Dapi.configurations.endpoints.createTransferToExistingBeneficiary)
            // beneficiaryID is nullable and is put as is, so a null ID leaves receiverID mapped to
            // null.
            put("receiverID", beneficiaryID)
            put("senderID", account.id)
            // Only the body carries the rounded amount; the callbacks get the original value.
            put("amount", amount.roundOffDecimal())
            put("remark", remark)
        }
        return requestBody
    }
}
