/*
 * Declares the asynchronous backend calls that the request classes use. Every method takes a
 * success callback typed to its response model and a failure callback receiving a DapiError, and
 * returns an RxJava Disposable that cancels the pending call. Most calls take a prebuilt body map,
 * whose values may be null, plus a separate String-to-String mfaBody. exchangeToken, delinkUser
 * and initSdk take explicit arguments instead, and resumeJob takes a body without an mfaBody.
 */
package co.selnotix.connect.data.networking.sources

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
import io.reactivex.disposables.Disposable
import java.util.HashMap
import okhttp3.ResponseBody

/**
 * Callers such as IdentityRequest.activate pass the returned Disposable upward rather than
 * disposing it themselves.
 */
internal interface NetworkingSource {

    fun getAccountsMetaData(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiAccountsMetaDataResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * Takes four separate strings and no body or mfaBody map.
     */
    fun exchangeToken(
        userID: String,
        connectionID: String,
        accessCode: String,
        tokenID: String,
        onSuccess: (DapiExchangeTokenResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * Takes the whole InternalDapiConnection rather than a body map, and no mfaBody.
     */
    fun delinkUser(
        connection: InternalDapiConnection,
        onSuccess: (DapiDelinkUserResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    fun getAccounts(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiAccountsResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * Shares DapiCreateTransferResponse with createWireTransfer, so both transfer kinds are parsed
     * into one result model.
     */
    fun createTransfer(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiCreateTransferResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    fun getTransactions(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiTransactionsResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    fun getBeneficiaries(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiBeneficiariesResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    fun getIdentity(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiIdentityResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * Returns the same DapiCreateBeneficiaryResponse as createBeneficiary.
     */
    fun createWireBeneficiary(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiCreateBeneficiaryResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * Its response type differs from getBeneficiaries, keeping wire and ordinary beneficiary lists
     * in separate models.
     */
    fun getWireBeneficiaries(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiWireBeneficiariesResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable


    fun createWireTransfer(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiCreateTransferResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    fun createBeneficiary(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiCreateBeneficiaryResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * The only call whose success value is a raw okhttp ResponseBody rather than a typed model,
     * which leaves parsing to the callback; it also takes no mfaBody.
     */
    fun resumeJob(
        body: HashMap<String, Any?>,
        onSuccess: (ResponseBody) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    fun getCards(
        body: HashMap<String, Any?>,
        mfaBody: HashMap<String, String>,
        onSuccess: (DapiCardsResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable

    /**
     * Takes a bundle identifier and an array of user IDs instead of a body map; success yields a
     * DapiSdkVariablesResponse.
     */
    fun initSdk(bundleID: String,
        userIDs: Array<String>,
        onSuccess: (DapiSdkVariablesResponse) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable
}
