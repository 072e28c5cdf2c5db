/*
 * Fetches a connection's account metadata by enqueuing a metadata request on the shared networking
 * queue. Its success and error lambdas only forward to onSuccess and onFailure. Unlike the
 * accounts fetch, it stores nothing on the connection or in the cache.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.AccountsMetaDataRequest

internal class ConnectionProcessorGetAccountsMetaDataConnectionHandler(
    private val onSuccess: (DapiAccountsMetaDataResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : (InternalDapiConnection) -> Unit {
    override fun invoke(internalConnection: InternalDapiConnection) {
        ConnectionProcessor.networkingQueue.enqueue(
            AccountsMetaDataRequest(
                ConnectionProcessor.networkingSource,
                internalConnection,
                { accountsMetaDataResponse: DapiAccountsMetaDataResponse ->
                    onSuccess(accountsMetaDataResponse)
                },
                { error: DapiError ->
                    onFailure(error)
                }
            )
        )
    }
}
