/*
 * Builds and sends a request for the connection's cards. The body getter adds the cards action to
 * the common request fields, and activate passes that body and mfaBody to the networking source.
 * Results go to the caller's success or failure handler, then to onComplete.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class CardsRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val onSuccess: (DapiCardsResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : DapiRequest {

    /**
     * On both paths the caller's handler runs before onComplete, so completion is signalled only
     * after the result has been delivered. The returned Disposable is the one the networking
     * source gives back.
     */
    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.getCards(
            body,
            mfaBody,
            { onSuccess(it); onComplete.invoke() },
            { onFailure(it); onComplete.invoke() }
        )
    }

    /**
     * This is a getter, so the map is rebuilt from the current configuration on every read.
     */
    override val body: HashMap<String, Any?> get() {
        val extraBody = Dapi.configurations.extraBody
        // userSecret!! throws a NullPointerException when no user secret is available, before
        // any request is sent.
        val requestBody = getBasicRequestBody(connection, userSecret!!, extraBody)
        requestBody["action"] = Dapi.configurations.endpoints.getCards
        return requestBody
    }
}
