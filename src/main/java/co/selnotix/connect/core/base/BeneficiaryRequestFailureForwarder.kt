/*
 * BeneficiaryConnectionAction uses it to pass a request's DapiError unchanged to the caller's
 * failure callback.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class BeneficiaryRequestFailureForwarder(
    private val onFailure: (DapiError) -> Unit
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
