/*
 * A bank connection model that Gson can read and write, whose methods each pass the connection
 * itself as the first argument to ConnectionProcessor. Methods with callbacks wrap the caller's
 * onSuccess and onFailure in lambdas and forward them, while the transfer methods take no
 * callbacks at all. The four properties swiftCode, country, accounts and cards can be reassigned
 * inside the module; every other field is fixed at construction. New instances come from the
 * companion create method, which hands a JSON parameter string to ConnectionProcessor. Equality
 * and hashing cover every field except cards.
 */
package co.selnotix.connect.data.models

import co.selnotix.connect.core.base.ConnectionProcessor
import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse.DapiCard
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.endpoint_models.DapiDelinkUserResponse
import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.endpoint_models.DapiWireBeneficiariesResponse
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * swiftCode, country, accounts and cards are plain constructor parameters, not vals; they only
 * seed the var properties declared below, which is what allows those four to have internal setters
 * while the other fields stay read-only.
 */
class DapiConnection(
    @SerializedName("clientUserID") val clientUserID: String,
    @SerializedName("userID") val userID: String,
    @SerializedName("bankId") val bankId: String,
    swiftCode: String?,
    country: String?,
    @SerializedName("name") val name: String,
    @SerializedName("fullName") val fullName: String,
    accounts: List<DapiAccount>?,
    cards: List<DapiCard>?,
    @SerializedName("fullLogoPng") val fullLogoPng: String,
    @SerializedName("halfLogoPng") val halfLogoPng: String,
    @SerializedName("miniLogoPng") val miniLogoPng: String,
    @SerializedName("accessCode") val accessCode: String,
    @SerializedName("connectionID") val connectionID: String,
    @SerializedName("tokenID") val tokenID: String,
    @SerializedName("color") val color: Map<String, String>
) {
    /**
     * With an internal setter, only code in this module can replace the value; callers outside the
     * module can only read it.
     */
    @SerializedName("swiftCode")
    var swiftCode: String? = swiftCode
        internal set

    @SerializedName("country")
    var country: String? = country
        internal set

    @SerializedName("accounts")
    var accounts: List<DapiAccount>? = accounts
        internal set

    /**
     * cards is the one field that equals and hashCode leave out, so two connections that differ
     * only in their cards compare equal.
     */
    @SerializedName("cards")
    var cards: List<DapiCard>? = cards
        internal set

    /**
     * The forwarding lambdas pass ConnectionProcessor's result or error to the caller's callbacks
     * unchanged, and this method returns nothing itself.
     */
    fun getIdentity(onSuccess: (identity: DapiIdentityResponse) -> Unit, onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.getIdentity(this, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun getAccounts(onSuccess: (accounts: DapiAccountsResponse) -> Unit, onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.getAccounts(this, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun getCards(onSuccess: (cards: DapiCardsResponse) -> Unit, onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.getCards(this, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    /**
     * This overload and the one below differ only in taking a DapiAccount or a DapiCard, so the
     * compiler picks one from the static type of the first argument.
     */
    fun getTransactions(
        account: DapiAccount,
        fromDate: Date,
        toDate: Date,
        onSuccess: (transactions: DapiTransactionsResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ) {
        ConnectionProcessor.getTransactions(this, account, fromDate, toDate, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun getTransactions(
        card: DapiCard,
        fromDate: Date,
        toDate: Date,
        onSuccess: (transactions: DapiTransactionsResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ) {
        ConnectionProcessor.getTransactions(this, card, fromDate, toDate, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun getAccountsMetaData(onSuccess: (accountsMetaData: DapiAccountsMetaDataResponse) -> Unit, onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.getAccountsMetaData(this, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun getBeneficiaries(onSuccess: (beneficiaries: DapiBeneficiariesResponse) -> Unit, onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.getBeneficiaries(this, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun createBeneficiary(beneficiary: DapiBeneficiary, onSuccess: (beneficiary: DapiCreateBeneficiaryResponse) -> Unit, onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.createBeneficiary(this, beneficiary, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    @JvmOverloads
    fun createTransfer(
        fromAccount: DapiAccount? = null,
        toBeneficiary: DapiBeneficiary? = null,
        amount: Double? = null,
        remark: String? = null,
    ) {
        ConnectionProcessor.createTransfer(this, fromAccount, toBeneficiary, amount, remark)
    }

    @JvmOverloads
    fun createTransferToExistingBeneficiary(
        fromAccount: DapiAccount,
        toBeneficiaryID: String,
        amount: Double,
        remark: String? = null,
    ) {
        ConnectionProcessor.createTransferToExistingBeneficiary(this, fromAccount, toBeneficiaryID, amount, remark)
    }
    /**
     * The wire beneficiary and wire transfer methods mirror the public methods above, but as
     * private members only code inside this class can call them.
     */
    private fun getWireBeneficiaries(onSuccess: (wireBeneficiaries: DapiWireBeneficiariesResponse) -> Unit,
                                    onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.getWireBeneficiaries(this, onSuccess = {onSuccess(it)}, onFailure = {onFailure(it)})
    }

    private fun createWireBeneficiary(beneficiary: DapiWireBeneficiary, onSuccess: (beneficiary: DapiCreateBeneficiaryResponse) -> Unit,
                                     onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.createWireBeneficiary(this, beneficiary, onSuccess = {onSuccess(it)}, onFailure = {onFailure(it)})
    }
    private fun createWireTransfer(
        toBeneficiary: DapiWireBeneficiary,
        fromAccount:  DapiAccount,
        amount: Double,
        remark: String? = null)
    {
        // The parameters are taken with the beneficiary first but forwarded with fromAccount
        // first, which is the order the other transfer calls here pass to ConnectionProcessor.
        ConnectionProcessor.createWireTransfer(this, fromAccount, toBeneficiary, amount, remark)
    }

    private fun createWireTransferToExistingBeneficiary(fromAccount: DapiAccount, toBeneficiaryID: String, amount: Double, remark: String? = null, ) {
        ConnectionProcessor.createWireTransferToExistingBeneficiary(this, fromAccount, toBeneficiaryID, amount, remark)
    }

    /**
     * The success type is nullable, so onSuccess may receive null rather than a
     * DapiDelinkUserResponse.
     */
    fun delete(onSuccess: (response: DapiDelinkUserResponse?) -> Unit,
               onFailure: (error: DapiError) -> Unit) {
        ConnectionProcessor.delete(this, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
    }

    fun getParameters(): String {
        return ConnectionProcessor.getParameters(this)
    }

    /**
     * The javaClass check makes an object of any other class, or null, unequal before the cast
     * below runs. After that, each field except cards is compared with ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DapiConnection

        if (clientUserID != other.clientUserID) return false
        if (userID != other.userID) return false
        if (bankId != other.bankId) return false
        if (name != other.name) return false
        if (fullName != other.fullName) return false
        if (fullLogoPng != other.fullLogoPng) return false
        if (halfLogoPng != other.halfLogoPng) return false
        if (miniLogoPng != other.miniLogoPng) return false
        if (accessCode != other.accessCode) return false
        if (connectionID != other.connectionID) return false
        if (tokenID != other.tokenID) return false
        if (color != other.color) return false
        // swiftCode, country and accounts are nullable; Kotlin's != on them treats two nulls as
        // equal and null versus non-null as different.
        if (swiftCode != other.swiftCode) return false
        if (country != other.country) return false
        if (accounts != other.accounts) return false

        return true
    }

    /**
     * The hash is folded over the same fields that equals compares, so equal connections always
     * hash alike. Each step multiplies the running value by 31 and adds the next field's hash;
     * with clientUserID hash 2 and userID hash 5, the second step gives 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int {
        var result = clientUserID.hashCode()
        result = 31 * result + userID.hashCode()
        result = 31 * result + bankId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + fullLogoPng.hashCode()
        result = 31 * result + halfLogoPng.hashCode()
        result = 31 * result + miniLogoPng.hashCode()
        result = 31 * result + accessCode.hashCode()
        result = 31 * result + connectionID.hashCode()
        result = 31 * result + tokenID.hashCode()
        result = 31 * result + color.hashCode()
        // A null optional field adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (swiftCode?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (accounts?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Creates a new connection object from a json connection parameters string.
         *
         * @param jsonConnectionParameters A JSON string containing the connection parameters.
         * @param onSuccess Callback to run after successfully creating a connection object.
         * @param onFailure Callback to run in case connection creation fails.
         */
        @JvmStatic
        fun create(jsonConnectionParameters: String, onSuccess: (connection: DapiConnection) -> Unit, onFailure: (error: DapiError) -> Unit) {
            // This call returns nothing; the connection object arrives only through onSuccess, and
            // a failure to create it arrives through onFailure.
            ConnectionProcessor.create(jsonConnectionParameters, onSuccess = { onSuccess(it) }, onFailure = { onFailure(it) })
        }
    }
}
