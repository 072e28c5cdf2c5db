/*
 * Forwards each store-connection error, unchanged, to the wrapped onFailure handler.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class StoreConnectionFailureCallback(private val onFailure: (DapiError) -> Unit) :
    (DapiError) -> Unit {
    override fun invoke(error: DapiError) = onFailure.invoke(error)
}
