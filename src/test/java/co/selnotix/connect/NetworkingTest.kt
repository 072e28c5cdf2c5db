/*
 * Checks what the networking layer sends and how it answers. It covers the request body, headers
 * and query built from the connection and the configurations, and the queue that runs one request
 * per user secret at a time. It also covers how server failures become DapiError values and the
 * hand-off to the multi-factor screen. Most tests start the SDK and go through a real connection;
 * the queue test instead feeds the queue requests that do no network work and only record when
 * they are activated.
 */
package co.selnotix.connect

import android.os.Bundle
import android.os.Looper

import co.selnotix.connect.TestSupport.await
import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.TestSupport.errorOf
import co.selnotix.connect.TestSupport.server
import co.selnotix.connect.components.mfa.ui.DapiMfaActivity
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiUserInputs
import co.selnotix.connect.data.models.DapiConfigurations
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.DapiRequest
import co.selnotix.connect.di.Injector
import co.selnotix.stubs.ApiServerStandIn.Answer
import co.selnotix.stubs.ApiServerStandIn.Input

import com.google.gson.JsonObject

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkingTest {

    @Test
    fun aRequestCarriesTheBuiltBodyHeadersAndQueryAndAnswersOnTheMainThread() {
        // Extra body fields, headers and query parameters set at start are added to the request.
        TestSupport.startSdk(configurations = DapiConfigurations(
            extraBody = hashMapOf("channel" to "app"),
            extraHeaderFields = hashMapOf("X-Partner" to "p1"),
            extraQueryParameters = hashMapOf("lang" to "en")
        ))
        val connection = TestSupport.createConnection(userSecret = "secret-1")
        var onMainThread = false
        // The success callback notes whether it runs on the main looper.
        val accounts = await<DapiAccountsResponse> { s, f ->
            connection.getAccounts({ onMainThread = Looper.myLooper() == Looper.getMainLooper(); s(it) }, f)
        }.getOrThrow()

        assertTrue(onMainThread)
        // Dates in the returned accounts come in the yyyy-MM-ddTHH:mm:ss shape.
        assertTrue(accounts.accounts.all { it.lastRefreshedDate!!.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}")) })
        val request = server.requests("/data/accounts/get").single()
        val expected = mapOf(
            "appKey" to TestSupport.APP_KEY, "bundleID" to TestSupport.application.packageName, "userSecret" to "secret-1",
            "tokenID" to "token-id-1", "userID" to connection.userID, "bankID" to connection.bankId, "sync" to "true"
        )
        // The body carries the app key, the package name as bundle ID, the user secret and the
        // connection's IDs, with sync sent as a string.
        expected.forEach { (key, value) -> assertEquals(key, value, request.body.get(key).asString) }
        // Extra body fields are nested under UserExtraBody rather than merged into the top level.
        assertEquals("app", request.body.getAsJsonObject("UserExtraBody").get("channel").asString)
        assertEquals("p1", request.headers["X-partner"])
        assertEquals("Android-SDK", request.headers["Platform"])
        assertEquals("lang=en", request.query)
    }

    /**
     * Does no network work: activate only keeps the completion callback, so a non-null complete
     * shows that the queue started the request, and the empty Disposable shows whether the queue
     * disposed it.
     */
    private class QueuedRequest(override val connection: InternalDapiConnection) : DapiRequest {
        override val body = HashMap<String, Any?>()
        var complete: (() -> Unit)? = null
        val disposable = Disposables.empty()

        override fun activate(onComplete: () -> Unit): Disposable {
            complete = onComplete
            return disposable
        }
    }

    @Test
    fun theQueueRunsOneRequestPerSecretAtATimeAndDisposesARunningOne() {
        TestSupport.startSdk()
        val cache = Injector.injectDapiConnectionCacheSource()
        // Two connections stored with different secrets give the queue two separate lines.
        val (first, second) = listOf("secret-a", "secret-b").map { secret ->
            TestSupport.newInternalConnection().also { connection ->
                var stored = false
                cache.insertConnection(connection, secret) { stored = true }
                awaitUntil { stored }
            }
        }
        val queue = Injector.injectNetworkingQueue()
        val a1 = QueuedRequest(first); val a2 = QueuedRequest(first); val b1 = QueuedRequest(second)
        listOf(a1, a2, b1).forEach { queue.enqueue(it) }

        // a1 and b1 start at once because their secrets differ, while a2 waits behind a1 until a1
        // completes.
        assertNotNull(a1.complete)
        assertNotNull(b1.complete)
        assertNull(a2.complete)
        a1.complete!!()
        assertNotNull(a2.complete)

        // Disposing a finished request frees nothing; disposing the running one starts the next.
        queue.dispose(listOf(a1))
        // a3 queues behind a2, which is still running.
        val a3 = QueuedRequest(first)
        queue.enqueue(a3)
        assertNull(a3.complete)
        // Disposing a2 disposes its Disposable and lets a3 start.
        queue.dispose(listOf(a2))
        assertTrue(a2.disposable.isDisposed)
        assertNotNull(a3.complete)
        // Finishing the last two requests leaves nothing running.
        a3.complete!!()
        b1.complete!!()
    }

    @Test
    fun errorsBecomeDapiErrors() {
        TestSupport.startSdk()
        val connection = TestSupport.createConnection()
        // Scripts one answer for the next accounts call and returns the error that call gives.
        fun failureOf(answer: Answer): DapiError {
            server.answerNext("/data/accounts/get", answer)
            return errorOf(await<DapiAccountsResponse> { s, f -> connection.getAccounts(s, f) })
        }

        // For SESSION_EXPIRED, the SDK's own title and message replace the server's text.
        val expired = failureOf(Answer.HttpError(401, "SESSION_EXPIRED", "from the server"))
        assertEquals("SESSION_EXPIRED", expired.type)
        assertEquals("Session Expired", expired.title)
        assertTrue(expired.message!!.startsWith("Looks like you signed in to your banking portal somewhere else"))

        // The cool-down detail, unit days and value 3, becomes a message ending in "3 days".
        val coolDown = JsonObject().apply {
            add("coolDownPeriod", JsonObject().apply { addProperty("unit", "days"); addProperty("value", 3) })
        }
        val waiting = failureOf(Answer.HttpError(400, "BENEFICIARY_COOL_DOWN_PERIOD", "wait", coolDown))
        assertEquals("Beneficiary will be activated after 3 days", waiting.message)

        // A failed answer keeps the server's type and message as they are.
        val locked = failureOf(Answer.Failed("ACCOUNT_LOCKED", "Locked by the bank"))
        assertEquals("ACCOUNT_LOCKED", locked.type)
        assertEquals("Locked by the bank", locked.message)

        // A server that can't be reached: a loopback port that nothing listens on
        val closedPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        // Only the server URL in the live variables is changed, through data class copies, so the
        // next call goes to the closed port and fails as UNKNOWN_ERROR.
        val variables = Dapi.sdkVariables!!
        Dapi.sdkVariables = variables.copy(appConfig = variables.appConfig!!.copy(serverURL = "http://127.0.0.1:$closedPort/"))
        val unreachable = await<DapiAccountsResponse> { s, f -> connection.getAccounts(s, f) }
        assertEquals(DapiError.UNKNOWN_ERROR, errorOf(unreachable).type)
    }

    @Test
    fun userInputRequiredOpensTheMfaScreenWithTheInputsAndBody() {
        TestSupport.startSdk()
        val connection = TestSupport.createConnection()
        server.answerNext("/data/accounts/get", Answer.UserInput(listOf(Input("otp", "Enter the code", "1234"))))
        // The callbacks are left empty because only the screen start matters here.
        connection.getAccounts({}, {})

        var started: android.content.Intent? = null
        // nextStartedActivity hands over the intent only once, so it is kept when first seen.
        awaitUntil { shadowOf(TestSupport.application).nextStartedActivity?.also { started = it } != null }
        assertEquals(DapiMfaActivity::class.java.name, started!!.component!!.className)
        // All the MFA data travels in one bundle extra.
        val bundle: Bundle = started!!.getBundleExtra("RESUME_JOB_BUNDLE")!!
        @Suppress("UNCHECKED_CAST")
        val inputs = bundle.getSerializable("MFA_USER_INPUTS") as List<DapiUserInputs>
        assertEquals(listOf("otp" to "Enter the code"), inputs.map { it.id to it.query })
        @Suppress("UNCHECKED_CAST")
        val body = bundle.getSerializable("REQUEST_BODY_MAP") as HashMap<String, Any?>
        // The body to resume with names the accounts path as both action and hlAPIStep, and it
        // carries an operation ID.
        assertEquals("/data/accounts/get", body["action"])
        assertEquals("/data/accounts/get", body["hlAPIStep"])
        assertTrue((body["operationID"] as String).startsWith("op-"))
        // MFA_BODY carries the connection's bank short name.
        @Suppress("UNCHECKED_CAST")
        assertEquals("ENBD", (bundle.getSerializable("MFA_BODY") as HashMap<String, String>)["shortBankName"])
    }
}
