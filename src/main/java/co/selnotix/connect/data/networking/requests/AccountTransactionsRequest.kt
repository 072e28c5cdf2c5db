/*
 * Fetches the transactions of one account between two dates. activate sends the map from the body
 * getter, together with the mfaBody inherited from DapiRequest, through
 * NetworkingSource.getTransactions, and hands the result to the caller's handlers. The body has no
 * backing field, so each read builds a new map from the current Dapi.configurations and
 * userSecret.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class AccountTransactionsRequest(
    private val networkingSource: NetworkingSource,

    override val connection: InternalDapiConnection,

    private val account: DapiAccountsResponse.DapiAccount,

    private val fromDate: String,

    private val toDate: String,

    private val onSuccess: (DapiTransactionsResponse) -> Unit,

    private val onFailure: (DapiError) -> Unit

) : DapiRequest {

    /**
     * On either branch the result handler runs before onComplete, so anything waiting on
     * completion already has the outcome; the returned Disposable lets the caller cancel the call.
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

            // Throws NullPointerException if the inherited userSecret is still null when the body
            // is built.
            val userSecret = userSecret!!

            val hashmapBody =
                getBasicRequestBody(connection, userSecret, extraBody)

            hashmapBody["action"] = Dapi.configurations.endpoints.getTransactions

            hashmapBody["accountID"] = account.id

            // Both dates go into the body as the given strings, with no parsing or range check
            // here.
            hashmapBody["fromDate"] = fromDate

            hashmapBody["toDate"] = toDate

            return hashmapBody
        }

}
