/*
 * Declares the Retrofit calls for listing beneficiaries, creating a beneficiary and creating a
 * transfer. Each call posts to the relative path "." with fixed platform and SDK-version headers
 * plus a body, header map and query map passed on each call. Each emits one parsed response or an
 * error.
 */
package co.selnotix.connect.data.networking.apis

import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import io.reactivex.Single
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface PaymentAPI {

    /**
     * Header and query map values are non-null because Retrofit throws on a null entry in either,
     * while body values may be null.
     */
    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getBeneficiaries(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiBeneficiariesResponse>

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun createBeneficiary(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiCreateBeneficiaryResponse>

    /**
     * createTransfer is not retried here, but a second subscription to the returned Single sends
     * the transfer request again.
     */
    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun createTransfer(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiCreateTransferResponse>

}
