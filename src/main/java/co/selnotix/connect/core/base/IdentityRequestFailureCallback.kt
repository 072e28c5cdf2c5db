/*
 * Forwards an identity request's DapiError unchanged to the onFailure lambda given at
 * construction.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class IdentityRequestFailureCallback(
    private val onFailure: (DapiError) -> Unit,
) : (DapiError) -> Unit {

    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
