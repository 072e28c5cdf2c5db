/*
 * Stores a cards response's card list on both connection objects and saves the internal one to the
 * connection cache, all before calling onSuccess.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.InternalDapiConnection

internal class CardsRequestSuccessCallback(
    private val internalConnection: InternalDapiConnection,
    private val connection: DapiConnection,
    private val onSuccess: (DapiCardsResponse) -> Unit,
) : (DapiCardsResponse) -> Unit {

    override fun invoke(response: DapiCardsResponse) {
        // Separate toMutableList copies keep the two connections from sharing one list.
        internalConnection.cards = response.cards.toMutableList()
        connection.cards = response.cards.toMutableList()

        ConnectionProcessor.connectionCacheSource.updateConnection(internalConnection)

        onSuccess(response)
    }
}
