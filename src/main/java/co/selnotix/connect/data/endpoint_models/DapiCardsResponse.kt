/*
 * Models the Gson-decoded reply that lists cards. The outer object holds the operation ID, status,
 * success flag and message, plus optional step, user-input and type fields. Each card nests its
 * own balance record.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only hlAPIStep, userInputs and type are nullable and internal. Code outside this module
 * therefore sees just the card list, operationID, status, success and msg.
 */
data class DapiCardsResponse(
    @SerializedName("cards")
    val cards: List<DapiCard>,
    @SerializedName("operationID")
    val operationID: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("hlAPIStep")
    internal val hlAPIStep: String?,
    @SerializedName("userInputs")
    internal val userInputs: List<DapiUserInputs>?,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("type")
    internal val type: String?
) {
    /**
     * Each card is Serializable, with currency held as DapiCurrency and expiryDate kept as an
     * unparsed String.
     */
    data class DapiCard(
        @SerializedName("balance")
        val balance: Balance,
        @SerializedName("cardNumber")
        val cardNumber: String,
        @SerializedName("creditLimit")
        val creditLimit: Int,
        @SerializedName("currency")
        val currency: DapiCurrency,
        @SerializedName("expiryDate")
        val expiryDate: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("type")
        val type: String
    ) : Serializable {
        /**
         * Balance repeats the card's cardNumber and currency. Its amounts are Double, while the
         * enclosing card's creditLimit is an Int.
         */
        data class Balance(
            @SerializedName("amountDue")
            val amountDue: Double,
            @SerializedName("availableBalance")
            val availableBalance: Double,
            @SerializedName("cardNumber")
            val cardNumber: String,
            @SerializedName("currency")
            val currency: DapiCurrency,
            @SerializedName("dueDate")
            val dueDate: String,
            @SerializedName("outstandingBalance")
            val outstandingBalance: Double
        ) : Serializable
    }
}
