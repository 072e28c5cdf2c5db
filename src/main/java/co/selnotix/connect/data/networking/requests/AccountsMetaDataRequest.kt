/*
 * Requests account metadata for a connection through NetworkingSource.getAccountsMetaData. The
 * body getter starts from the shared basic body, which holds the connection, the user secret and
 * any configured extra fields, and adds only the action. activate forwards either outcome to its
 * handler and then signals completion.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class AccountsMetaDataRequest(
    private val networkingSource: NetworkingSource,

    override val connection: InternalDapiConnection,

    val onSuccess: (DapiAccountsMetaDataResponse) -> Unit,

    private val onFailure: (DapiError) -> Unit

) : DapiRequest {


    override fun activate(onComplete: () -> Unit): Disposable {

        // onComplete follows onSuccess or onFailure, so completion is reported only after the
        // result has been delivered.
        return networkingSource.getAccountsMetaData(body, mfaBody, {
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

            // Throws NullPointerException if no user secret has been set before the body is read.
            val userSecret = userSecret!!

            val hashmapBody =
                getBasicRequestBody(connection, userSecret, extraBody)

            hashmapBody["action"] = Dapi.configurations.endpoints.accountsMetaData

            return hashmapBody
        }

}
