/*
 * Builds and sends a request that registers a wire-transfer beneficiary for a bank connection. The
 * body getter starts from the shared basic body built from the connection and the decrypted user
 * secret. It adds the fields of the DapiWireBeneficiary and a derived beneficiary type. activate
 * hands that body, with the branding map from DapiRequest, to
 * NetworkingSource.createWireBeneficiary, and each outcome reaches onSuccess or onFailure and then
 * onComplete.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import co.selnotix.connect.utils.helpers.getBeneficiaryType
import io.reactivex.disposables.Disposable

internal class CreateWireBeneficiaryRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val wireBeneficiary: DapiWireBeneficiary,
    private val onSuccess: (DapiCreateBeneficiaryResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit,
) : DapiRequest {
    /**
     * This is a custom getter, so every read decrypts the secret and rebuilds the map;
     * userSecret!! throws NullPointerException if decryption yields null.
     */
    override val body: HashMap<String, Any?>
        get() {
            val extraBody = Dapi.configurations.extraBody
            val basicRequestBody = getBasicRequestBody(connection, userSecret!!, extraBody)
            // The type comes from comparing the beneficiary's swiftCode and country with the
            // connection's own. A null result means it could not be decided, so onFailure receives
            // UNSUPPORTED_BENEFICIARY, and the getter carries on, storing null under type.
            val beneficiaryType = getBeneficiaryType(wireBeneficiary.swiftCode, connection.swiftCode, wireBeneficiary.country, connection.country)
            if (beneficiaryType == null) {
                onFailure(DapiError(DapiError.UNSUPPORTED_BENEFICIARY, "Unable to check beneficiary type, make sure swiftCode and country are set correctly", null, "Error"))
            }
            basicRequestBody["country"] = wireBeneficiary.country
            basicRequestBody["receiverType"] = wireBeneficiary.receiverType
            basicRequestBody["routingNumber"] = wireBeneficiary.routingNumber
            basicRequestBody["swiftCode"] = wireBeneficiary.swiftCode
            basicRequestBody["bankName"] = wireBeneficiary.bankName
            basicRequestBody["name"] = wireBeneficiary.name
            basicRequestBody["accountNumber"] = wireBeneficiary.accountNumber
            basicRequestBody["nickname"] = wireBeneficiary.nickname
            basicRequestBody["receiverAccountType"] = wireBeneficiary.receiverAccountType
            basicRequestBody["senderName"] = wireBeneficiary.senderName
            basicRequestBody["firstName"] = wireBeneficiary.firstName
            basicRequestBody["lastName"] = wireBeneficiary.lastName
            basicRequestBody["zipCode"] = wireBeneficiary.zipCode
            basicRequestBody["address"] = wireBeneficiary.address
            basicRequestBody["email"] = wireBeneficiary.email
            basicRequestBody["state"] = wireBeneficiary.state
            basicRequestBody["city"] = wireBeneficiary.city
            basicRequestBody["type"] = beneficiaryType
            return basicRequestBody
        }

    /**
     * Both callbacks run the caller's handler before onComplete, so onComplete marks the end of
     * the request after success or failure; the returned Disposable lets the caller cancel the
     * subscription.
     */
    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.createWireBeneficiary(body, mfaBody, {
            onSuccess(it)
            onComplete()
        }, {
            onFailure(it)
            onComplete()
        })
    }
}
