/*
 * A function object that passes each card transactions error straight to the supplied onFailure
 * handler.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class CardTransactionsFailureCallback(private val onFailure: (DapiError) -> Unit) :
    (DapiError) -> Unit {
    override fun invoke(error: DapiError) = onFailure.invoke(error)
}
