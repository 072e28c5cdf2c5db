package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

/**
 * Fetches the transactions of one card between two dates. It sends the same getTransactions action
 * as the account request and differs only in putting the card's id under cardID instead of
 * accountID. activate sends the body and the inherited mfaBody through
 * NetworkingSource.getTransactions and hands the outcome to the caller's handlers.
 */
internal class CardTransactionsRequest(
    private val networkingSource: NetworkingSource,

    override val connection: InternalDapiConnection,

    private val card: DapiCardsResponse.DapiCard,

    private val fromDate: String,

    private val toDate: String,

    private val onSuccess: (DapiTransactionsResponse) -> Unit,

    private val onFailure: (DapiError) -> Unit

) : DapiRequest {

    /**
     * Each branch runs its result handler first and onComplete second; the Disposable returned by
     * the networking source is passed back for cancellation.
     */
    override fun activate(onComplete: () -> Unit): Disposable {
        return networkingSource.getTransactions(body, mfaBody, {
            onSuccess.invoke(it)
            onComplete.invoke()
        },
            {
                onFailure.invoke(it)
                onComplete.invoke()
            })
    }

    override val body: HashMap<String, Any?>
        get() {
            val extraBody = Dapi.configurations.extraBody

            // Throws NullPointerException if userSecret has not been set before the body is read.
            val userSecret = userSecret!!

            val hashmapBody =
                getBasicRequestBody(connection, userSecret, extraBody)

            hashmapBody["action"] = Dapi.configurations.endpoints.getTransactions

            // This key tells the shared transactions action to return card rather than account
            // transactions.
            hashmapBody["cardID"] = card.id

            hashmapBody["fromDate"] = fromDate

            hashmapBody["toDate"] = toDate

            return hashmapBody
        }

}
