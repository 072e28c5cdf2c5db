/*
 * Holds the parsed reply of an SDK-variables request: a status envelope (status, operationID, msg,
 * success) plus an optional AppConfig of client settings. Every field is nullable with a null
 * default, so absent JSON keys leave nulls.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * order carries no SerializedName, so Gson matches it by its Kotlin field name.
 */
data class DapiSdkVariablesResponse(
        val order: Int? = null,
        @SerializedName("appConfig")
        val appConfig: AppConfig? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("operationID")
        val operationID: String? = null,
        @SerializedName("msg")
        val msg: String? = null,
        @SerializedName("success")
        val success: Boolean? = null) {

    data class AppConfig(
            @SerializedName("colorScheme")
            val colorScheme: String? = null,
            @SerializedName("countries")
            val countries: List<String>? = null,
            @SerializedName("isBenefsSet")
            val isBenefsSet: Boolean? = null,
            @SerializedName("maxTransferAmount")
            val maxTransferAmount: Int? = null,
            @SerializedName("minTransferAmount")
            val minTransferAmount: Int? = null,
            @SerializedName("serverURL")
            val serverURL: String? = null)
}
