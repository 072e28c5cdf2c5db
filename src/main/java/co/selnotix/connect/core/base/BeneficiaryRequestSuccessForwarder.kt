/*
 * Wraps the caller's success callback for a CreateBeneficiaryRequest and passes each
 * DapiCreateBeneficiaryResponse through unchanged; BeneficiaryConnectionAction builds it around
 * its onSuccess.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse

internal class BeneficiaryRequestSuccessForwarder(
    private val onSuccess: (DapiCreateBeneficiaryResponse) -> Unit
) : (DapiCreateBeneficiaryResponse) -> Unit {
    override fun invoke(response: DapiCreateBeneficiaryResponse) {
        onSuccess(response)
    }
}
