/*
 * Creates a transfer from one of the user's accounts to a beneficiary given in full. The body
 * getter embeds the beneficiary as a map with the connection's swift code added, plus the sender
 * account id, the rounded amount and the remark. activate posts this through the networking
 * source's createTransfer. Both callbacks also receive the account, and onSuccess also the amount,
 * as given at construction.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import co.selnotix.connect.utils.helpers.roundOffDecimal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable

internal class CreateTransferAutoFlowRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val beneficiary: DapiBeneficiary?,
    private val account: DapiAccountsResponse.DapiAccount,
    private val amount: Double,
    private val remark: String?,
    private val onSuccess: (DapiAccountsResponse.DapiAccount, Double, DapiCreateTransferResponse) -> Unit,
    private val onFailure: (DapiAccountsResponse.DapiAccount, DapiError) -> Unit
) : DapiRequest {

    /**
     * onSuccess gets the amount as passed in, not the rounded value placed in the body.
     */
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
            put("action", Dapi.configurations.endpoints.createTransfer)
            // The beneficiary is sent as a map so the sender's swift code can be added to it
            put("beneficiary",
                beneficiary?.let { Gson().let { gson -> gson.fromJson<HashMap<String, Any>>(gson.toJson(it), object : TypeToken<HashMap<String, Any>>() {}.type).apply {
                    put("sendingSwiftCode", connection.swiftCode)
                } } }
            )
            put("senderID", account.id)
            put("amount", amount.roundOffDecimal())
            put("remark", remark)
        }

        return requestBody
    }
}
