/*
 * Holds the SDK's process-wide state and exposes its public entry points, each of which hands off
 * to DapiProcessor. start must come first and succeed only once. It records the application, app
 * key, client user ID and any configurations, then leaves DapiProcessor to finish startup and
 * report through onSuccess or onFailure. The other methods pass their arguments straight through.
 */
package co.selnotix.connect.core.base

import android.app.Application
import android.util.Log
import co.selnotix.connect.core.callbacks.OnDapiConnectListener
import co.selnotix.connect.core.callbacks.OnDapiTransferListener
import co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse
import co.selnotix.connect.data.models.DapiConfigurations
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError

object Dapi {

    @JvmStatic
    var connectListener: OnDapiConnectListener? = null
    @JvmStatic
    var transferListener: OnDapiTransferListener? = null
    @JvmStatic
    var clientUserID: String? = null
    internal var application: Application? = null
    internal var appKey: String? = null
    internal var sdkVariables: DapiSdkVariablesResponse? = null
    @JvmStatic
    var configurations: DapiConfigurations = DapiConfigurations()
    /**
     * Any caller can read this flag, but only code inside the module can set it.
     */
    @JvmStatic
    var isStarted = false
        internal set

    @JvmStatic
    @JvmOverloads
    fun start(
        application: Application,
        appKey: String,
        clientUserID: String? = null,
        configurations: DapiConfigurations? = null,
        onSuccess: () -> Unit,
        onFailure: (DapiError) -> Unit
    ) {
        // A second call is rejected through onFailure with DAPI_ALREADY_STARTED before any stored
        // field is overwritten.
        if (isStarted) {
            val error = DapiError(
                DapiError.DAPI_ALREADY_STARTED,
                "Dapi#start must be called only once."
            )
            Log.e("DapiError", "Dapi#start must be called only once.")
            onFailure.invoke(error)
            return
        }
        this.application = application
        this.appKey = appKey
        this.clientUserID = clientUserID
        // A null configurations argument keeps the current value, which starts as a default
        // DapiConfigurations.
        if (configurations != null) this.configurations = configurations
        DapiProcessor.start(onSuccess, onFailure)
    }

    @JvmStatic
    @JvmOverloads
    fun presentConnect(bankID: String? = null) {
        DapiProcessor.presentConnect(bankID)
    }

    @JvmStatic
    fun dismissConnect() {
        DapiProcessor.dismissConnect()
    }

    @JvmStatic
    fun getConnections(
        onSuccess: (List<DapiConnection>) -> Unit,
        onFailure: (DapiError) -> Unit
    ) {
        DapiProcessor.getConnections(
            { onSuccess.invoke(it) },
            { onFailure.invoke(it) }
        )
    }

    @JvmStatic
    fun destroy() {
        DapiProcessor.destroy()
    }
}
