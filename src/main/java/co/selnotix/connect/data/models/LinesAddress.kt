/*
 * Serializable three-line address mapped by Gson to keys line1 to line3, each line defaulting to
 * an empty string.
 */
package co.selnotix.connect.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LinesAddress(
    @SerializedName("line1")
    var line1: String? = "",
    @SerializedName("line2")
    var line2: String? = "",
    @SerializedName("line3")
    var line3: String? = "",
) : Serializable
