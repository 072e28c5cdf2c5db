/*
 * Builds the SDK's object graph: Retrofit service proxies, two Room databases, the cache and
 * networking sources built on a repository, and the screens' ViewModels. Each ViewModel injector
 * builds a factory from the source injectors, and each source injector calls injectRepository,
 * which builds new HTTP clients and services but reuses the database instances cached in this
 * object's two fields. Dapi.application must be set before the first source is injected, because
 * opening either database dereferences it with !!. Non-connect requests have their scheme, host,
 * path and port rewritten at send time from the current Dapi.sdkVariables server URL.
 */
package co.selnotix.connect.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room

import co.selnotix.connect.components.autoflow.accounts.DapiAccountsViewModelFactory
import co.selnotix.connect.components.autoflow.accounts.ui.DapiAccountsViewModel
import co.selnotix.connect.components.autoflow.numpad.DapiNumPadViewModelFactory
import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadViewModel
import co.selnotix.connect.components.connect.DapiConnectViewModelFactory
import co.selnotix.connect.components.connect.ui.DapiConnectViewModel
import co.selnotix.connect.components.mfa.DapiMfaViewModelFactory
import co.selnotix.connect.components.mfa.ui.DapiMfaViewModel
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.Repository
import co.selnotix.connect.data.cache.databases.DapiConnectionsRoomDatabase
import co.selnotix.connect.data.cache.databases.DapiSdkVariablesRoomDatabase
import co.selnotix.connect.data.cache.processors.DapiConnectionCacheProcessor
import co.selnotix.connect.data.cache.processors.SdkVariablesCacheProcessor
import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.cache.sources.SdkVariablesCacheSource
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.networking.apis.ConnectAPI
import co.selnotix.connect.data.networking.apis.DataAPI
import co.selnotix.connect.data.networking.apis.PaymentAPI
import co.selnotix.connect.data.networking.apis.WireAPI
import co.selnotix.connect.data.networking.processors.NetworkingProcessor
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.sources.NetworkingSource

import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object Injector {

    /**
     * Null until the first getConnectionsDatabase call, then holds the one Room instance that
     * every later repository is given.
     */
    private var connectionsDatabase: DapiConnectionsRoomDatabase? = null
    private var sdkVariablesDatabase: DapiSdkVariablesRoomDatabase? = null

    /**
     * Repository Dependencies
     */

    private fun injectRepository(): Repository {
        // Each call builds four separate OkHttp clients. Only the connect client skips host
        // rewriting; payment, data and wire share the same rewritable base URL.
        val connectRetrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(true)!!)
            .client(createOkHttpClient(true))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // The base URL is read once here, but HostSelectionInterceptor re-derives it on every
        // request, so a later change to serverURL reaches requests without rebuilding this client.
        val paymentRetrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(false)!!)
            .client(createOkHttpClient(false))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val dataRetrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(false)!!)
            .client(createOkHttpClient(false))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val wireRetrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(false)!!)
            .client(createOkHttpClient(false))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        // Only the two database arguments are shared across calls; the four service proxies are
        // new on every call.
        return Repository.getInstance(
            connectRetrofit.create(ConnectAPI::class.java),
            paymentRetrofit.create(PaymentAPI::class.java),
            dataRetrofit.create(DataAPI::class.java),
            wireRetrofit.create(WireAPI::class.java),
            getConnectionsDatabase(),
            getSdkVariablesDatabase()
        )
    }

    /**
     * The connect and accounts factories both use this, so each such injection runs
     * injectRepository once more.
     */
    internal fun injectDapiConnectionCacheSource(): DapiConnectionCacheSource {
        return DapiConnectionCacheProcessor.getInstance(
            injectRepository()
        )
    }

    internal fun injectSdkVariablesCacheSource(): SdkVariablesCacheSource {
        return SdkVariablesCacheProcessor.getInstance(
            injectRepository()
        )
    }

    internal fun injectNetworkingSource(): NetworkingSource {
        return NetworkingProcessor.getInstance(
            injectRepository()
        )
    }

    /**
     * Unlike the three injectors above, this one builds no repository.
     */
    internal fun injectNetworkingQueue(): NetworkingQueue {
        return NetworkingQueue.getInstance()
    }

    /**
     * ViewModel Dependencies
     */

    internal fun injectConnectViewModel(activity: FragmentActivity): DapiConnectViewModel {

        val factory = DapiConnectViewModelFactory(
            injectNetworkingSource(),
            injectNetworkingQueue(),
            injectDapiConnectionCacheSource()
        )

        // ViewModelProvider only uses the factory when the activity's store has no
        // DapiConnectViewModel yet; otherwise it returns the stored instance and the factory just
        // built, with its sources, goes unused.
        return ViewModelProvider(activity, factory).get(DapiConnectViewModel::class.java)
    }

    internal fun injectAccountsViewModel(activity: FragmentActivity): DapiAccountsViewModel {

        val factory = DapiAccountsViewModelFactory(
            injectNetworkingSource(),
            injectNetworkingQueue(),
            injectDapiConnectionCacheSource()
        )

        return ViewModelProvider(activity, factory).get(DapiAccountsViewModel::class.java)
    }

    internal fun injectNumPadViewModel(activity: FragmentActivity): DapiNumPadViewModel {

        // The num pad factory takes no connection cache source, only networking and the queue.
        val factory = DapiNumPadViewModelFactory(
            injectNetworkingSource(),
            injectNetworkingQueue()
        )

        return ViewModelProvider(activity, factory).get(DapiNumPadViewModel::class.java)
    }

    internal fun injectMfaViewModel(activity: FragmentActivity): DapiMfaViewModel {

        // The MFA factory needs only the networking source.
        val factory = DapiMfaViewModelFactory(
            injectNetworkingSource()
        )

        return ViewModelProvider(activity, factory).get(DapiMfaViewModel::class.java)
    }

    /**
     * Database Dependencies
     */

    private fun getConnectionsDatabase(): DapiConnectionsRoomDatabase {

        // If the field is set, it is returned without locking; otherwise the database is built
        // while holding the class lock and stored before the lock is released.
        return connectionsDatabase ?: synchronized(DapiConnectionsRoomDatabase::class) {

            Room.databaseBuilder(
                Dapi.application!!,
                DapiConnectionsRoomDatabase::class.java,
                "dapi_connections.db"
            )
                .addMigrations(
                    DapiConnectionsRoomDatabase.MIGRATION_5_7,
                    DapiConnectionsRoomDatabase.MIGRATION_6_7,
                    DapiConnectionsRoomDatabase.MIGRATION_5_6
                )
                .build()
                .also {
                    connectionsDatabase = it
                }
        }
    }

    private fun getSdkVariablesDatabase(): DapiSdkVariablesRoomDatabase {

        return sdkVariablesDatabase ?: synchronized(DapiSdkVariablesRoomDatabase::class) {

            // Schema changes with no matching migration make Room drop and recreate this file,
            // losing cached SDK variables rather than failing to open; the connections database
            // instead declares explicit migrations.
            Room.databaseBuilder(
                Dapi.application!!,
                DapiSdkVariablesRoomDatabase::class.java,
                "dapi_sdk_variables.db"
            )
                .fallbackToDestructiveMigration()
                .build()
                .also {
                    sdkVariablesDatabase = it
                }
        }
    }

    /**
     * Networking Dependencies
     */

    private fun createOkHttpClient(isConnect: Boolean): OkHttpClient {

        // Each of write, connect and read may take up to two minutes, and the host interceptor
        // runs as an application interceptor, once per call.
        return OkHttpClient.Builder()
            .writeTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(HostSelectionInterceptor(isConnect))
            .build()
    }

    /**
     * Generic form of the Retrofit setup repeated in injectRepository; the reified T lets
     * T::class.java resolve at the call site.
     */
    private inline fun <reified T> createWebService(isConnect: Boolean): T {

        val retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(isConnect)!!)
            .client(createOkHttpClient(isConnect))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create(T::class.java)
    }

    private fun getBaseUrl(isConnect: Boolean): String?{
        // Connect traffic uses this fixed host, or the one the "selnotix.connect.baseUrl" system
        // property names, and is never rewritten by the interceptor.
        return if(isConnect) System.getProperty("selnotix.connect.baseUrl") ?: "https://api.connect.example/" else {
            when {
                Dapi.sdkVariables?.appConfig?.serverURL == null -> "http://localhost/"
                // serverURL is read again here; the first branch has already handled the null
                // case.
                Dapi.sdkVariables!!.appConfig?.serverURL!!.last().toString() == "/" -> {
                    Dapi.sdkVariables!!.appConfig?.serverURL
                }
                else -> Dapi.sdkVariables!!.appConfig?.serverURL + "/"
            }
        }
    }

    /**
     * Copies the scheme and host from serverUrl onto the request's URL, keeping its query. A
     * non-blank path from serverUrl replaces the request's whole encoded path.
     */
    private fun buildServerUrl(serverUrl: String, request: Request): HttpUrl {

        val result = URI.create(serverUrl)

        // A serverUrl that URI.create cannot parse throws IllegalArgumentException, which surfaces
        // from the interceptor's call.
        val newScheme = result.scheme
        val newHost = result.host
        val newPath = result.path
        // URI reports -1 when serverUrl names no port, in which case no port is set below.
        val newPort = result.port

        return request
            .url
            .newBuilder()
            .scheme(newScheme)
            .host(newHost)
            .apply {
                if (!newPath.isNullOrBlank() && newPath.isNotEmpty())
                    encodedPath(newPath)

                if (newPort != -1)
                    port(newPort)
            }
            .build()
    }

    /**
     * Holds only the flag; the target URL is looked up per request, so one client follows
     * serverURL as it changes.
     */
    private class HostSelectionInterceptor(private val isConnect: Boolean) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // Connect clients send requests unchanged.
            if (isConnect) return chain.proceed(request)

            // A null base URL, possible if serverURL changes between getBaseUrl's reads, also
            // sends the request unchanged.
            val baseUrl = getBaseUrl(false) ?: return chain.proceed(request)

            val newUrl = buildServerUrl(baseUrl, request)

            // Request.newBuilder keeps the method, headers and body; only the URL is swapped.
            val newRequest = request.newBuilder()
                .url(newUrl)
                .build()

            return chain.proceed(newRequest)
        }
    }
}
