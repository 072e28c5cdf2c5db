package com.selnotix

import co.selnotix.connect.TestSupport
import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.TestSupport.server
import co.selnotix.stubs.ReactNativeJsStandIn
import co.selnotix.stubs.ReactNativeJsStandIn.JsPromise
import co.selnotix.stubs.ShadowArguments

import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.shell.MainReactPackage

import elvinor.tadbeer.MainActivity
import elvinor.tadbeer.MainApplication

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Instrumenting the bridge package lets the registered ShadowArguments shadow act on its classes
 * under Robolectric.
 */
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
@RunWith(RobolectricTestRunner::class)
class ReactNativeBridgeTest {

    private lateinit var js: ReactNativeJsStandIn
    private lateinit var module: DapiConnectModule

    @Before
    fun setUp() {
        TestSupport.prepare()
        js = ReactNativeJsStandIn(TestSupport.application)
        // The package must create exactly one native module, and it must be a DapiConnectModule.
        module = DapiConnectPackage().createNativeModules(js.context).single() as DapiConnectModule
    }

    /** Calls a module method as JS would and waits for its promise. */
    private fun call(method: (JsPromise) -> Unit): JsPromise = JsPromise().also { promise ->
        method(promise)
        // Waiting runs the main looper, so promises settled by posted work are seen.
        awaitUntil { promise.isSettled }
    }

    private fun start() = call { module.start(TestSupport.APP_KEY, "client-rn", JavaOnlyMap.of("environment", "SANDBOX"), it) }

    @Test
    fun jsStartsTheSdkAndWorksWithAConnection() {
        assertEquals(null, start().code)
        // A resolved start leaves the code null, and starting again while already started rejects
        // with DAPI_ALREADY_STARTED.
        assertEquals("DAPI_ALREADY_STARTED", start().code)

        // create resolves with the stored connection, which getConnections then lists first,
        // carrying the colours from the creation parameters.
        val created = call { module.create(TestSupport.connectionParameters("rn-secret"), it) }.value as ReadableMap
        val connections = call { module.getConnections(it) }.value as ReadableArray
        val connection = connections.getMap(0)!!
        assertEquals(created.getString("userID"), connection.getString("userID"))
        assertEquals("#112233", connection.getMap("color")!!.getString("primaryColor"))

        val accounts = (call { module.getAccounts(connection, it) }.value as ReadableMap).getArray("accounts")!!
        val account = accounts.getMap(0)!!
        assertEquals(1000.0, account.getMap("balance")!!.getDouble("amount"), 0.0)
        assertEquals("AED", account.getMap("currency")!!.getString("code"))
        // A second getAccounts still returns the hlAPIStep key, but with a JS null value.
        assertEquals(ReadableType.Null, (call { module.getAccounts(connection, it) }.value as ReadableMap).getType("hlAPIStep"))

        val beneficiary = JavaOnlyMap.of("name", "Jane Doe", "iban", "AE070331234567890123456", "country", "AE")
        module.createTransfer(connection, account, beneficiary, 100.0, "rent")
        awaitUntil { js.events.any { it.first == "onTransferSuccess" } }
        val success = js.events.single { it.first == "onTransferSuccess" }.second as ReadableMap
        assertEquals(100.0, success.getDouble("amount"), 0.0)
        assertTrue(success.getString("reference")!!.startsWith("REF-"))

        call { module.delete(connection, it) }
        assertEquals(0, (call { module.getConnections(it) }.value as ReadableArray).size())
    }

    @Test
    fun aDapiErrorRejectsWithItsTypeAndMessage() {
        start()
        // This connection is built but never stored, so getAccounts rejects before any request
        // reaches the server.
        val stranger = JsonConvert.jsonToReact(org.json.JSONObject(com.google.gson.Gson().toJson(TestSupport.newInternalConnection().generatePublicConnection())))
        val rejected = call { module.getAccounts(stranger, it) }
        assertEquals("CONNECTION_NOT_FOUND", rejected.code)
        assertEquals("Invalid connection", rejected.message)
        assertTrue(server.requests("/data/accounts/get").isEmpty())
    }

    @Test
    fun jsonConvertKeepsNestedValuesBothWays() {
        val input = JavaOnlyMap.of(
            "text", "x", "whole", 3, "fraction", 2.5, "flag", true, "nothing", null,
            "nested", JavaOnlyMap.of("key", "value"), "list", JavaOnlyArray.of(1, 1.5, "two", false, 4)
        )
        // Whole numbers stay integers in the JSON, and a null value becomes JSON null.
        val json = JsonConvert.reactToJSON(input)
        assertEquals(3, json.get("whole"))
        assertEquals(2.5, json.getDouble("fraction"), 0.0)
        assertTrue(json.isNull("nothing"))
        assertEquals(1.5, json.getJSONArray("list").getDouble(1), 0.0)

        val back = JsonConvert.jsonToReact(json)
        assertEquals("x", back.getString("text"))
        assertEquals(3, back.getInt("whole"))
        assertEquals(2.5, back.getDouble("fraction"), 0.0)
        assertTrue(back.getBoolean("flag"))
        assertTrue(back.isNull("nothing"))
        assertEquals("value", back.getMap("nested")!!.getString("key"))
        // Numbers inside the list come back as doubles, so 1 and 4 return as 1.0 and 4.0.
        assertEquals(listOf<Any?>(1.0, 1.5, "two", false, 4.0), back.getArray("list")!!.toArrayList())
        // 1700000000000 is beyond the Int range, and it is read as the double 1.7e12 both as a
        // field and as an array element.
        val parsed = JsonConvert.jsonToReact(org.json.JSONObject("{\"at\":1700000000000,\"times\":[1700000000000]}"))
        assertEquals(1.7e12, parsed.getDouble("at"), 0.0)
        assertEquals(1.7e12, parsed.getArray("times")!!.getDouble(0), 0.0)
    }

    @Test
    fun theAppStartsMainActivityWithTheSdksPackage() {
        // getMainComponentName is not public, so it is reached by reflection on an activity built
        // directly.
        val componentName = MainActivity::class.java.getDeclaredMethod("getMainComponentName").apply { isAccessible = true }
        assertEquals("TadbeerApp", componentName.invoke(MainActivity()))

        // getPackages is declared on ReactNativeHost and is not public, so it is looked up there
        // and invoked on the app's host.
        val packages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
        val listed = packages.invoke(MainApplication().reactNativeHost) as List<*>
        assertEquals(listOf(MainReactPackage::class.java, DapiConnectPackage::class.java), listed.map { it!!.javaClass })

        val packageManager = TestSupport.application.packageManager
        // The launcher intent is resolved from the app's manifest, so this checks that
        // MainActivity is the launch entry.
        val launcher = packageManager.getLaunchIntentForPackage(TestSupport.application.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
    }
}
