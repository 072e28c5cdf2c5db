/*
 * Models the JSON reply to a transfer-creation request, with Gson mapping each listed key onto a
 * property.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * Only operationID and msg are visible outside the module. coolDownPeriod and type have no
 * defaults, so Kotlin code that builds one must pass them.
 */
data class DapiCreateTransferResponse(
    @SerializedName("hlAPIStep")
    internal val hlAPIStep: String? = null,
    @SerializedName("operationID")
    val operationID: String? = null,
    @SerializedName("success")
    internal val success: Boolean = false,
    @SerializedName("userInputs")
    internal val userInputs: List<DapiUserInputs>? = null,
    @SerializedName("status")
    internal val status: String? = null,
    @SerializedName("msg")
    val msg: String? = null,
    @SerializedName("reference")
    internal val reference: String? = null,
    @SerializedName("coolDownPeriod")
    internal val coolDownPeriod: DapiBeneficiaryCoolDownPeriod?,
    @SerializedName("type")
    internal val type: String?,
)
