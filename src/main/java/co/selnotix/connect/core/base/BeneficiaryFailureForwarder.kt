/*
 * Passes each DapiError straight to the wrapped failure callback, unchanged and with no extra
 * handling.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class BeneficiaryFailureForwarder(
    private val onFailure: (DapiError) -> Unit
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
