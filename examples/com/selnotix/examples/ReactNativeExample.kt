/*
 * Plays the JS side of the app against the native module. call gives each promise-based method a
 * JsPromise, waits for it to settle and returns its value, which later steps cast to bridge types.
 * The connection map from getConnections and the first account map from getAccounts feed
 * createTransfer and delete, so the calls must run in this order.
 */
package com.selnotix.examples

import android.os.Looper

import co.selnotix.stubs.AndroidKeyStoreStandIn
import co.selnotix.stubs.ApiServerStandIn
import co.selnotix.stubs.ReactNativeJsStandIn
import co.selnotix.stubs.ReactNativeJsStandIn.JsPromise
import co.selnotix.stubs.ShadowArguments

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.selnotix.DapiConnectModule
import com.selnotix.DapiConnectPackage

import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The JS side of the app, played through the React Native bridge: the module comes from
 * DapiConnectPackage on a React context, and each call is made as JS would make it, with a
 * Promise that prints what settles it. Run it with:
 * mvn test -Dtest=ReactNativeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
@RunWith(RobolectricTestRunner::class)
class ReactNativeExample {

    private fun call(name: String, method: (JsPromise) -> Unit): Any? {
        // A null code means the promise was resolved; otherwise it was rejected with that code and
        // message.
        val promise = JsPromise { println(if (it.code == null) "$name resolved: ${it.value}" else "$name rejected: ${it.code}: ${it.message}") }
        method(promise)
        // Drains the main looper until the promise settles, so module work delivered there can
        // run. The settled value is then handed to the next step.
        while (!promise.isSettled) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return promise.value
    }

    @Test
    fun run() {
        AndroidKeyStoreStandIn.install()
        ApiServerStandIn.instance.appKeys.add("example-app-key")
        val js = ReactNativeJsStandIn(RuntimeEnvironment.getApplication())
        // single() throws unless the package creates exactly one module.
        val module = DapiConnectPackage().createNativeModules(js.context).single() as DapiConnectModule
        println("module ${module.name}")

        call("start") { module.start("example-app-key", "example-client", JavaOnlyMap.of("environment", "SANDBOX"), it) }
        val parameters = JSONObject()
            .put("clientUserID", "example-client").put("userID", "example-user-0002").put("bankId", "ADCBAEAA-bank")
            .put("name", "ADCB").put("fullName", "Abu Dhabi Commercial Bank").put("accessCode", "access-code-2")
            .put("connectionID", "connection-9876543210").put("tokenID", "token-id-2")
            .put("fullLogoPng", "https://logos.example/full.png").put("halfLogoPng", "https://logos.example/half.png")
            .put("miniLogoPng", "https://logos.example/mini.png").put("userSecret", "example-user-secret-2")
            .put("color", JSONObject().put("primaryColor", "#223344").put("secondaryColor", "#556677"))
        call("create") { module.create(parameters.toString(), it) }
        // The result is cast to an array, and its first map is used as the connection for every
        // later call.
        val connection = (call("getConnections") { module.getConnections(it) } as ReadableArray).getMap(0)!!
        val accounts = call("getAccounts") { module.getAccounts(connection, it) } as ReadableMap
        val account = accounts.getArray("accounts")!!.getMap(0)!!

        val beneficiary = JavaOnlyMap.of("name", "Jane Doe", "iban", "AE070331234567890123456", "country", "AE")
        // This call returns no promise. Its outcome is sent as an event, so the loop below watches
        // js.events instead.
        module.createTransfer(connection, account, beneficiary, 75.5, "gift")
        while (js.events.none { it.first == "onTransferSuccess" || it.first == "onTransferFailure" }) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Prints every event received, not only the transfer result.
        js.events.forEach { (name, data) -> println("event $name: $data") }
        call("delete") { module.delete(connection, it) }
    }
}
