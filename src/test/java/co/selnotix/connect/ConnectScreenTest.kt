package co.selnotix.connect

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.navigation.fragment.NavHostFragment

import co.selnotix.connect.TestSupport.await
import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.TestSupport.server
import co.selnotix.connect.components.connect.ui.DapiConnectActivity
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.core.callbacks.OnDapiConnectListener
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.stubs.ApiServerStandIn.Answer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class ConnectScreenTest {

    private class RecordingConnectListener : OnDapiConnectListener {
        val bankRequests = mutableListOf<Pair<String, String>>()
        val connections = mutableListOf<DapiConnection>()
        val failures = mutableListOf<Pair<DapiError, String>>()
        var dismissals = 0

        override fun onBankRequest(bankName: String, iban: String) { bankRequests.add(bankName to iban) }
        override fun onConnectionSuccessful(connection: DapiConnection) { connections.add(connection) }
        override fun onConnectionFailure(error: DapiError, bankID: String) { failures.add(error to bankID) }
        override fun onDismissed() { dismissals++ }
    }

    private val listener = RecordingConnectListener()
    private lateinit var controller: ActivityController<DapiConnectActivity>
    private lateinit var webView: WebView

    @Before
    fun setUp() {
        TestSupport.startSdk()
        Dapi.connectListener = listener
    }

    /** Presents connect as the app does and brings up the screen Android would start. */
    private fun present(bankID: String? = "ENBD-bank") {
        Dapi.presentConnect(bankID)
        val intent = shadowOf(TestSupport.application).nextStartedActivity
        controller = Robolectric.buildActivity(DapiConnectActivity::class.java, intent).setup()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.connect_web_nav_host_fragment) as NavHostFragment
        webView = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<WebView>(R.id.wv_connect)!!
    }

    /** Plays the connect page going to [url]. */
    private fun redirect(url: String) = shadowOf(webView).webViewClient.doUpdateVisitedHistory(webView, url, false)

    private fun successUrl(host: String = "connect.selnotix.co"): String {
        val color = URLEncoder.encode("""{"primaryColor":"#112233","secondaryColor":"#445566"}""", "UTF-8")
        val logo = URLEncoder.encode("https://logos.example/full.png", "UTF-8")
        return "https://$host/v3/success?userSecret=the-secret&tokenID=token-1&userID=user-connect-1" +
            "&accessCode=access-code-1&connectionID=connection-0123456789&bankId=ENBD-bank&fullLogoPng=$logo" +
            "&halfLogoPng=$logo&miniLogoPng=$logo&color=$color&name=ENBD&fullName=Emirates%20NBD"
    }

    private fun view(id: Int): View = controller.get().findViewById<View>(id)!!

    @Test
    fun theScreenOpensAndLoadsTheConnectPageWithTheConfiguration() {
        present()
        val loaded = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("connect.selnotix.co", loaded.host)
        assertEquals(TestSupport.APP_KEY, loaded.getQueryParameter("appKey"))
        assertEquals("true", loaded.getQueryParameter("showLogo"))
        assertEquals("false", loaded.getQueryParameter("isExperimental"))
        assertEquals("production", loaded.getQueryParameter("environment"))
        assertEquals("[\"AE\"]", loaded.getQueryParameter("countries"))
        assertEquals("true", loaded.getQueryParameter("isWebview"))
        assertEquals("false", loaded.getQueryParameter("isMobile"))
        assertEquals("ENBD-bank", loaded.getQueryParameter("bankID"))
    }

    @Test
    fun theSuccessRedirectStoresTheConnectionAndClosesTheScreen() {
        present()
        redirect(successUrl())
        awaitUntil { listener.connections.isNotEmpty() }
        val connection = listener.connections.single()
        assertEquals("user-connect-1", connection.userID)
        assertEquals("ENBDAEAD", connection.swiftCode)
        assertEquals("United Arab Emirates", connection.country)
        assertEquals("token-1", server.requests("/auth/ExchangeToken").single().body.get("tokenID").asString)
        awaitUntil { controller.get().isFinishing }
        val listed = await<List<DapiConnection>> { s, f -> Dapi.getConnections(s, f) }.getOrThrow()
        assertEquals(listOf("user-connect-1"), listed.map { it.userID })
        assertEquals("the-secret", JSONObjectOf(listed.single().getParameters()).getString("userSecret"))
    }

    private fun JSONObjectOf(json: String) = org.json.JSONObject(json)

    @Test
    fun aRefusedExchangeShowsTheErrorAndTellsTheListener() {
        present()
        server.answerNext("/auth/ExchangeToken", Answer.HttpError(400, "INVALID_CREDENTIALS", "bad"))
        redirect(successUrl())
        awaitUntil { listener.failures.isNotEmpty() }
        assertEquals("INVALID_CREDENTIALS" to "ENBD-bank", listener.failures.single().let { it.first.type to it.second })
        awaitUntil { view(R.id.tv_error_msg).visibility == View.VISIBLE }
        assertEquals("Oops! It looks like you entered invalid credentials", (view(R.id.tv_error_msg) as TextView).text.toString())
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun theExitRedirectAsksForTheBankAndClosingWithNoConnectionIsADismissal() {
        present()
        redirect("https://connect.selnotix.co/v3/exit?bankName=Other%20Bank&iban=AE070331234567890123456")
        assertEquals(listOf("Other Bank" to "AE070331234567890123456"), listener.bankRequests)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        assertEquals(1, listener.dismissals)
    }

    @Test
    fun aLaterScreenClosedWithoutAConnectionIsADismissalAfterAnEarlierSuccess() {
        present()
        redirect(successUrl())
        awaitUntil { listener.connections.isNotEmpty() && controller.get().isFinishing }
        controller.destroy()
        assertEquals(1, listener.connections.size)
        assertEquals(0, listener.dismissals)

        present(null)
        redirect("https://connect.selnotix.co/v3/exit?bankName=Mashreq&iban=AE070331234567890123456")
        controller.destroy()
        assertEquals(listOf("Mashreq" to "AE070331234567890123456"), listener.bankRequests)
        assertEquals(1, listener.dismissals)

        present("ADCBAEAA-bank")
        Dapi.dismissConnect()
        controller.destroy()
        assertEquals(2, listener.dismissals)
    }

    @Test
    fun dismissConnectClosesAnOpenScreenAndOnlyLogsWithNone() {
        present()
        controller.recreate()
        assertEquals(0, listener.dismissals)
        Dapi.dismissConnect()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        assertEquals(1, listener.dismissals)

        ShadowLog.clear()
        Dapi.dismissConnect()
        assertTrue(ShadowLog.getLogsForTag("DapiError").any { it.msg == "Connect component is not alive" })
    }

    @Test
    fun aRedirectFromAnotherHostIsIgnored() {
        present()
        redirect(successUrl(host = "elsewhere.example"))
        TestSupport.settle()
        assertTrue(server.requests("/auth/ExchangeToken").isEmpty())
        assertTrue(listener.connections.isEmpty() && listener.failures.isEmpty())
    }
}
