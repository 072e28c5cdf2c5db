/*
 * Same request shape as the identity request, aimed at NetworkingSource.getWireBeneficiaries:
 * activate sends a freshly built body plus mfaBody and routes the response to onSuccess or
 * onFailure.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiWireBeneficiariesResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class WireBeneficiariesRequest(
    private val networkingSource: NetworkingSource,
    override val connection: InternalDapiConnection,
    private val onSuccess: (DapiWireBeneficiariesResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : DapiRequest {


    /**
     * Completion is signalled only after the matching callback returns, on success and failure
     * alike, so anything chained on onComplete sees the result already delivered.
     */
    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.getWireBeneficiaries(
            body,
            mfaBody,
            {
                onSuccess(it)
                onComplete()
            },
            {
                onFailure(it)
                onComplete()
            }
        )
    }


    /**
     * A custom getter, so Dapi.configurations is read anew on every access; a null userSecret
     * makes the !! throw.
     */
    override val body get() = getBasicRequestBody(connection, userSecret!!, Dapi.configurations.extraBody)
        .apply { put("action", Dapi.configurations.endpoints.getBeneficiaries) }
}
