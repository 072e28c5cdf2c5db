/*
 * Models the reply of a transactions request: the operation envelope (operationID, success,
 * status, msg, type, hlAPIStep), an optional list of DapiTransaction records and an optional list
 * of DapiUserInputs queries. Several envelope fields are internal, so only operationID,
 * transactions, msg and type are visible outside the module.
 */
package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName

data class DapiTransactionsResponse(
        @SerializedName("hlAPIStep")
        internal val hlAPIStep: String?,
        @SerializedName("operationID")
        val operationID: String = "",
        @SerializedName("success")
        internal val success: Boolean = false,
        @SerializedName("transactions")
        val transactions: List<DapiTransaction>?,
        @SerializedName("userInputs")
        internal val userInputs: List<DapiUserInputs>?,
        @SerializedName("status")
        internal val status: String = "",
        @SerializedName("msg")
        val msg: String,
        @SerializedName("type")
        val type: String?) {

    /**
     * One transaction record, with beforeAmount and afterAmount alongside amount; currency is the
     * only one of its fields without a default.
     */
    data class DapiTransaction(
            @SerializedName("date")
            val date: String = "",
            @SerializedName("amount")
            val amount: Double = 0.0,
            @SerializedName("beforeAmount")
            val beforeAmount: Double = 0.0,
            @SerializedName("description")
            val description: String = "",
            @SerializedName("currency")
            val currency: DapiCurrency,
            @SerializedName("details")
            val details: String? = null,
            @SerializedName("type")
            val type: String = "",
            @SerializedName("afterAmount")
            val afterAmount: Double = 0.0)
}
