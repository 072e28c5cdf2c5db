/*
 * Models the Gson-decoded reply to creating a beneficiary. Only msg and operationID are public,
 * and in the Kotlin constructor status defaults to an empty string and success to false.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

data class DapiCreateBeneficiaryResponse(
    @SerializedName("hlAPIStep")
    internal val hlAPIStep: String?,
    @SerializedName("status")
    internal val status: String = "",
    @SerializedName("userInputs")
    internal val userInputs: List<DapiUserInputs>?,
    @SerializedName("success")
    internal val success: Boolean = false,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("operationID")
    val operationID: String?,
    @SerializedName("type")
    internal val type: String?
)
