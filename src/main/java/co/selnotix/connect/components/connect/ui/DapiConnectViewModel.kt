/*
 * Drives the last steps of a bank connection: exchanging the token, caching the connection, then
 * fetching account metadata and caching the enriched connection before reporting success. connect
 * starts the chain and, once the first cache write succeeds, hands the metadata request to the
 * networking queue; that request's callbacks are the ones built in getMetadataRequest. Every
 * failing step posts the error to exchangeTokenLiveData and reports it with the bank ID to the
 * connect listener, and only the final step posts success. Subscriptions and queued requests are
 * kept so onCleared can release them.
 */
package co.selnotix.connect.components.connect.ui

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.requests.AccountsMetaDataRequest
import co.selnotix.connect.data.networking.requests.DapiRequest
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.insertOrReinsertConnection
import co.selnotix.connect.utils.livedata.SingleStateLiveData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

@SuppressLint("CheckResult")
internal class DapiConnectViewModel(
    private val networkingSource: NetworkingSource,
    private val networkingQueue: NetworkingQueue,
    private val connectionCacheSource: DapiConnectionCacheSource
) : ViewModel() {

    val exchangeTokenLiveData = SingleStateLiveData<Unit>()

    /**
     * Queued metadata requests, tracked so onCleared can hand them back to the queue for disposal.
     */
    val requests = mutableListOf<DapiRequest>()
    val disposables = CompositeDisposable()

    fun connect(request: AccountsMetaDataRequest, userSecret: String) {
        networkingSource.exchangeToken(
            request.connection.userID,
            request.connection.connectionID,
            request.connection.accessCode,
            request.connection.tokenID,
            {
                // The returned subscription can be null, in which case nothing is added to
                // disposables.
                insertOrReinsertConnection(
                    connectionCacheSource,
                    request.connection,
                    userSecret,
                    { enqueueMetadata(request) },
                    { error ->
                        exchangeTokenLiveData.postError(error)
                        fireOnConnectionFailureCallback(error, request.connection)
                    })?.addTo(disposables)

            },
            { error ->
                exchangeTokenLiveData.postError(error)
                fireOnConnectionFailureCallback(error, request.connection)
            }).addTo(disposables)
    }

    fun getMetadataRequest(
        connection: InternalDapiConnection,
        userSecret: String
    ): AccountsMetaDataRequest {
        return AccountsMetaDataRequest(networkingSource, connection,
            {
                // Copies the fetched metadata into the connection before it is cached again, so
                // the stored copy includes swiftCode and the country name.
                connection.swiftCode = it.accountsMetadata.swiftCode
                connection.country = it.accountsMetadata.country.name
                insertOrReinsertConnection(
                    connectionCacheSource,
                    connection,
                    userSecret,
                    {
                        // Listeners get the public form of the connection, not the internal one.
                        val publicConnection = connection.generatePublicConnection()
                        exchangeTokenLiveData.postSuccess(Unit)
                        fireOnConnectionSuccessfulCallback(publicConnection)
                    }, { error ->
                        exchangeTokenLiveData.postError(error)
                        fireOnConnectionFailureCallback(error, connection)
                    })?.addTo(disposables)
            }, { error ->
                exchangeTokenLiveData.postError(error)
                fireOnConnectionFailureCallback(
                    error,
                    connection
                )
            })

    }

    private fun fireOnConnectionFailureCallback(
        error: DapiError,
        demoConnection: InternalDapiConnection
    ) {
        // Only the bank ID of the failed connection reaches the listener.
        Dapi.connectListener?.onConnectionFailure(error, demoConnection.bankID)
    }

    private fun fireOnConnectionSuccessfulCallback(connection: DapiConnection) {
        Dapi.connectListener?.onConnectionSuccessful(connection)
    }

    /**
     * Reached only from connect's cache success callback; the request is also recorded so
     * onCleared can dispose it.
     */
    private fun enqueueMetadata(request: AccountsMetaDataRequest) {
        networkingQueue.enqueue(request)
        requests.add(request)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the queued requests before the list is cleared, since that list is what is
        // passed to dispose.
        networkingQueue.dispose(requests)
        disposables.clear()
        requests.clear()

    }

}
