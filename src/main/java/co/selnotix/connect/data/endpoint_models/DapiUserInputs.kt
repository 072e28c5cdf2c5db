/*
 * One query with an id and an index; answer is a var, so it can be filled in after Gson parses the
 * query.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DapiUserInputs(
        @SerializedName("query")
        val query: String? = "",
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("index")
        val index: Int = 0,
        var answer: String? = "") : Serializable
