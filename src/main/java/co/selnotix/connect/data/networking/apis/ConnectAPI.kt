/*
 * Declares the Retrofit call that initializes the SDK: initSdk posts a map body to a full URL
 * given on each call and emits the parsed variables response once.
 */
package co.selnotix.connect.data.networking.apis

import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import io.reactivex.Single
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ConnectAPI {

    @Headers("Platform: Android-SDK", "SDKVersion: 2.12.1")
    @POST
    fun initSdk(
        @Url path: String,
        @Body body: HashMap<String, @JvmSuppressWildcards Any>
    ): Single<DapiSdkVariablesResponse>
}
