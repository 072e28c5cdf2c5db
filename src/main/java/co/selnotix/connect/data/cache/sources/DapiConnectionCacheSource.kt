/*
 * Declares the cache operations for stored connections: inserting, updating and deleting an
 * InternalDapiConnection, replacing the account list kept for a user ID, and reading the stored
 * connections through success and failure callbacks.
 */
package co.selnotix.connect.data.cache.sources

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import io.reactivex.disposables.Disposable

interface DapiConnectionCacheSource {
    fun insertConnection(
        connection: InternalDapiConnection,
        userSecret: String,
        action: () -> Unit
    )

    fun updateConnection(connection: InternalDapiConnection)
    fun updateAccounts(userID: String, accounts: List<DapiAccountsResponse.DapiAccount>)
    fun deleteConnection(
        internalDapiConnection: InternalDapiConnection,
        action: () -> Unit
    )
    /**
     * The nullable Disposable lets an implementation return null when nothing was subscribed, so
     * callers must check it before disposing.
     */
    fun getConnections(
        onSuccess: (connections: List<InternalDapiConnection>) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable?
    fun getConnectionsOnce(
        onSuccess: (connections: List<InternalDapiConnection>) -> Unit,
        onFailure: (error: DapiError) -> Unit
    ): Disposable?
}
