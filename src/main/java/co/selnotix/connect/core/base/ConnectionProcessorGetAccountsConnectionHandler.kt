/*
 * Fetches a connection's accounts by enqueuing an accounts request on the shared networking queue
 * instead of calling the networking source directly. On success the returned list is copied into
 * both the internal and the public connection, and the internal one is saved to the cache. Only
 * after that is onSuccess called. Errors go straight to onFailure and nothing is saved.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.AccountsRequest

internal class ConnectionProcessorGetAccountsConnectionHandler(
    private val connection: DapiConnection,
    private val onSuccess: (DapiAccountsResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : (InternalDapiConnection) -> Unit {
    override fun invoke(internalConnection: InternalDapiConnection) {
        val success = { accountResponse: DapiAccountsResponse ->
            // Update the internal accounts locally and in connections
            internalConnection.accounts = accountResponse.accounts.toMutableList()
            connection.accounts = accountResponse.accounts.toMutableList()
            ConnectionProcessor.connectionCacheSource.updateConnection(internalConnection)

            // Flow completed successfully
            onSuccess(accountResponse)
        }

        val failure = { error: DapiError ->
            onFailure(error)
        }

        val accountRequest = AccountsRequest(
            ConnectionProcessor.networkingSource,
            internalConnection,
            success,
            failure
        )

        // The request is sent when the queue runs it, so neither callback fires during this call.
        ConnectionProcessor.networkingQueue.enqueue(accountRequest)
    }
}
