package co.selnotix.connect.data.endpoint_models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * dapiAccountsResponse is the data class for the accounts API response<br>
 * success: tells whether the request was successful or not, returns Boolean<br>
 * [accounts]: is a [List] of [DapiAccount]<br>
 * [msg]: is a String msg, returned with any API response<br>
 */
data class DapiAccountsResponse(
    @SerializedName("hlAPIStep") internal val hlAPIStep: String?,
    @SerializedName("accounts") val accounts: List<DapiAccount>,
    @SerializedName("operationID") val operationID: String?,
    @SerializedName("status") internal val status: String,
    @SerializedName("success") internal val success: Boolean,
    @SerializedName("userInputs") internal val userInputs: List<DapiUserInputs>?,
    @SerializedName("msg") val msg: String,
    @SerializedName("type") internal val type: String?,
) {

    /**
     * isSelected has no default, so Kotlin generates no no-argument constructor and Gson builds
     * this class without running one. A parsed lastRefreshedDate then stays null, not "", when the
     * response omits it.
     */
    data class DapiAccount(
        @SerializedName("balance") val balance: Balance?,
        @SerializedName("currency") val currency: DapiCurrency?,
        @SerializedName("iban") val iban: String?,
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("number") val number: String?,
        @SerializedName("type") val type: String?,
        internal var lastRefreshedDate: String? = "",
        internal var isSelected: Boolean?,
    ) : Serializable {
        /**
         * Balance implements Serializable so a DapiAccount holding one can still be
         * Java-serialized. amount is a Double, so it carries floating-point rounding.
         */
        data class Balance(
            @SerializedName("accountNumber") val accountNumber: String,
            @SerializedName("amount") val amount: Double,
            @SerializedName("currency") val currency: DapiCurrency,
        ) : Serializable
    }

}
