package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.InternalDapiConnection

/** Connection callback for wire transfers; does nothing with the connection. */
internal object WireTransferConnectionHandler : (InternalDapiConnection) -> Unit {
    /**
     * Stateless object, so a single shared instance serves as the callback.
     */
    override fun invoke(connection: InternalDapiConnection) {
    }
}
