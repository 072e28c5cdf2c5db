/*
 * Registers a new beneficiary for the connection. The body getter merges the common request fields
 * with the beneficiary's details and a type. That type is resolved from the swift codes and
 * countries of both the beneficiary and the connection. activate sends the body with mfaBody
 * through the networking source, and each outcome goes to onSuccess or onFailure, followed by
 * onComplete.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import co.selnotix.connect.utils.helpers.getBeneficiaryType
import io.reactivex.disposables.Disposable
import java.util.Locale

internal class CreateBeneficiaryRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val beneficiary: DapiBeneficiary,
    private val onSuccess: (DapiCreateBeneficiaryResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : DapiRequest {

    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.createBeneficiary(
            body,
            mfaBody,
            { onSuccess(it); onComplete.invoke() },
            { onFailure(it); onComplete.invoke() }
        )
    }

    /**
     * This is a getter, so the type lookup and the map are redone on every read; activate reads it
     * once per call.
     */
    override val body: HashMap<String, Any?> get() {
        val extraBody = Dapi.configurations.extraBody
        val requestBody = getBasicRequestBody(connection, userSecret!!, extraBody)
        // The result comes from getBeneficiaryType, given both the beneficiary's and the
        // connection's swift code and country. A null result means the type could not be resolved.
        val beneficiaryType = getBeneficiaryType(
            beneficiary.swiftCode,
            connection.swiftCode,
            beneficiary.country,
            connection.country
        )
        if (beneficiaryType == null) {
            val dError = DapiError(
                DapiError.UNSUPPORTED_BENEFICIARY,
                "Unable to check beneficiary type, make sure swiftCode and country are set correctly",
                null,
                "Error"
            )
            onFailure(dError)
        }
        // apply adds to the map returned by getBasicRequestBody, so requestBodyBeneficiary is that
        // same object. Any key already set there under one of these names is overwritten.
        val requestBodyBeneficiary = requestBody.apply {
            put("action", Dapi.configurations.endpoints.createBeneficiary)
            put("address", beneficiary.address)
            put("accountNumber", beneficiary.accountNumber)
            put("name", beneficiary.name)
            put("bankName", beneficiary.bankName)
            put("swiftCode", beneficiary.swiftCode)
            put("iban", beneficiary.iban)
            put("phoneNumber", beneficiary.phoneNumber)
            // Through the ?. call a missing country stays null; otherwise it is upper-cased with
            // the device's default locale.
            put("country", beneficiary.country?.toUpperCase(Locale.getDefault()))
            put("branchAddress", beneficiary.branchAddress)
            put("branchName", beneficiary.branchName)
            put("nickname", beneficiary.nickname)
            put("type", beneficiaryType)
        }

        return requestBodyBeneficiary
    }


}
