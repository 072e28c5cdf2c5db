/*
 * Turns each SDK operation into an asynchronous request through a shared Repository and reports
 * the outcome through an onSuccess and an onFailure callback. Every method reads global settings
 * from Dapi, calls one repository method, runs the work on the RxJava io scheduler and delivers
 * results on the Android main thread. Apart from resumeJob, the reply's status string picks the
 * path. "done" goes to onSuccess. "user_input_required" hands the request to handleMFA, whose
 * result Gson parses into the same response type. Any other status becomes a DapiError for
 * ErrorProcessor. The single instance and its repository live in the companion object, and
 * getInstance keeps only the first repository given.
 */
package co.selnotix.connect.data.networking.processors

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.Repository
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
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.ErrorProcessor
import co.selnotix.connect.utils.constants.NetworkingConstants
import co.selnotix.connect.utils.crypto.decrypt
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import co.selnotix.connect.utils.helpers.getCurrentDate
import co.selnotix.connect.utils.helpers.handleMFA

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import okhttp3.ResponseBody

/**
 * The private constructor means getInstance is the only way to get a processor, typed as
 * NetworkingSource. Every method reads the repository from the companion field, not from instance
 * state.
 */
class NetworkingProcessor private constructor() : NetworkingSource {

    /**
     * Registers the app with the backend for a bundle and a list of user IDs. The endpoint
     * constant is passed to the repository explicitly. A reply that is not "done" is reported with
     * the fixed type DapiError.API_ERROR, not a type read from the reply.
     */
    override fun initSdk(
        bundleID: String,
        userIDs: Array<String>,
        onSuccess: (response: DapiSdkVariablesResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        // The app key, bundleID and the userIDs array make up the whole body. No configured extra
        // body, headers or query parameters are sent with this call.
        val body = HashMap<String, Any>().apply {
            // Dapi.appKey must already be set. If it is null, the !! throws synchronously in the
            // caller's thread, before any request starts and without calling onFailure.
            put("appKey", Dapi.appKey!!)
            put("bundleID", bundleID)
            put("userIDs", userIDs)
        }

        // subscribeOn puts the repository call on the io scheduler and observeOn moves both
        // callbacks onto the main thread, so they may update UI. The returned Disposable lets the
        // caller cancel the request before it completes.
        return repository!!.initSdk(NetworkingConstants.INIT_SDK_ENDPOINT, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // Only the exact status "done" counts as success. Every other value, including
                // null, falls to the else branch.
                when (it.status) {
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        // The reply's msg and operationID are copied so the caller can show or
                        // trace the failed operation.
                        val dapiError = DapiError(
                            type = DapiError.API_ERROR,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        // This call receives a DapiError built from a reply that arrived. The
                        // second handler below receives the Throwable from a failed stream. Both
                        // are given the same onFailure.
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }

            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Sends the user, connection, access code and token IDs to the exchange-token action. There is
     * no MFA branch here: only "done" succeeds, and any other status becomes a DapiError whose
     * type is read from the reply.
     */
    override fun exchangeToken(
        userID: String,
        connectionID: String,
        accessCode: String,
        tokenID: String,
        onSuccess: (response: DapiExchangeTokenResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ):
            Disposable {
        // No configured extra body, headers or query parameters are added. The repository call
        // takes only this map.
        val body = HashMap<String, Any>().apply {
            put("connectionID", connectionID)
            put("accessCode", accessCode)
            put("tokenID", tokenID)
            put("userID", userID)
            put("appKey", Dapi.appKey!!)
            // The bundleID comes from the running app's package name, so Dapi.application must be
            // set or the !! throws. initSdk instead receives the bundleID as a parameter.
            put("bundleID", Dapi.application!!.packageName)
            // The endpoint name travels as the "action" field of the body. That is how the
            // repository call knows which operation is requested, since it receives nothing else.
            put("action", NetworkingConstants.EXCHANGE_TOKEN_ENDPOINT)
        }
        return repository!!.exchangeToken(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.status) {
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        // Unlike initSdk, the error type here is taken from the reply, so the
                        // server's classification of the failure reaches the caller.
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }

            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Unlinks the user behind an InternalDapiConnection. The body is built from the connection,
     * its decrypted secret and the configured extra body, with the configured delete endpoint as
     * the action. The configured extra headers and query parameters are sent alongside it.
     */
    override fun delinkUser(
        connection: InternalDapiConnection,
        onSuccess: (response: DapiDelinkUserResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        // All configuration reads use !!, so Dapi.configurations must be set before this method
        // runs, or it throws before any request.
        val extraBody = Dapi.configurations!!.extraBody
        // decrypt() yields the user secret for this connection. If it returns null, the !! throws
        // synchronously, so no request is made and onFailure is not called.
        val userSecret = connection.decrypt()!!

        // getBasicRequestBody returns the mutable map that is sent. Because it is indexed for
        // assignment, the action can be written into it next.
        val body = getBasicRequestBody(connection, userSecret, extraBody)
        // The action value comes from configuration, so changing the configured delete endpoint
        // changes the action the backend receives.
        body["action"] = Dapi.configurations!!.endpoints.delete

        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters

        // observeOn is written before subscribeOn here, the reverse of initSdk. subscribeOn still
        // governs where the upstream call runs, so the threading is the same: work on io,
        // callbacks on main.
        return repository!!.delinkUser(body, extraHeaderFields, extraQueryParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({

                // The status handling matches exchangeToken: "done" passes the reply through, and
                // anything else becomes a DapiError carrying the reply's type, msg and
                // operationID.
                when (it.status) {
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }
            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Continues a job from a body the caller has built. The raw ResponseBody goes to onSuccess
     * without any status being read, so MFA prompts or API errors inside it are left for the
     * caller to interpret.
     */
    override fun resumeJob(body: HashMap<String, Any?>,
        onSuccess: (response: ResponseBody) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        // The configuration extras are read once, at call time, and passed with this single
        // request.
        val extraBody = Dapi.configurations!!.extraBody
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // This writes into the caller's own map, so after the call the same HashMap holds a
        // UserExtraBody entry. Any earlier value under that key is replaced, and a null extraBody
        // is stored as null.
        body["UserExtraBody"] = extraBody
        return repository!!.resumeJob(
            body,
            extraHeaderFields,
            extraQueryParameters
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The body is handed over unread. Reading and closing it is the caller's task
                // inside onSuccess.
                onSuccess.invoke(it)
            }, {
                // Only stream errors reach onFailure here, since this method never builds a
                // DapiError from a reply.
                ErrorProcessor.returnErrorCallback(it, onFailure)
            })
    }

    /**
     * Fetches identity data using a caller-built body, sent unchanged with the configured extra
     * headers and query parameters. The later data and payment methods repeat its three-way status
     * handling, each with its own response type.
     */
    override fun getIdentity(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiIdentityResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters

        // The body and mfaBody are kept by the lambda below, so an MFA round can reuse the request
        // that started it.
        return repository!!.getIdentity(body, extraHeaderFields, extraQueryParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A reply can ask for user input instead of completing. That case is handled
                // before "done" and the generic failure branch.
                when (it.status) {

                    "user_input_required" -> {
                        // The cast throws if userInputs is null or not Serializable. handleMFA
                        // gets the original body, mfaBody, the reply's operationID and hlAPIStep.
                        // Its success result is parsed by Gson into DapiIdentityResponse, so
                        // onSuccess receives the same type on both paths. Its failures go through
                        // the same ErrorProcessor call.
                        handleMFA(
                            ErrorProcessor,
                            body,
                            mfaBody,
                            it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(Gson().fromJson(it, DapiIdentityResponse::class.java))
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)
                            }
                        )
                    }
                    "done" -> {
                        // A reply that needed no user input is passed through as received.
                        onSuccess.invoke(it)
                    }
                    else -> {
                        // Same failure mapping as delinkUser. The reply's type, msg and
                        // operationID are carried into the DapiError.
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }

            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Fetches the accounts for a caller-built body. On both the direct path and the MFA path, each
     * returned account gets lastRefreshedDate set to getCurrentDate(), so callers can tell when
     * the list was fetched.
     */
    override fun getAccounts(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiAccountsResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters

        return repository!!.getAccounts(body, extraHeaderFields, extraQueryParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The branch order is the same as getIdentity. Only the success paths differ,
                // because they stamp the accounts.
                when (it.status) {

                    "user_input_required" -> {
                        // Gson.fromJson can return null, hence the safe calls. In that case
                        // nothing is stamped and the null result is passed to onSuccess as it is.
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                val accounts = Gson().fromJson(it, DapiAccountsResponse::class.java)
                                accounts?.accounts?.forEach { it.lastRefreshedDate = getCurrentDate() }
                                onSuccess.invoke(accounts)
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)
                            }
                        )
                    }
                    "done" -> {
                        // Each account object is changed in place before the reply is handed on,
                        // so the caller receives the same objects with the date already set.
                        it.accounts.forEach {
                            it.lastRefreshedDate = getCurrentDate();
                        }
                        // The same response object that arrived is passed on, now carrying the
                        // refresh dates.
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }

            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Fetches cards with the same status handling as getIdentity. Unlike getAccounts, the parsed
     * cards are passed on unchanged.
     */
    override fun getCards(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiCardsResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters

        return repository!!.getCards(body, extraHeaderFields, extraQueryParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it.status) {
                    "user_input_required" -> {
                        // The MFA result is parsed into DapiCardsResponse and passed on even if
                        // Gson returns null.
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                val cards = Gson().fromJson(it, DapiCardsResponse::class.java)
                                onSuccess.invoke(cards)
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)
                            }
                        )
                    }
                    "done" -> {
                        // A "done" reply goes through untouched.
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)

                    }
                }

            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Fetches transactions using the caller's body as given. This method adds nothing to it beyond
     * the configured extra headers and query parameters.
     */
    override fun getTransactions(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiTransactionsResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters


        // The threading order is the same as getIdentity: callbacks on main, repository work on
        // io.
        return repository!!.getTransactions(body, extraHeaderFields, extraQueryParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it.status) {

                    "user_input_required" -> {
                        // After MFA, the result is parsed into DapiTransactionsResponse, so both
                        // success paths deliver the same type.
                        handleMFA(ErrorProcessor, body, mfaBody, it.userInputs as Serializable, it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiTransactionsResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)
                            })
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Fetches account metadata with the same status handling. The repository method is spelled
     * getAccountsMetadata.
     */
    override fun getAccountsMetaData(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiAccountsMetaDataResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {

        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters

        // subscribeOn is written before observeOn here, which gives the same threading as the
        // reversed order used by most other methods.
        return repository!!.getAccountsMetadata(body, extraHeaderFields, extraQueryParameters)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.status) {

                    "user_input_required" -> {
                        // The MFA success result is parsed into DapiAccountsMetaDataResponse
                        // before onSuccess.
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiAccountsMetaDataResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)
                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Lists beneficiaries with the same three-way status handling. After MFA, the result is parsed
     * into DapiBeneficiariesResponse.
     */
    override fun getBeneficiaries(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiBeneficiariesResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // The caller's body is sent unchanged. Only the configured extra headers and query
        // parameters are added.
        return repository!!.getBeneficiaries(body, extraHeaderFields, extraQueryParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it.status) {

                    "user_input_required" -> {
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiBeneficiariesResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)

                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })
    }

    /**
     * Creates a beneficiary from the caller's body. If the reply asks for user input, handleMFA
     * receives that same body and mfaBody.
     */
    override fun createBeneficiary(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiCreateBeneficiaryResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // The request is built only once the returned stream is subscribed, which happens inside
        // this method. No request starts until then.
        return repository!!.createBeneficiary(
            body,
            extraHeaderFields,
            extraQueryParameters
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The failure branch here does not copy coolDownPeriod, unlike createTransfer.
                when (it.status) {

                    "user_input_required" -> {
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(it, DapiCreateBeneficiaryResponse::class.java)
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)

                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })
    }

    /**
     * Creates a transfer with the shared status handling. Its failure branch is the only one in
     * this processor that copies coolDownPeriod from the reply into the DapiError.
     */
    override fun createTransfer(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiCreateTransferResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // The body is sent unchanged, with the configured extra headers and query parameters
        // beside it.
        return repository!!.createTransfer(
            body,
            extraHeaderFields,
            extraQueryParameters
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it.status) {

                    "user_input_required" -> {
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiCreateTransferResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)

                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        // Besides type, msg and operationID, coolDownPeriod from the failed reply
                        // is passed to the caller through the DapiError.
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID,
                            coolDownPeriod = it.coolDownPeriod
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })

    }

    /**
     * Same flow as getBeneficiaries, but through the repository's wire-beneficiary call. After
     * MFA, the result is parsed into DapiWireBeneficiariesResponse.
     */
    override fun getWireBeneficiaries(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiWireBeneficiariesResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // The caller's body is forwarded unchanged, with the configured extras passed separately.
        return repository!!.getWireBeneficiaries(
            body,
            extraHeaderFields,
            extraQueryParameters
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it.status) {

                    "user_input_required" -> {
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiWireBeneficiariesResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)

                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })
    }

    /**
     * Creates a wire beneficiary. It returns DapiCreateBeneficiaryResponse, the same result type
     * as createBeneficiary, on both the direct and the MFA path.
     */
    override fun createWireBeneficiary(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiCreateBeneficiaryResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // Only the repository call differs from createBeneficiary. The body, the extras and the
        // callbacks are handled the same way.
        return repository!!.createWireBeneficiary(
            body,
            extraHeaderFields,
            extraQueryParameters
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                when (it.status) {

                    "user_input_required" -> {
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiCreateBeneficiaryResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)

                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })
    }

    /**
     * Creates a wire transfer and returns DapiCreateTransferResponse, like createTransfer. Its
     * DapiError does not include coolDownPeriod.
     */
    override fun createWireTransfer(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (response: DapiCreateTransferResponse) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable {
        val extraHeaderFields = Dapi.configurations!!.extraHeaderFields
        val extraQueryParameters = Dapi.configurations!!.extraQueryParameters
        // The same request pattern as createTransfer, through the repository's wire-transfer call.
        return repository!!.createWireTransfer(
            body,
            extraHeaderFields,
            extraQueryParameters
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The three-way status handling matches the other payment methods. After MFA, the
                // result is parsed into DapiCreateTransferResponse.
                when (it.status) {

                    "user_input_required" -> {
                        handleMFA(
                            ErrorProcessor, body, mfaBody, it.userInputs as Serializable,
                            it.operationID,
                            it.hlAPIStep,
                            onSuccess = {
                                onSuccess.invoke(
                                    Gson().fromJson(
                                        it,
                                        DapiCreateTransferResponse::class.java
                                    )
                                )
                            },
                            onFailure = {
                                ErrorProcessor.returnErrorCallback(it, onFailure)

                            }
                        )
                    }
                    "done" -> {
                        onSuccess.invoke(it)
                    }
                    else -> {
                        val dapiError = DapiError(
                            type = it.type,
                            message = it.msg,
                            operationID = it.operationID
                        )
                        ErrorProcessor.returnErrorCallback(dapiError, onFailure)
                    }
                }


            }, { error ->
                ErrorProcessor.returnErrorCallback(error, onFailure)
            })
    }

    /**
     * Holds the shared processor and the repository that every method reads through repository!!.
     * Because the instance is created only after the repository is stored, any processor a caller
     * can reach sees a non-null repository.
     */
    companion object {

        /**
         * Typed as the NetworkingSource interface, so callers depend only on that interface.
         */
        private var instance: NetworkingSource? = null

        /**
         * A companion field rather than instance state, so it belongs to the single shared
         * processor.
         */
        private var repository: Repository? = null

        /**
         * Returns the shared processor, creating it on the first call. The repository argument is
         * stored only on that first call. For example, getInstance(a) followed by getInstance(b)
         * returns the same processor, which keeps using a.
         */
        internal fun getInstance(repository: Repository): NetworkingSource {

            if (instance == null) {
                // The repository is assigned before the instance is built, so no method can run
                // against a null repository.
                this.repository = repository
                instance =
                    NetworkingProcessor()
            }


            // instance is non-null here: either it existed already or it was assigned just above.
            return instance!!

        }
    }
}
