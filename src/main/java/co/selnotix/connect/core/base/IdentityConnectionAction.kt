/*
 * Builds an identity request for a resolved connection from ConnectionProcessor's shared
 * networking source and enqueues it. The outcome goes through IdentityRequestSuccessCallback and
 * IdentityRequestFailureCallback, which forward straight to the caller's lambdas.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.IdentityRequest

internal class IdentityConnectionAction(
    private val onSuccess: (DapiIdentityResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit,
) : (InternalDapiConnection) -> Unit {

    override fun invoke(internalConnection: InternalDapiConnection) {
        val request = IdentityRequest(
            ConnectionProcessor.networkingSource,
            internalConnection,
            IdentityRequestSuccessCallback(onSuccess),
            IdentityRequestFailureCallback(onFailure)
        )

        // invoke returns right after this and never calls either lambda itself.
        ConnectionProcessor.networkingQueue.enqueue(request)
    }
}
