package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * dapiBeneficiariesResponse is the data class for the beneficiaries API response<br>
 * success: tells whether the request was successful or not, returns Boolean<br>
 * [beneficiaries]: is a [List] of [Beneficiary]<br>
 * [msg]: is a String msg, returned with any API response<br>
 */

data class DapiBeneficiariesResponse(
    @SerializedName("operationID") val operationID: String?,
    @SerializedName("hlAPIStep") internal val hlAPIStep: String?,
    @SerializedName("success") internal val success: Boolean = false,
    @SerializedName("beneficiaries") val beneficiaries: List<Beneficiary>?,
    @SerializedName("userInputs") internal val userInputs: List<DapiUserInputs>?,
    @SerializedName("status") internal val status: String = "",
    @SerializedName("msg") val msg: String,
    @SerializedName("type") internal val type: String?,
) {

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson uses.
     * Fields missing from the response keep these defaults, such as an empty name or a null
     * accountNumber. Unlike DapiAccount, this class is not Serializable.
     */
    data class Beneficiary(
        @SerializedName("iban") val iban: String? = "",
        @SerializedName("name") val name: String = "",
        @SerializedName("id") val id: String = "",
        @SerializedName("accountNumber")
        val accountNumber: String? = null,
        @SerializedName("type") val type: String = "",
        @SerializedName("status") val status: String = "",
    )
}
