/*
 * Delinks the user for a connection over the network, then removes that connection from the cache
 * before reporting back. A successful delink and the session-ending errors both delete the cached
 * connection and call onSuccess. Session errors pass null because no delink response exists. Any
 * other error goes to onFailure and leaves the cached connection in place.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiDelinkUserResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection

internal class ConnectionProcessorDeleteConnectionHandler(
    private val onSuccess: (DapiDelinkUserResponse?) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : (InternalDapiConnection) -> Unit {
    override fun invoke(internalConnection: InternalDapiConnection) {
        val delinkCallback = { result: DapiDelinkUserResponse ->
            ConnectionProcessor.connectionCacheSource.deleteConnection(internalConnection) {
                onSuccess(result)
            }
        }

        val delinkError = { error: DapiError ->
            when (error.type) {
                // These errors still count as success, so the stale connection is removed locally.
                DapiError.SESSION_EXPIRED,
                DapiError.SESSION_INVALIDATED,
                DapiError.UNAUTHORIZED -> {
                    ConnectionProcessor.connectionCacheSource.deleteConnection(internalConnection) {
                        onSuccess(null)
                    }
                }
                else -> {
                    onFailure(error)
                }
            }
        }

        ConnectionProcessor.networkingSource.delinkUser(
            internalConnection,
            delinkCallback,
            delinkError
        )
    }
}
