/*
 * Bridges the connection cache to its callers. A process-wide instance holds a Repository; read
 * methods subscribe to the repository's Rx sources on the io scheduler and hand either the list or
 * a LOCAL_STORE_ERROR to callbacks on the main thread. Write methods forward to the repository,
 * after encryption where it is needed. getInstance must run before any other method, since each
 * one reads the stored repository with !!.
 */
package co.selnotix.connect.data.cache.processors

import android.util.Log

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.Repository
import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.utils.ErrorProcessor
import co.selnotix.connect.utils.crypto.encrypt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class DapiConnectionCacheProcessor private constructor() : DapiConnectionCacheSource {

    companion object {
        private var instance: DapiConnectionCacheSource? = null
        private var repository: Repository? = null

        /**
         * Only the first call stores its repository and builds the instance; later calls return
         * that instance and ignore their argument.
         */
        fun getInstance(repository: Repository): DapiConnectionCacheSource {
            if (instance == null) {
                this.repository = repository
                instance = DapiConnectionCacheProcessor()
            }

            return instance!!
        }
    }


    override fun getConnections(
        onSuccess: (List<InternalDapiConnection>) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable? {
        // Throws NullPointerException if getInstance has not been called yet or
        // Dapi.clientUserID returns null.
        val connectionsRSingle = repository!!.getConnections(Dapi.clientUserID!!)
        // Work runs on the io scheduler and callbacks arrive on the main thread. debounce passes a
        // list on only after 200 ms without a newer one, so a burst of table changes reaches
        // onSuccess once, with the last list. It comes before observeOn, which it would otherwise
        // move off the main thread.
        return connectionsRSingle?.subscribeOn(Schedulers.io())
            ?.debounce(200, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ result ->
                onSuccess.invoke(result)
            }, { error ->
                Log.e("DapiError", error.message.toString())
                ErrorProcessor.returnErrorCallback(DapiError(DapiError.LOCAL_STORE_ERROR, "Connections Database Error"), onFailure)
            })
            ?: run {
                // Reached when the repository returns null instead of a stream; onFailure gets the
                // same error and no Disposable is returned.
                ErrorProcessor.returnErrorCallback(DapiError(DapiError.LOCAL_STORE_ERROR, "Connections Database Error"), onFailure)
                null
            }
    }

    override fun getConnectionsOnce(
        onSuccess: (List<InternalDapiConnection>) -> Unit,
        onFailure: (DapiError) -> Unit
    ): Disposable? {
        val connectionsRSingle = repository!!.getConnectionsOnce(Dapi.clientUserID!!)

        // Unlike getConnections there is no debounce, since a Single emits one list and then
        // completes.
        return connectionsRSingle?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ result ->
                onSuccess.invoke(result)
            }, { error ->
                Log.e("DapiError", error.message.toString())
                ErrorProcessor.returnErrorCallback(DapiError(DapiError.LOCAL_STORE_ERROR, "Connections Database Error"), onFailure)
            })
            ?: run {
                ErrorProcessor.returnErrorCallback(DapiError(DapiError.LOCAL_STORE_ERROR, "Connections Database Error"), onFailure)
                null
            }
    }

    override fun insertConnection(connection: InternalDapiConnection, userSecret: String, action: () -> Unit) {
        // encrypt reports success as a Boolean; when it returns false, nothing is stored and
        // action is never invoked, so the caller gets no signal.
        if (connection.encrypt(userSecret))
            repository!!.insertDapiConnection(connection) { action.invoke() }
    }


    override fun deleteConnection(
        internalDapiConnection: InternalDapiConnection,
        action: () -> Unit
    ) {
        // Only the connection's userID is passed on, and action runs from the repository's
        // completion lambda.
        repository!!.deleteDapiConnection(internalDapiConnection.userID) { action.invoke() }
    }

    override fun updateConnection(connection: InternalDapiConnection) {
        // Neither update takes a callback, so callers cannot tell when or whether the write
        // finished.
        repository!!.updateConnection(connection)
    }

    override fun updateAccounts(userID: String, accounts: List<DapiAccountsResponse.DapiAccount>) {
        repository!!.updateAccounts(userID, accounts)
    }


}
