/*
 * Passes each wire beneficiaries error to the wrapped onFailure handler unchanged.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class WireBeneficiariesFailureCallback(private val onFailure: (DapiError) -> Unit) :
    (DapiError) -> Unit {
    override fun invoke(error: DapiError) = onFailure.invoke(error)
}
