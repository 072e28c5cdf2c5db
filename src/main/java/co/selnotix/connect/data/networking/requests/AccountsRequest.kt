/*
 * Requests the list of accounts for a connection through NetworkingSource.getAccounts. The request
 * carries no parameters of its own: the body getter builds the shared basic body and sets the
 * action. activate passes the result to onSuccess or onFailure and then runs onComplete.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class AccountsRequest(
    private val networkingSource: NetworkingSource,

    override val connection: InternalDapiConnection,

    private val onSuccess: (DapiAccountsResponse) -> Unit,

    private val onFailure: (DapiError) -> Unit

) : DapiRequest {


    override fun activate(onComplete: () -> Unit): Disposable {

        // The body is built right here, so a missing user secret throws before any network call
        // starts.
        return networkingSource.getAccounts(body, mfaBody, {
            onSuccess.invoke(it)
            onComplete.invoke()
        }, {
            onFailure.invoke(it)
            onComplete.invoke()
        })

    }

    override val body: HashMap<String, Any?>
        get() {
            val extraBody = Dapi.configurations.extraBody

            val userSecret = userSecret!!

            val hashmapBody =
                getBasicRequestBody(connection, userSecret, extraBody)

            // The action name is read from the configured endpoints at each access, so a
            // configuration change applies to requests sent afterwards.
            hashmapBody["action"] = Dapi.configurations.endpoints.getAccounts

            return hashmapBody
        }


}
