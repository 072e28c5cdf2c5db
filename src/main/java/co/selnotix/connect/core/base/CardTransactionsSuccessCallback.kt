/*
 * Forwards a transactions response unchanged to its onSuccess lambda, with no caching or other
 * side effect.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse

internal class CardTransactionsSuccessCallback(
    private val onSuccess: (DapiTransactionsResponse) -> Unit,
) : (DapiTransactionsResponse) -> Unit {

    override fun invoke(response: DapiTransactionsResponse) {
        onSuccess(response)
    }
}
