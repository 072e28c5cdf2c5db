/*
 * Passes a transactions response unchanged to its onSuccess lambda;
 * AccountTransactionsConnectionAction gives one of these to each request it builds.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse

internal class AccountTransactionsSuccessCallback(
    private val onSuccess: (DapiTransactionsResponse) -> Unit,
) : (DapiTransactionsResponse) -> Unit {

    override fun invoke(response: DapiTransactionsResponse) {
        onSuccess(response)
    }
}
