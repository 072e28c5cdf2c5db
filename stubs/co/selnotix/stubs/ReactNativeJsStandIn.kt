package co.selnotix.stubs

import android.app.Application

import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for React Native's JS side, whose runtime is native code that loads only on a device:
 * a React context on the application whose device event emitter records each event, and a
 * Promise like the one JS gets back from a native method call. ShadowArguments, beside it, gives
 * the maps and arrays that JS would receive.
 */
class ReactNativeJsStandIn(application: Application) {

    val events = CopyOnWriteArrayList<Pair<String, Any?>>()

    val context: ReactApplicationContext = object : ReactApplicationContext(application) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            RCTDeviceEventEmitter { eventName, data -> events.add(eventName to data) } as T
    }

    /** A Promise that keeps what settles it; [onSettled] sees it too (the example prints it). */
    class JsPromise(private val onSettled: (JsPromise) -> Unit = {}) : Promise {
        var isSettled = false
            private set
        var value: Any? = null
            private set
        var code: String? = null
            private set
        var message: String? = null
            private set

        override fun resolve(value: Any?) {
            this.value = value
            settle()
        }

        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
            this.code = code
            this.message = message ?: throwable?.message
            settle()
        }

        private fun settle() {
            isSettled = true
            onSettled(this)
        }

        override fun reject(code: String?, message: String?) = reject(code, message, null, null)
        override fun reject(code: String?, throwable: Throwable?) = reject(code, null, throwable, null)
        override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
        override fun reject(throwable: Throwable) = reject(null, null, throwable, null)
        override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, null, throwable, userInfo)
        override fun reject(code: String?, userInfo: WritableMap) = reject(code, null, null, userInfo)
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = reject(code, null, throwable, userInfo)
        override fun reject(code: String?, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
        @Deprecated("as in Promise")
        override fun reject(message: String?) = reject(null, message, null, null)
    }
}
