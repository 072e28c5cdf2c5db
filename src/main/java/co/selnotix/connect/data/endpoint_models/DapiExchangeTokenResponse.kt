/*
 * Models the JSON reply to a token-exchange request, carrying an access token alongside status
 * fields.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * accessToken and success have defaults, while status, msg and operationID are non-nullable values
 * that Kotlin callers must supply.
 */
data class DapiExchangeTokenResponse(
    @SerializedName("success")
    internal val success: Boolean? = false,
    @SerializedName("accessToken")
    val accessToken: String? = "",
    @SerializedName("status")
    internal val status: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("operationID")
    val operationID: String,
    @SerializedName("type")
    internal val type: String?,
)
