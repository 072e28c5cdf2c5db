/*
 * Sends a wire transfer to a beneficiary that is already registered, named by beneficiaryID, from
 * one sender account. The body getter adds the receiver ID, the sender account ID, the rounded
 * amount and the remark to the shared basic body. activate posts it, with the branding map,
 * through NetworkingSource.createWireTransfer, the same call that the inline-beneficiary transfer
 * uses.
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

internal class CreateWireTransferToExistingBeneficiaryRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val beneficiaryID: String?,
    private val account: DapiAccountsResponse.DapiAccount,
    private val amount: Double,
    private val remark: String?,
    private val onSuccess: (DapiAccountsResponse.DapiAccount, Double, DapiCreateTransferResponse) -> Unit,
    private val onFailure: (DapiAccountsResponse.DapiAccount, DapiError) -> Unit
) : DapiRequest {
    override val body: HashMap<String, Any?>
        get() {
            val extraBody = Dapi.configurations.extraBody
            val basicRequestBody = getBasicRequestBody(connection, userSecret!!, extraBody)
            // beneficiaryID is nullable and stored as given, so a null ID is sent as a null
            // receiverID.
            basicRequestBody["receiverID"] = beneficiaryID
            basicRequestBody["senderID"] = account.id
            basicRequestBody["amount"] = amount.roundOffDecimal()
            basicRequestBody["remark"] = remark
            return basicRequestBody
        }

    /**
     * onSuccess receives the account and the unrounded amount together with the response;
     * onComplete follows either outcome.
     */
    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.createWireTransfer(body, mfaBody, {
            onSuccess(account, amount, it)
            onComplete()
        }, {
            onFailure(account, it)
            onComplete()
        })
    }
}
