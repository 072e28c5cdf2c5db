/*
 * Forwards a DapiError unchanged to the onFailure lambda it was constructed with.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class BeneficiariesFailureForwarder(
    private val onFailure: (DapiError) -> Unit,
) : (DapiError) -> Unit {

    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
