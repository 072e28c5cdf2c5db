/*
 * Passes an identity response unchanged to the onSuccess lambda given at construction, with no
 * other side effect.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiIdentityResponse

internal class IdentityRequestSuccessCallback(
    private val onSuccess: (DapiIdentityResponse) -> Unit,
) : (DapiIdentityResponse) -> Unit {

    override fun invoke(response: DapiIdentityResponse) {
        onSuccess(response)
    }
}
