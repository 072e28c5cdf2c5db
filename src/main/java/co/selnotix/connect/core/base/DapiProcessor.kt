/*
 * Handles SDK startup, listing connections, opening and closing the connect screen, and teardown,
 * using shared state held on Dapi. start reads cached SDK variables first and reports success
 * right away if any are cached. It then loads the stored connections and calls initSdk with their
 * user IDs to refresh and re-cache the variables. The subscriptions made by start and
 * getConnections go into one CompositeDisposable, which destroy clears before resetting Dapi.
 * presentConnect and dismissConnect need a successful start first.
 */
package co.selnotix.connect.core.base

import android.content.Intent
import android.util.Log

import co.selnotix.connect.components.connect.ui.DapiConnectActivity
import co.selnotix.connect.data.models.DapiConfigurations
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.di.Injector
import co.selnotix.connect.utils.constants.BundleConstants

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

object DapiProcessor {
    /**
     * dismissConnect calls finishActivity on this when it is set, and only logs an error when it
     * is null.
     */
    var finishConnectActivityListener: FinishConnectActivityListener? = null

    internal val networkingSource = Injector.injectNetworkingSource()
    internal val sdkVariablesCacheSource = Injector.injectSdkVariablesCacheSource()
    private val connectionCacheSource = Injector.injectDapiConnectionCacheSource()

    /**
     * destroy clears this container rather than disposing it, so it can still take new
     * subscriptions if start is called again.
     */
    internal val disposables = CompositeDisposable()

    @JvmStatic
    fun start(
        onSuccess: () -> Unit,
        onFailure: (DapiError) -> Unit
    ) {
        // Set once cached SDK variables have already reported success, so the
        // later network refresh doesn't fire the callbacks a second time.
        var isCallbackFired = false

        val disposable = sdkVariablesCacheSource.getSdkVariables(
            onSuccess = {
                if (it.isNotEmpty()) {
                    // Only the first cached entry is used. An empty cache skips this early
                    // success, so the caller waits for the network result.
                    Dapi.sdkVariables = it.first()
                    isCallbackFired = true
                    Dapi.isStarted = true
                    onSuccess()
                }
                val connectionsDisposable = connectionCacheSource.getConnectionsOnce(
                    onSuccess = { connections ->
                        var usersIDs: Array<String> = arrayOf()
                        connections.forEach { usersIDs = usersIDs.plus(it.userID) }
                        networkingSource.initSdk(
                            Dapi.application!!.packageName,
                            usersIDs,
                            onSuccess = { sdkVariablesResponse ->
                                Dapi.sdkVariables = sdkVariablesResponse
                                sdkVariablesCacheSource.insertSdkVariables(sdkVariablesResponse)
                                if (!isCallbackFired) {
                                    // This runs only when nothing was cached. With a cache hit,
                                    // the refreshed variables still replace Dapi.sdkVariables and
                                    // the cache, but onSuccess is not called a second time.
                                    Dapi.isStarted = true
                                    onSuccess()
                                }
                            },
                            onFailure = { dapiError ->
                                if (!isCallbackFired) {
                                    // Failures from initSdk or the connection lookup reach the
                                    // caller only if no cached success fired. Otherwise Dapi stays
                                    // started with the cached variables.
                                    Dapi.isStarted = false
                                    onFailure(dapiError)
                                }
                            }
                        ).addTo(disposables)
                    },
                    onFailure = { dapiError ->
                        if (!isCallbackFired) {
                            Dapi.isStarted = false
                            onFailure(dapiError)
                        }
                    }
                )
                connectionsDisposable?.addTo(disposables)
            },
            onFailure = {
                onFailure(it)
                Dapi.isStarted = false
            }
        )

        disposable?.addTo(disposables)
    }

    @JvmStatic
    fun getConnections(
        onSuccess: (List<DapiConnection>) -> Unit,
        onFailure: (DapiError) -> Unit
    ) {
        // isStarted and sdkVariables are not checked here, so connections can be read before start
        // has completed.
        doConnectionsCheck()

        // Each stored connection is mapped through generatePublicConnection. An empty store gives
        // an empty list to onSuccess.
        val disposable = connectionCacheSource.getConnectionsOnce(
            onSuccess = {
                val publicConnections = ArrayList<DapiConnection>()
                it.forEach { connection ->
                    publicConnections.add(connection.generatePublicConnection())
                }
                onSuccess(publicConnections)
            },
            onFailure = {
                onFailure(it)
            }
        )

        disposable?.addTo(disposables)
    }

    @JvmStatic
    fun presentConnect(bankID: String?) {
        doStartChecks()

        val intent = Intent(Dapi.application, DapiConnectActivity::class.java)
        // This flag is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null bankID is put into the extras as it is.
        intent.putExtra(BundleConstants.BANK_ID, bankID)
        Dapi.application!!.startActivity(intent)
    }

    @JvmStatic
    fun dismissConnect() {
        doStartChecks()

        if (finishConnectActivityListener != null) {
            finishConnectActivityListener!!.finishActivity()
        } else {
            Log.e("DapiError", "Connect component is not alive")
        }
    }

    @JvmStatic
    fun destroy() {
        // Clearing disposes the pending subscriptions, so their callbacks do not run against the
        // Dapi fields reset below.
        disposables.clear()
        NetworkingQueue.destroy()
        ConnectionProcessor.disposables.clear()

        Dapi.isStarted = false
        Dapi.application = null
        Dapi.sdkVariables = null
        Dapi.appKey = null
        Dapi.clientUserID = null
        // Configurations go back to a default instance instead of null.
        Dapi.configurations = DapiConfigurations()
        Dapi.connectListener = null
        Dapi.transferListener = null
    }

    fun doStartChecks() {
        // The checks run in this order, so after destroy the first failure is always the start
        // message.
        if (!Dapi.isStarted) throw IllegalStateException("DapiError: Dapi.start() must be called")
        if (Dapi.clientUserID == null) throw IllegalStateException("DapiError: Dapi#clientUserID must NOT be null")
        if (Dapi.application == null) throw IllegalStateException("DapiError: Missing application object")
        if (Dapi.sdkVariables == null) throw IllegalStateException("Dapi hasn't started yet")
    }

    fun doConnectionsCheck() {
        // This is a lighter check than doStartChecks, used by getConnections.
        if (Dapi.clientUserID == null) throw IllegalStateException("DapiError: Dapi#clientUserID must NOT be null")
        if (Dapi.application == null) throw IllegalStateException("DapiError: Missing application object")
    }

    interface FinishConnectActivityListener {
        fun finishActivity()
    }
}
