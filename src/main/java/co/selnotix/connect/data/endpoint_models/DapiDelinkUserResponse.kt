/*
 * Models the JSON reply to a request that delinks a user.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * status, msg and operationID are non-nullable and have no defaults, while success defaults to
 * false.
 */
data class DapiDelinkUserResponse(
    @SerializedName("status")
    internal val status: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("operationID")
    val operationID: String,
    @SerializedName("success")
    internal val success: Boolean? = false,
    @SerializedName("type")
    internal val type: String?,
)
