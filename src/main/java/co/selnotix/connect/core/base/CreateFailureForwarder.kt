/*
 * Forwards each DapiError unchanged to the wrapped failure callback, with no logging, retry or
 * mapping.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class CreateFailureForwarder(
    private val onFailure: (DapiError) -> Unit
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
