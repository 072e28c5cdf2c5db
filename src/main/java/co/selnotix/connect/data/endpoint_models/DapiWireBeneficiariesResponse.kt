/*
 * Holds a JSON reply listing wire-transfer beneficiaries, with Gson mapping each @SerializedName
 * key onto its property. The outer object carries operation metadata, a success flag, status and
 * message, plus optional beneficiary and user-input lists; each beneficiary nests an address, a
 * country and a routing-number pair.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

/**
 * Only code in the same module can read the internal fields; operationID, beneficiaries and msg
 * are public.
 */
class DapiWireBeneficiariesResponse(

    @SerializedName("operationID")
    val operationID: String?,

    @SerializedName("hlAPIStep")
    internal val hlAPIStep: String?,

    @SerializedName("success")
    internal val success: Boolean = false,

    @SerializedName("beneficiaries")
     val beneficiaries: List<WireBeneficiary>?,

    @SerializedName("userInputs")
    internal val userInputs: List<DapiUserInputs>?,

    @SerializedName("status")
    internal val status: String = "",

    @SerializedName("msg")
    val msg: String,

    @SerializedName("type")
    internal val type: String?,




    ){

    /**
     * As a data class, beneficiaries with equal field values compare equal and print their fields
     * through toString.
     */
    data class WireBeneficiary(
        @SerializedName("accountNumber")
        val accountNumber: String,
        @SerializedName("address")
        val address: Address,
        @SerializedName("bankName")
        val bankName: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("routingNumbers")
        val routingNumbers: RoutingNumbers,
        @SerializedName("status")
        val status: String?,
        @SerializedName("type")
        val type: String?
    ) {
        /**
         * full stores the address as one string beside the separate city, state and zip parts;
         * poBox is this class's only nullable field.
         */
        data class Address(
            @SerializedName("city")
            val city: String,
            @SerializedName("country")
            val country: Country,
            @SerializedName("full")
            val full: String,
            @SerializedName("poBox")
            val poBox:String?,
            @SerializedName("state")
            val state: String,
            @SerializedName("zipCode")
            val zipCode: String
        ) {
            data class Country(
                @SerializedName("code")
                val code: String,
                @SerializedName("name")
                val name: String
            )
        }

        data class RoutingNumbers(
            @SerializedName("type")
            val type: String,
            @SerializedName("value")
            val value: String
        )
    }
}
