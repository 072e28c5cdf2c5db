/*
 * Forwards a cards request's DapiError to onFailure unchanged; no connection or cache is touched
 * on failure.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class CardsRequestFailureCallback(
    private val onFailure: (DapiError) -> Unit,
) : (DapiError) -> Unit {

    override fun invoke(error: DapiError) {
        onFailure(error)
    }
}
