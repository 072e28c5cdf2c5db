package co.selnotix.connect

import android.app.Application
import android.os.Looper

import org.robolectric.RuntimeEnvironment

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.models.DapiConfigurations
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.helpers.createDemoConnection
import co.selnotix.stubs.AndroidKeyStoreStandIn
import co.selnotix.stubs.ApiServerStandIn

import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

import java.util.UUID

/**
 * What the tests share: the host's parts (the key store, the API server) and a started SDK.
 */
object TestSupport {
    const val APP_KEY = "test-app-key"

    val server get() = ApiServerStandIn.instance
    val application: Application get() = RuntimeEnvironment.getApplication()

    /** Installs the host's parts and leaves the SDK stopped, with a fresh server. */
    fun prepare() {
        AndroidKeyStoreStandIn.install()
        server.reset()
        server.appKeys.add(APP_KEY)
        // The SDK's singletons read the application when first touched, as after a start.
        Dapi.application = application
        Dapi.destroy()
    }

    fun startSdk(
        clientUserID: String = "client-${UUID.randomUUID()}",
        configurations: DapiConfigurations? = null,
        configureServer: ApiServerStandIn.() -> Unit = {}
    ) {
        prepare()
        server.configureServer()
        var error: DapiError? = null
        var started = false
        Dapi.start(application, APP_KEY, clientUserID, configurations, { started = true }, { error = it })
        awaitUntil { started || error != null }
        if (error != null) fail("Dapi.start failed: $error")
    }

    /** A connection as the connect page gives it, with a userID of its own. */
    fun newInternalConnection(userID: String = "user-${UUID.randomUUID()}", bankShortName: String = "ENBD"): InternalDapiConnection =
        createDemoConnection(
            Dapi.clientUserID!!, "connection-${UUID.randomUUID()}", "access-code-1", "token-id-1", userID,
            "ENBDAEAD-bank", "https://logo/full.png", "https://logo/half.png", "https://logo/mini.png",
            "#112233", "#445566", bankShortName, "Emirates NBD"
        )

    /** The JSON that DapiConnection.create takes, for a new connection of this client. */
    fun connectionParameters(userSecret: String, userID: String = "user-${UUID.randomUUID()}", bankShortName: String = "ENBD"): String =
        org.json.JSONObject(com.google.gson.Gson().toJson(newInternalConnection(userID, bankShortName).generatePublicConnection()))
            .put("userSecret", userSecret).toString()

    /** Stores a connection through DapiConnection.create, as an app would, and returns it. */
    fun createConnection(
        userSecret: String = "secret-${UUID.randomUUID()}",
        userID: String = "user-${UUID.randomUUID()}",
        bankShortName: String = "ENBD"
    ): DapiConnection {
        val parameters = connectionParameters(userSecret, userID, bankShortName)
        var created: DapiConnection? = null
        var error: DapiError? = null
        DapiConnection.create(parameters, { created = it }, { error = it })
        awaitUntil { created != null || error != null }
        if (error != null) fail("create failed: $error")
        return created!!
    }

    class DapiErrorException(val error: DapiError) : Exception(error.toString())

    /** Runs an SDK call with callbacks and waits for its result; a DapiError fails the Result. */
    fun <T> await(call: (onSuccess: (T) -> Unit, onFailure: (DapiError) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        call({ result = Result.success(it) }, { result = Result.failure(DapiErrorException(it)) })
        awaitUntil { result != null }
        return result!!
    }

    /** The DapiError that failed an [await] result. */
    fun errorOf(result: Result<*>) = (result.exceptionOrNull() as DapiErrorException).error

    /** Empties the SDK variables cache, so that a start waits for the server's answer. */
    fun clearCachedSdkVariables() {
        // A start caches its variables in the background: let that land first.
        settle(300)
        val cache = Injector.injectSdkVariablesCacheSource()
        await<List<DapiSdkVariablesResponse>> { s, f -> cache.getSdkVariables(s, f) }.getOrThrow().forEach { cache.deleteSdkVariables(it) }
        awaitUntil { await<List<DapiSdkVariablesResponse>> { s, f -> cache.getSdkVariables(s, f) }.getOrThrow().isEmpty() }
    }

    /** Runs the main looper until [condition] holds; background threads get time in between. */
    fun awaitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("Timed out waiting")
            Thread.sleep(10)
        }
    }

    /** Lets queued work settle for a while, for checks that something did not happen. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
