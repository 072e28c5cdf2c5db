/*
 * Failure callback for fetching beneficiaries; it hands the error unchanged to onFailure.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class ConnectionProcessorGetBeneficiariesFailure(
    private val onFailure: (DapiError) -> Unit
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
