/*
 * Queues a cards request for a resolved connection. Unlike the identity and beneficiaries actions,
 * it also holds the public DapiConnection. This lets the success callback store the fetched cards
 * on both connection objects before the caller sees them.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.CardsRequest

internal class CardsConnectionAction(
    private val connection: DapiConnection,
    private val onSuccess: (DapiCardsResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit,
) : (InternalDapiConnection) -> Unit {

    override fun invoke(internalConnection: InternalDapiConnection) {
        val request = CardsRequest(
            ConnectionProcessor.networkingSource,
            internalConnection,
            CardsRequestSuccessCallback(
                internalConnection,
                connection,
                onSuccess
            ),
            CardsRequestFailureCallback(onFailure)
        )

        // The request now holds both callbacks, and invoke returns right after enqueueing.
        ConnectionProcessor.networkingQueue.enqueue(request)
    }
}
