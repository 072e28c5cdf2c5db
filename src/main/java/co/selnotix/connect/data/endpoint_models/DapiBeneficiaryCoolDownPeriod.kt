/*
 * Gson maps the JSON keys unit and value onto a cool-down unit string and its integer amount, in a
 * Serializable data class.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DapiBeneficiaryCoolDownPeriod(
    @SerializedName("unit")
    val unit: String,
    @SerializedName("value")
    val value: Int
) : Serializable
