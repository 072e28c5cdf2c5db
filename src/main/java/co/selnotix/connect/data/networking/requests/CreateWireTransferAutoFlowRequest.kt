/*
 * Builds and sends a wire transfer that describes the beneficiary inline instead of by ID, tied to
 * one sender account and amount. The body getter adds the beneficiary fields, a derived
 * beneficiary type, the sender account ID, the rounded amount and the remark to the shared basic
 * body. activate posts that body, with the branding map, through
 * NetworkingSource.createWireTransfer. The account is passed back to both callbacks alongside the
 * result, and on success the amount is passed back as well.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import co.selnotix.connect.utils.helpers.getBeneficiaryType
import co.selnotix.connect.utils.helpers.roundOffDecimal
import io.reactivex.disposables.Disposable

internal class CreateWireTransferAutoFlowRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val wireBeneficiary: DapiWireBeneficiary?,
    private val account: DapiAccountsResponse.DapiAccount,
    private val amount: Double,
    private val remark: String?,
    private val onSuccess: (DapiAccountsResponse.DapiAccount, Double, DapiCreateTransferResponse) -> Unit,
    private val onFailure: (DapiAccountsResponse.DapiAccount, DapiError) -> Unit
) : DapiRequest {
    /**
     * Evaluated afresh on each read; userSecret!! throws NullPointerException when decryption
     * yields null.
     */
    override val body: HashMap<String, Any?>
        get() {
            val extraBody = Dapi.configurations.extraBody
            val basicRequestBody = getBasicRequestBody(connection, userSecret!!, extraBody)
            // wireBeneficiary may be null, and then a null swiftCode and country go into the type
            // check and every beneficiary field below is stored as null. A null type triggers
            // onFailure with UNSUPPORTED_BENEFICIARY for this account, and the map is still built
            // and returned.
            val beneficiaryType = getBeneficiaryType(wireBeneficiary?.swiftCode, connection.swiftCode, wireBeneficiary?.country, connection.country)
            if (beneficiaryType == null) {
                onFailure(account, DapiError(DapiError.UNSUPPORTED_BENEFICIARY, "Unable to check beneficiary type, make sure swiftCode and country are set correctly", null, "Error"))
            }
            basicRequestBody["country"] = wireBeneficiary?.country
            basicRequestBody["receiverType"] = wireBeneficiary?.receiverType
            basicRequestBody["routingNumber"] = wireBeneficiary?.routingNumber
            basicRequestBody["swiftCode"] = wireBeneficiary?.swiftCode
            basicRequestBody["bankName"] = wireBeneficiary?.bankName
            basicRequestBody["name"] = wireBeneficiary?.name
            basicRequestBody["accountNumber"] = wireBeneficiary?.accountNumber
            basicRequestBody["nickname"] = wireBeneficiary?.nickname
            basicRequestBody["receiverAccountType"] = wireBeneficiary?.receiverAccountType
            basicRequestBody["senderName"] = wireBeneficiary?.senderName
            basicRequestBody["firstName"] = wireBeneficiary?.firstName
            basicRequestBody["lastName"] = wireBeneficiary?.lastName
            basicRequestBody["zipCode"] = wireBeneficiary?.zipCode
            basicRequestBody["address"] = wireBeneficiary?.address
            basicRequestBody["email"] = wireBeneficiary?.email
            basicRequestBody["state"] = wireBeneficiary?.state
            basicRequestBody["city"] = wireBeneficiary?.city
            basicRequestBody["type"] = beneficiaryType
            basicRequestBody["senderID"] = account.id
            // The body carries the rounded amount, while onSuccess receives the original amount
            // field unchanged.
            basicRequestBody["amount"] = amount.roundOffDecimal()
            basicRequestBody["remark"] = remark

            return basicRequestBody
        }

    /**
     * Each callback reports to the caller first and then calls onComplete, so completion is
     * signalled after success and failure alike.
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
