/*
 * Declares the Retrofit calls for reading identity, accounts, cards, account metadata and
 * transactions, plus resuming a job, exchanging a token and delinking a user. Every method posts
 * to the relative path ".", so the calls differ only in their body, header map, query map and the
 * type their Single parses. All send the same fixed platform and SDK-version headers, and all
 * except exchangeToken take the same three maps.
 */
package co.selnotix.connect.data.networking.apis

import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiDelinkUserResponse
import co.selnotix.connect.data.endpoint_models.DapiExchangeTokenResponse
import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import io.reactivex.Single
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface DataAPI {

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun resumeJob(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<ResponseBody>

    /**
     * A non-2xx reply reaches the subscriber as an HttpException error, not as a parsed
     * DapiIdentityResponse.
     */
    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getIdentity(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiIdentityResponse>

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getAccounts(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiAccountsResponse>

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getCards(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiCardsResponse>

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getAccountMetadata(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiAccountsMetaDataResponse>

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getTransactions(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiTransactionsResponse>

    /**
     * Unlike the other methods, exchangeToken sends only a body with non-null values, with no
     * per-call headers or query parameters, so only the fixed headers go out.
     */
    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun exchangeToken(
        @Body body: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiExchangeTokenResponse>

    /**
     * Nothing is sent until the returned Single is subscribed, and each subscription issues a new
     * request.
     */
    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun delinkUser(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiDelinkUserResponse>
}
