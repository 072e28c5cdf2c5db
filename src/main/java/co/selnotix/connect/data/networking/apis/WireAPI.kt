/*
 * Declares the Retrofit calls for wire payments: listing wire beneficiaries, creating a wire
 * beneficiary and creating a wire transfer. They post to "." with fixed headers plus body, header
 * and query maps passed on each call. They reuse the response types of the create-beneficiary and
 * create-transfer calls.
 */
package co.selnotix.connect.data.networking.apis

import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.endpoint_models.DapiWireBeneficiariesResponse
import io.reactivex.Single
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface WireAPI {

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun getWireBeneficiaries(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiWireBeneficiariesResponse>

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun createWireBeneficiary(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiCreateBeneficiaryResponse>

    /**
     * Each subscription to the returned Single sends a new wire transfer request.
     */
    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST(".")
    fun createWireTransfer(
        @Body body: HashMap<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: HashMap<String, @JvmSuppressWildcards Any>,
        @retrofit2.http.QueryMap queryParams: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiCreateTransferResponse>

}
