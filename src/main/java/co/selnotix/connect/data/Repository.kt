/*
 * Routes network calls to four API objects and local storage to two database objects, all behind
 * one shared instance. The companion's getInstance must run first, because it stores every
 * dependency in companion fields that all instance methods read at call time. Network methods pass
 * their maps straight through and return the API's Single unchanged. Database writes run in
 * GlobalScope on Dispatchers.Default and signal completion only through an optional callback,
 * while reads return the DAO's reactive types. destroy clears the shared state, so getInstance
 * must run again before any further use.
 */
package co.selnotix.connect.data

import co.selnotix.connect.data.cache.databases.DapiConnectionsRoomDatabase
import co.selnotix.connect.data.cache.databases.DapiSdkVariablesRoomDatabase
import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.endpoint_models.DapiDelinkUserResponse
import co.selnotix.connect.data.endpoint_models.DapiExchangeTokenResponse
import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.endpoint_models.DapiWireBeneficiariesResponse
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.apis.ConnectAPI
import co.selnotix.connect.data.networking.apis.DataAPI
import co.selnotix.connect.data.networking.apis.PaymentAPI
import co.selnotix.connect.data.networking.apis.WireAPI
import io.reactivex.Observable
import io.reactivex.Single
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.ResponseBody

/**
 * The constructor is private, so instances come only from getInstance. The class holds no fields
 * of its own and reads every dependency from the companion.
 */
class Repository private constructor() {

    /**
     * Gets a Single<DapiExchangeTokenResponse>
     *
     * @returns A single <DapiExchangeTokenResponse>
     */
    fun exchangeToken(
        body: HashMap<String, Any>
    ): Single<DapiExchangeTokenResponse> {
        // Only a body is sent, with no headers or query map. If dataAPI is null, because
        // getInstance never ran or destroy has since run, the !! throws a NullPointerException
        // before any Single exists.
        return dataAPI?.exchangeToken(
            body = body
        )!!
    }

    /**
     * Gets a Single<DapiSdkVariablesResponse>
     *
     * @returns A single <DapiSdkVariablesResponse>
     */
    fun initSdk(
        path: String,
        body: HashMap<String, Any>
    ): Single<DapiSdkVariablesResponse> {
        // Unlike the other network methods, this one goes to connectAPI and takes a caller-chosen
        // path along with the body.
        return connectAPI?.initSdk(
            path = path,
            body = body
        )!!
    }

    /**
     * Gets a Single<DapiIdentityResponse>
     *
     * @returns A single <DapiIdentityResponse>
     */
    fun getIdentity(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiIdentityResponse> {
        // The body map allows null values and is handed over as-is; query parameters reach the API
        // under the name queryParams.
        return dataAPI?.getIdentity(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiAccountsResponse>
     *
     * @returns A single <DapiAccountsResponse>
     */
    fun getAccounts(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiAccountsResponse> {
        return dataAPI?.getAccounts(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiCardsResponse>
     *
     * @returns A single <DapiCardsResponse>
     */
    fun getCards(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiCardsResponse> {
        return dataAPI?.getCards(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiTransactionsResponse>
     *
     * @returns A single <DapiTransactionsResponse>
     */
    fun getTransactions(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiTransactionsResponse> {
        return dataAPI?.getTransactions(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiAccountsMetaDataResponse>
     *
     * @returns A single <DapiAccountsMetaDataResponse>
     */
    fun getAccountsMetadata(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiAccountsMetaDataResponse> {
        return dataAPI?.getAccountMetadata(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiBeneficiariesResponse>
     *
     * @returns A single <DapiBeneficiariesResponse>
     */
    fun getBeneficiaries(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiBeneficiariesResponse> {
        // Beneficiary and transfer calls go to paymentAPI, while the wire variants below use
        // wireAPI with the same three-map shape.
        return paymentAPI?.getBeneficiaries(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiCreateBeneficiaryResponse>
     *
     * @returns A single <DapiCreateBeneficiaryResponse>
     */
    fun createBeneficiary(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiCreateBeneficiaryResponse> {
        return paymentAPI?.createBeneficiary(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiCreateTransferResponse>
     *
     * @returns A single <DapiCreateTransferResponse>
     */
    fun createTransfer(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiCreateTransferResponse> {
        return paymentAPI?.createTransfer(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiWireBeneficiariesResponse>
     *
     * @returns A single <DapiWireBeneficiariesResponse>
     */
    fun getWireBeneficiaries(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiWireBeneficiariesResponse> {
        return wireAPI?.getWireBeneficiaries(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiCreateBeneficiaryResponse>
     *
     * @returns A single <DapiCreateBeneficiaryResponse>
     */
    fun createWireBeneficiary(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiCreateBeneficiaryResponse> {
        // Returns the same response type as createBeneficiary, so callers can treat both
        // beneficiary paths alike.
        return wireAPI?.createWireBeneficiary(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiCreateTransferResponse>
     *
     * @returns A single <DapiCreateTransferResponse>
     */
    fun createWireTransfer(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiCreateTransferResponse> {
        return wireAPI?.createWireTransfer(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<DapiDelinkUserResponse>
     *
     * @returns A single <DapiDelinkUserResponse>
     */
    fun delinkUser(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<DapiDelinkUserResponse> {
        return dataAPI?.delinkUser(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    /**
     * Gets a Single<ResponseBody>
     *
     * @returns A single <ResponseBody>
     */
    fun resumeJob(
        body: HashMap<String, Any?>,
        headers: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Single<ResponseBody> {
        // Returns the raw ResponseBody rather than a typed model, so the caller parses and closes
        // it.
        return dataAPI?.resumeJob(
            body = body,
            headers = headers,
            queryParams = params
        )!!
    }

    fun insertDapiConnection(
        internalDapiConnection: InternalDapiConnection,
        action: () -> Unit
    ) {
        // The returned Deferred is discarded, so the call returns at once and callers cannot await
        // it. The action callback is the only completion signal, and it runs on a Default worker
        // thread, not the caller's thread.
        GlobalScope.async(Dispatchers.Default) {
            // connectionsDatabase is read when the coroutine runs, not when the method is called.
            // If destroy runs in between, the !! throws inside the coroutine.
            connectionsDatabase!!
                .dapiConnectionsDao()
                .insert(internalDapiConnection)
            // Runs only after insert returns normally; if insert throws, action is skipped.
            action()
        }
    }

    fun getConnections(
        clientUserID: String
    ): Observable<List<InternalDapiConnection>> {
        // Unlike the writes, this runs on the caller's thread and returns the DAO's Observable
        // directly; the !! fails at once if getInstance has not run.
        return connectionsDatabase!!
            .dapiConnectionsDao()
            .getConnections(
                id = clientUserID
            )
    }

    fun getConnectionsOnce(
        clientUserID: String
    ): Single<List<InternalDapiConnection>> {
        // Gives a single result for the same clientUserID lookup that getConnections keeps
        // observing.
        return connectionsDatabase!!
            .dapiConnectionsDao()
            .getConnectionsOnce(
                id = clientUserID
            )
    }

    fun deleteDapiConnection(
        userID: String,
        action: () -> Unit
    ) {
        // Deletes by user ID, then calls action on the background thread once the delete returns.
        GlobalScope.async(Dispatchers.Default) {
            connectionsDatabase!!
                .dapiConnectionsDao()
                .delete(userID)
            action()
        }
    }

    fun deleteAllDapiConnections() {
        // Takes no callback, so a read issued right after this call may still see the rows.
        GlobalScope.async(Dispatchers.Default) {
            connectionsDatabase!!
                .dapiConnectionsDao()
                .deleteAll()
        }
    }

    fun updateAccounts(
        userID: String,
        accounts: List<DapiAccountsResponse.DapiAccount>
    ) {
        // Passes the user ID and the account list to the DAO. Like the other fire-and-forget
        // writes, it offers no completion signal.
        GlobalScope.async(Dispatchers.Default) {
            connectionsDatabase!!
                .dapiConnectionsDao()
                .updateAccounts(
                    userID,
                    accounts
                )
        }
    }

    fun updateConnection(
        connection: InternalDapiConnection
    ) {
        // Hands the whole connection object to the DAO; there is no callback.
        GlobalScope.async(Dispatchers.Default) {
            connectionsDatabase!!
                .dapiConnectionsDao()
                .updateConnection(
                    connection
                )
        }
    }

    fun insertSdkVariables(
        sdkVariables: DapiSdkVariablesResponse,
        action: () -> Unit
    ) {
        // Writes to the separate SDK-variables database; action follows the same background-thread
        // and after-success rule as insertDapiConnection.
        GlobalScope.async(Dispatchers.Default) {
            sdkVariablesDatabase!!
                .sdkVariablesDao()
                .insert(sdkVariables)
            action()
        }
    }

    fun deleteSdkVariables(
        sdkVariables: DapiSdkVariablesResponse
    ) {
        // Deletes the given object with no callback, so ordering against a later
        // insertSdkVariables is not guaranteed.
        GlobalScope.async(Dispatchers.Default) {
            sdkVariablesDatabase!!
                .sdkVariablesDao()
                .delete(sdkVariables)
        }
    }

    fun getSdkVariables(): Single<List<DapiSdkVariablesResponse>> {
        // Returns a list Single, so an empty store yields an empty list.
        return sdkVariablesDatabase!!
            .sdkVariablesDao()
            .getSdkVariables()
    }

    /**
     * The default empty lambda lets callers skip the callback; a supplied action runs after
     * deleteAll returns.
     */
    fun deleteAllSdkVariables(action: () -> Unit = {}) {
        GlobalScope.async(Dispatchers.Default) {
            sdkVariablesDatabase!!
                .sdkVariablesDao()
                .deleteAll()
            action()
        }
    }

    companion object {

        /**
         * These companion fields form the one shared state. getInstance sets them and destroy
         * nulls them, and every method above dereferences them with !!.
         */
        private var instance: Repository? = null
        private var connectAPI: ConnectAPI? = null
        private var paymentAPI: PaymentAPI? = null
        private var dataAPI: DataAPI? = null
        private var wireAPI: WireAPI? = null
        private var connectionsDatabase: DapiConnectionsRoomDatabase? = null
        private var sdkVariablesDatabase: DapiSdkVariablesRoomDatabase? = null

        internal fun getInstance(
            connectAPI: ConnectAPI,
            paymentAPI: PaymentAPI,
            dataAPI: DataAPI,
            wireAPI: WireAPI,
            connectionsDatabase: DapiConnectionsRoomDatabase,
            sdkVariablesDatabase: DapiSdkVariablesRoomDatabase
        ): Repository {
            // Example: a first call stores all six arguments and builds a Repository. A second
            // call with different APIs finds the instance non-null, returns it unchanged and
            // ignores the new arguments. There is no locking, so two first calls on different
            // threads can both take the else branch.
            instance = if (instance != null) {
                instance!!
            } else {
                this.connectAPI = connectAPI
                this.paymentAPI = paymentAPI
                this.dataAPI = dataAPI
                this.wireAPI = wireAPI
                this.connectionsDatabase = connectionsDatabase
                this.sdkVariablesDatabase = sdkVariablesDatabase
                // Dependencies are assigned before the instance is created, so no method can see a
                // half-set state through this path.
                Repository()
            }
            return instance!!
        }

        fun destroy() {
            // Clearing instance makes the next getInstance rebuild with fresh arguments. A
            // Repository reference held elsewhere keeps existing, but its calls then throw on the
            // nulled fields.
            instance = null
            this.connectAPI = null
            this.paymentAPI = null
            this.dataAPI = null
            this.wireAPI = null
            this.connectionsDatabase = null
            this.sdkVariablesDatabase = null
        }
    }
}
