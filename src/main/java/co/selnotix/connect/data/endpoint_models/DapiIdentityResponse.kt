/*
 * Holds the JSON reply of an identity request, which Gson maps into nested data classes through
 * each SerializedName key: step, status and user inputs on the outside, and an identity with an
 * address and typed numbers inside.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * The properties hlAPIStep, status, success and userInputs are internal, so code outside this
 * module can read only identity, operationID, msg and type.
 */
data class DapiIdentityResponse(
    @SerializedName("hlAPIStep")
    internal val hlAPIStep: String?,
    @SerializedName("identity")
    val identity: DapiIdentity,
    @SerializedName("operationID")
    val operationID: String,
    @SerializedName("status")
    internal val status: String,
    @SerializedName("success")
    internal val success: Boolean,
    @SerializedName("userInputs")
    internal val userInputs: List<DapiUserInputs>?,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("type")
    val type: String?
) {
    /**
     * Gson fills each Any? property with whatever it builds for that JSON value, such as a string,
     * a double or a map.
     */
    data class DapiIdentity(
        @SerializedName("address")
        val address: Address,
        @SerializedName("dateOfBirth")
        val dateOfBirth: Any?,
        @SerializedName("emailAddress")
        val emailAddress: String,
        @SerializedName("identification")
        val identification: Any?,
        @SerializedName("name")
        val name: String,
        @SerializedName("nationality")
        val nationality: Any?,
        @SerializedName("numbers")
        val numbers: List<Number>
    ) {
        data class Address(
            @SerializedName("area")
            val area: String,
            @SerializedName("building")
            val building: String,
            @SerializedName("city")
            val city: Any?,
            @SerializedName("country")
            val country: String,
            @SerializedName("flat")
            val flat: Any?,
            @SerializedName("full")
            val full: String,
            @SerializedName("poBox")
            val poBox: String,
            @SerializedName("state")
            val state: String
        )

        /**
         * Within DapiIdentity, the name Number means this nested class rather than kotlin.Number,
         * so numbers holds these type and value pairs.
         */
        data class Number(
            @SerializedName("type")
            val type: String,
            @SerializedName("value")
            val value: String
        )
    }
}
