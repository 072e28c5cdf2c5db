/*
 * Forwards each transactions error to the wrapped onFailure handler without changing it.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class TransactionsFailureCallback(private val onFailure: (DapiError) -> Unit) :
    (DapiError) -> Unit {
    override fun invoke(error: DapiError) = onFailure.invoke(error)
}
