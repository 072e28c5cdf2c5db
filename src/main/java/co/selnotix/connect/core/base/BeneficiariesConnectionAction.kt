/*
 * Builds a beneficiaries request for a resolved connection, using ConnectionProcessor's shared
 * networking source, and puts it on the shared queue. Results reach the caller's onSuccess and
 * onFailure through the wrapper callbacks handed to the request.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.BeneficiariesRequest

internal class BeneficiariesConnectionAction(
    private val onSuccess: (DapiBeneficiariesResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit,
) : (InternalDapiConnection) -> Unit {

    override fun invoke(internalConnection: InternalDapiConnection) {
        val request = BeneficiariesRequest(
            ConnectionProcessor.networkingSource,
            internalConnection,
            ConnectionProcessorGetBeneficiariesSuccess(onSuccess),
            ConnectionProcessorGetBeneficiariesFailure(onFailure)
        )

        // Nothing is returned here; the outcome arrives only through those callbacks.
        ConnectionProcessor.networkingQueue.enqueue(request)
    }
}
