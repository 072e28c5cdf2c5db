/*
 * Turns a ready connection into a create-beneficiary network call. When invoked with an
 * InternalDapiConnection, it builds a CreateBeneficiaryRequest from the stored beneficiary and
 * enqueues it on the ConnectionProcessor queue. The caller's callbacks are wrapped in forwarders
 * that pass the response or error through unchanged.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.CreateBeneficiaryRequest

internal class BeneficiaryConnectionAction(
    private val beneficiary: DapiBeneficiary,
    private val onSuccess: (DapiCreateBeneficiaryResponse) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : (InternalDapiConnection) -> Unit {
    override fun invoke(internalConnection: InternalDapiConnection) {
        val request = CreateBeneficiaryRequest(
            networkingSource = ConnectionProcessor.networkingSource,
            connection = internalConnection,
            beneficiary = beneficiary,
            onSuccess = BeneficiaryRequestSuccessForwarder(onSuccess),
            onFailure = BeneficiaryRequestFailureForwarder(onFailure)
        )
        ConnectionProcessor.networkingQueue.enqueue(request)
    }
}
