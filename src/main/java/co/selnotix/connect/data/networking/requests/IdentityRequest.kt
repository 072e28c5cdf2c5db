/*
 * Wraps an identity fetch as a DapiRequest: activate passes body and mfaBody to
 * NetworkingSource.getIdentity and forwards the result to the constructor callbacks.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class IdentityRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val onSuccess: (DapiIdentityResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : DapiRequest {


    /**
     * onComplete runs after the user callback on both paths, so it fires once the outcome is
     * delivered; the returned Disposable cancels the pending call.
     */
    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.getIdentity(
            body,
            mfaBody,
            {
                onSuccess(it)
                onComplete()
            },
            {
                onFailure(it)
                onComplete()
            })
    }

    /**
     * Recomputed on each read; throws if userSecret is null.
     */
    override val body get() = getBasicRequestBody(connection, userSecret!!, Dapi.configurations.extraBody)
            .apply { put("action", Dapi.configurations.endpoints.getIdentity) }

}
