package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because accounts and cards holding it are Java-serialized.
 */
data class DapiCurrency(
    @SerializedName("code")
    val code: String?
) : Serializable
