/*
 * Success callback for fetching beneficiaries; it passes the response unchanged to onSuccess
 * without inspecting or storing it.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse

internal class ConnectionProcessorGetBeneficiariesSuccess(
    private val onSuccess: (DapiBeneficiariesResponse) -> Unit
) : (DapiBeneficiariesResponse) -> Unit {
    override fun invoke(response: DapiBeneficiariesResponse) {
          onSuccess(response)
    }
}
