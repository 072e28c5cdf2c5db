/*
 * Routes every request for a stored bank connection through one lookup and hands the result to a
 * handler object built for that request. Most public entry points run the DapiProcessor checks and
 * then call getInternalConnection. That method reads the cached connections once and passes the
 * internal connection it finds, or an error, to the request's handler. The subscriptions these
 * lookups and stores return are collected in the shared disposables. create and getParameters
 * convert connections to and from a JSON string that carries the user secret. presentAccounts and
 * presentNumPad start the SDK's own screens with the transfer details as intent extras.
 */
package co.selnotix.connect.core.base

import android.content.Intent

import co.selnotix.connect.components.autoflow.accounts.ui.DapiAccountsActivity
import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadActivity
import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.endpoint_models.DapiDelinkUserResponse
import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.endpoint_models.DapiWireBeneficiariesResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.constants.BundleConstants
import co.selnotix.connect.utils.crypto.decrypt
import co.selnotix.connect.utils.helpers.createDemoConnection
import co.selnotix.connect.utils.helpers.insertOrReinsertConnection

import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.io.Serializable
import java.util.Date

import org.json.JSONObject

object ConnectionProcessor {

    /**
     * Holds every subscription returned by the cache lookups and connection stores in this object,
     * so they can all be disposed together.
     */
    val disposables = CompositeDisposable()
    // Read on each use: Dapi.destroy() ends the queue, and the next one is a new instance.
    internal val networkingQueue get() = Injector.injectNetworkingQueue()
    /**
     * Unlike networkingQueue, this value and networkingSource are resolved once, when the object
     * is first initialised, and are kept after that.
     */
    internal val connectionCacheSource = Injector.injectDapiConnectionCacheSource()
    internal val networkingSource = Injector.injectNetworkingSource()

    /**
     * The requested public connection and both callbacks go to InternalConnectionLookup, which
     * gets the cached connection list. Errors from the cache itself go to
     * InternalConnectionFailureForwarder. Results arrive asynchronously, so callers never get a
     * return value. The safe call means a lookup that returns no Disposable is not tracked.
     */
    private fun getInternalConnection(connection: DapiConnection, onSuccess: (InternalDapiConnection) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        connectionCacheSource
            .getConnectionsOnce(InternalConnectionLookup(connection, onFailure, onSuccess), InternalConnectionFailureForwarder(onFailure))
            ?.addTo(disposables)
    }

    /**
     * The handler receives the internal connection; only it turns that into a DapiIdentityResponse
     * for onSuccess.
     */
    internal fun getIdentity(connection: DapiConnection, onSuccess: (DapiIdentityResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, IdentityConnectionAction(onSuccess, onFailure), IdentityFailureForwarder(onFailure))
    }

    /**
     * Unlike the identity handler, this one is also given the public connection along with the
     * internal one from the lookup.
     */
    internal fun getAccounts(connection: DapiConnection, onSuccess: (DapiAccountsResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, ConnectionProcessorGetAccountsConnectionHandler(connection, onSuccess, onFailure), ConnectionProcessorGetAccountsFailure(onFailure))
    }

    internal fun getCards(connection: DapiConnection, onSuccess: (DapiCardsResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, CardsConnectionAction(connection, onSuccess, onFailure), CardsFailureForwarder(onFailure))
    }

    /**
     * Account overload of getTransactions. The date range and account travel inside the handler
     * until the lookup finds the internal connection.
     */
    internal fun getTransactions(connection: DapiConnection, account: DapiAccountsResponse.DapiAccount, fromDate: Date, toDate: Date, onSuccess: (DapiTransactionsResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, AccountTransactionsConnectionAction(fromDate, toDate, account, onFailure, onSuccess), TransactionsFailureForwarder(onFailure))
    }

    /**
     * Card overload of getTransactions. It has the same flow as the account version but uses its
     * own request sender and failure callback.
     */
    internal fun getTransactions(connection: DapiConnection, card: DapiCardsResponse.DapiCard, fromDate: Date, toDate: Date, onSuccess: (DapiTransactionsResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, TransactionsRequestSender(fromDate, toDate, card, onFailure, onSuccess), TransactionsFailureCallback(onFailure))
    }

    internal fun getAccountsMetaData(connection: DapiConnection, onSuccess: (DapiAccountsMetaDataResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, ConnectionProcessorGetAccountsMetaDataConnectionHandler(onSuccess, onFailure), ConnectionProcessorGetAccountsMetaDataFailure(onFailure))
    }

    /**
     * Lists the saved beneficiaries. createBeneficiary below follows the same pattern and also
     * passes the new beneficiary to its handler.
     */
    internal fun getBeneficiaries(connection: DapiConnection, onSuccess: (DapiBeneficiariesResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, BeneficiariesConnectionAction(onSuccess, onFailure), BeneficiariesFailureForwarder(onFailure))
    }

    internal fun createBeneficiary(connection: DapiConnection, beneficiary: DapiBeneficiary, onSuccess: (DapiCreateBeneficiaryResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, BeneficiaryConnectionAction(beneficiary, onSuccess, onFailure), BeneficiaryFailureForwarder(onFailure))
    }

    /**
     * Takes no callbacks: the outcome of the transfer is reported through Dapi.transferListener,
     * either directly here or from the handler objects.
     */
    @JvmOverloads
    internal fun createTransfer(connection: DapiConnection, fromAccount: DapiAccountsResponse.DapiAccount? = null, toBeneficiary: DapiBeneficiary? = null, amount: Double? = null, remark: String? = null) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        // Fails at once, without a lookup, only when the app config has no beneficiaries set and
        // none is passed. For example, isBenefsSet = false with toBeneficiary = null gives
        // INVALID_BENEFICIARY. With isBenefsSet = true, the call continues even with a null
        // beneficiary. The !! throws if sdkVariables, appConfig or isBenefsSet is null.
        if (!Dapi.sdkVariables!!.appConfig!!.isBenefsSet!! && toBeneficiary == null) {
            Dapi.transferListener?.onTransferFailure(fromAccount, DapiError(DapiError.INVALID_BENEFICIARY, "Missing beneficiary"))
        } else {
            getInternalConnection(connection, TransferConnectionAction(fromAccount, toBeneficiary, amount, remark), TransferFailureNotifier(fromAccount))
        }
    }

    /**
     * Calls getInternalConnection directly, so the checks still run, but only through that method.
     */
    @JvmOverloads
    internal fun createTransferToExistingBeneficiary(connection: DapiConnection, fromAccount: DapiAccountsResponse.DapiAccount, toBeneficiaryID: String, amount: Double, remark: String? = null) {
        getInternalConnection(connection, ExistingBeneficiaryTransferAction(toBeneficiaryID, fromAccount, amount, remark), ExistingBeneficiaryFailureHandler(fromAccount))
    }

    internal fun getWireBeneficiaries(connection: DapiConnection, onSuccess: (DapiWireBeneficiariesResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        // the found connection is not used any further
        getInternalConnection(connection, { }, { onFailure(it) })
    }

    internal fun createWireBeneficiary(connection: DapiConnection, beneficiary: DapiWireBeneficiary, onSuccess: (DapiCreateBeneficiaryResponse) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        // the found connection is not used any further
        getInternalConnection(connection, { }, { onFailure(it) })
    }

    @JvmOverloads
    internal fun createWireTransfer(connection: DapiConnection, fromAccount: DapiAccountsResponse.DapiAccount, toBeneficiary: DapiWireBeneficiary, amount: Double, remark: String? = null) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        // the found connection is not used any further
        getInternalConnection(connection, { }, ConnectionProcessorCreateWireTransferFailure(fromAccount))
    }

    @JvmOverloads
    internal fun createWireTransferToExistingBeneficiary(connection: DapiConnection, fromAccount: DapiAccountsResponse.DapiAccount, toBeneficiaryID: String, amount: Double, remark: String? = null) {
        // the found connection is not used any further
        getInternalConnection(connection, { }, ConnectionProcessorCreateWireTransferToExistingBeneficiaryFailure(fromAccount))
    }

    /**
     * onSuccess takes a nullable response, so the delete handler may report success without a
     * response body.
     */
    internal fun delete(connection: DapiConnection, onSuccess: (DapiDelinkUserResponse?) -> Unit, onFailure: (DapiError) -> Unit) {
        DapiProcessor.doStartChecks()
        DapiProcessor.doConnectionsCheck()
        getInternalConnection(connection, ConnectionProcessorDeleteConnectionHandler(onSuccess, onFailure), ConnectionProcessorDeleteFailure(onFailure))
    }

    /**
     * Builds the string that create accepts. Gson serialises every field of the connection. Then
     * accounts, country and swiftCode are removed, and the decrypted secret is added under
     * "userSecret". For a connection with an accounts list, the output keeps its IDs, logos and
     * colors, has no "accounts" key, and gains a "userSecret" key.
     */
    internal fun getParameters(connection: DapiConnection): String {
        val userSecret = connection.decrypt()
        val json = JSONObject(Gson().toJson(connection))
        json.remove("accounts")
        json.remove("country")
        json.remove("swiftCode")
        json.put("userSecret", userSecret)
        return json.toString()
    }

    /**
     * The inverse of getParameters: it parses, validates and then stores, and calls exactly one
     * callback on each path.
     */
    internal fun create(jsonConnectionParameters: String, onSuccess: (DapiConnection) -> Unit, onFailure: (DapiError) -> Unit) {
        val connection: DapiConnection
        val userSecret: String
        try {
            // Both parses sit in one try block. Malformed JSON, or a missing "userSecret" key
            // (org.json's getString throws for it), ends with INVALID_CONNECTION, and validation
            // is never reached.
            connection = Gson().fromJson(jsonConnectionParameters, DapiConnection::class.java)
            userSecret = JSONObject(jsonConnectionParameters).getString("userSecret")
        } catch (e: Exception) {
            onFailure(DapiError(DapiError.INVALID_CONNECTION, "Invalid JSON representation of DapiConnection, Exception: " + e.toString()))
            e.printStackTrace()
            return
        }
        val err = validateConnectionParameters(connection, userSecret)
        if (err == null) {
            // onSuccess is given the parsed public connection, not the internal one built in
            // storeConnection.
            storeConnection(connection, userSecret, { onSuccess(connection) }, { onFailure(it) })
        } else {
            onFailure(err)
        }
    }

    private fun storeConnection(
        connection: DapiConnection,
        userSecret: String,
        onSuccess: (DapiConnection) -> Unit,
        onFailure: (DapiError) -> Unit
    ) {
        // Copies the parsed fields into an InternalDapiConnection. The only caller, create, has
        // already rejected absent or blank color entries, so the two !! lookups run only on
        // present values.
        val internalConnection = createDemoConnection(
            clientUserID = connection.clientUserID,
            connectionID = connection.connectionID,
            accessCode = connection.accessCode,
            tokenID = connection.tokenID,
            userID = connection.userID,
            bankID = connection.bankId,
            fullLogo = connection.fullLogoPng,
            halfLogo = connection.halfLogoPng,
            miniLogo = connection.miniLogoPng,
            primaryColor = connection.color["primaryColor"]!!,
            secondaryColor = connection.color["secondaryColor"]!!,
            shortBankName = connection.name,
            fullBankName = connection.fullName
        )
        // Inserts the connection, or reinserts it if one already exists, together with the secret.
        // StoreConnectionAction gets both the public and internal forms, so it can report success
        // with the connection the caller passed in.
        insertOrReinsertConnection(
            connectionCacheSource,
            connection = internalConnection,
            userSecret = userSecret,
            onSuccess = StoreConnectionAction(connection, internalConnection, onSuccess, onFailure),
            onFailure = StoreConnectionFailureCallback(onFailure)
        )?.addTo(disposables)
    }

    /**
     * Checks the fields in a fixed order and reports only the first one that fails. A value fails
     * when it is null, empty or whitespace only. For example, accessCode = "  " together with
     * userID = null gives an error naming accessCode alone. Returns null when every field passes.
     */
    private fun validateConnectionParameters(connection: DapiConnection, userSecret: String): DapiError? {
        var errorMsg: String? = null
        if (connection.accessCode.isNullOrEmpty() || connection.accessCode.isNullOrBlank())
            errorMsg = "accessCode not valid, accessCode: ${connection.accessCode}"
        else if (connection.connectionID.isNullOrEmpty() || connection.connectionID.isNullOrBlank())
            errorMsg = "connectionID not valid, connectionID: ${connection.connectionID}"
        else if (connection.userID.isNullOrEmpty() || connection.userID.isNullOrBlank())
            errorMsg = "userID not valid, userID: ${connection.userID}"
        else if (connection.tokenID.isNullOrEmpty() || connection.tokenID.isNullOrBlank())
            errorMsg = "tokenID not valid, tokenID: ${connection.tokenID}"
        else if (connection.bankId.isNullOrEmpty() || connection.bankId.isNullOrBlank())
            errorMsg = "bankId not valid, bankId: ${connection.bankId}"
        else if (connection.fullName.isNullOrEmpty() || connection.fullName.isNullOrBlank())
            errorMsg = "fullName not valid, fullName: ${connection.fullName}"
        else if (connection.name.isNullOrEmpty() || connection.name.isNullOrBlank())
            errorMsg = "name not valid, name: ${connection.name}"
        else if (connection.fullLogoPng.isNullOrEmpty() || connection.fullLogoPng.isNullOrBlank())
            errorMsg = "fullLogoPng not valid, fullLogoPng: ${connection.fullLogoPng}"
        else if (connection.halfLogoPng.isNullOrEmpty() || connection.halfLogoPng.isNullOrBlank())
            errorMsg = "halfLogoPng not valid, halfLogoPng: ${connection.halfLogoPng}"
        else if (connection.miniLogoPng.isNullOrEmpty() || connection.miniLogoPng.isNullOrBlank())
            errorMsg = "miniLogoPng not valid, miniLogoPng: ${connection.miniLogoPng}"
        else if (connection.color["primaryColor"].isNullOrEmpty() || connection.color["primaryColor"].isNullOrBlank())
            errorMsg = "color[\"primaryColor\"] not valid, color[\"primaryColor\"]: ${connection.color["primaryColor"]}"
        else if (connection.color["secondaryColor"].isNullOrEmpty() || connection.color["secondaryColor"].isNullOrBlank())
            errorMsg = "color[\"secondaryColor\"] not valid, color[\"secondaryColor\"]: ${connection.color["secondaryColor"]}"
        else if (connection.clientUserID.isNullOrEmpty() || connection.clientUserID.isNullOrBlank())
            errorMsg = "clientUserID not valid, clientUserID: ${connection.clientUserID}"
        else if (userSecret.isEmpty() || userSecret.isBlank())
            errorMsg = "userSecret not valid, userSecret: $userSecret"
        // Every validation failure shares the INVALID_PARAM_TYPE code; only the message tells
        // which field failed.
        return if (errorMsg == null) null else DapiError(DapiError.INVALID_PARAM_TYPE, errorMsg)
    }

    /**
     * Opens the account picker with the amount already known. The caller chooses isWire to tell
     * the screen which kind of beneficiary it is getting.
     */
    internal fun presentAccounts(connection: InternalDapiConnection, isWire: Boolean, toDapiBeneficiary: DapiBeneficiary? = null, toWireBeneficiary: DapiWireBeneficiary? = null, amount: Double? = null, remark: String? = null) {
        val intent = Intent(Dapi.application, DapiAccountsActivity::class.java).apply {
            // Starting an activity from the application Context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK on Android.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(BundleConstants.CONNECTION, connection)
            putExtra(BundleConstants.AMOUNT, amount)
            // Both beneficiary types share one extra. If both are given, the bank beneficiary
            // wins; if neither is given, the extra is null. The cast makes the Serializable
            // putExtra overload apply to either type.
            putExtra(BundleConstants.BENEFICIARY, (toDapiBeneficiary ?: toWireBeneficiary) as Serializable?)
            putExtra(BundleConstants.REMARK, remark)
            putExtra(BundleConstants.IS_WIRE, isWire)
        }
        Dapi.application?.startActivity(intent)
    }

    /**
     * Opens the number pad to enter the amount. Unlike presentAccounts, it passes the source
     * account, has no amount, and uses the same shared beneficiary extra.
     */
    internal fun presentNumPad(
        connection: InternalDapiConnection,
        isWire: Boolean,
        fromAccount: DapiAccountsResponse.DapiAccount? = null,
        toDapiBeneficiary: DapiBeneficiary? = null,
        toWireBeneficiary: DapiWireBeneficiary? = null,
        remark: String? = null
    ) {
        val intent = Intent(Dapi.application, DapiNumPadActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(BundleConstants.CONNECTION, connection)
            putExtra(BundleConstants.ACCOUNT, fromAccount)
            // Same precedence as in presentAccounts: toDapiBeneficiary is stored when present,
            // otherwise toWireBeneficiary, otherwise null.
            putExtra(BundleConstants.BENEFICIARY, (toDapiBeneficiary ?: toWireBeneficiary) as Serializable?)
            putExtra(BundleConstants.REMARK, remark)
            putExtra(BundleConstants.IS_WIRE, isWire)
        }
        Dapi.application?.startActivity(intent)
    }

}
