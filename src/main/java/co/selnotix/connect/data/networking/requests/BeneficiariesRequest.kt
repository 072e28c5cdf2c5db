/*
 * Requests the beneficiaries of a connection through NetworkingSource.getBeneficiaries. The body
 * getter builds the shared basic body from the connection, the user secret and the configured
 * extra fields, then sets the action. activate delivers either outcome to its handler before
 * calling onComplete.
 */
package co.selnotix.connect.data.networking.requests

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.getBasicRequestBody
import io.reactivex.disposables.Disposable

internal class BeneficiariesRequest(
    private val networkingSource: NetworkingSource,

    override val connection: InternalDapiConnection,

    private val onSuccess: (DapiBeneficiariesResponse) -> Unit,

    private val onFailure: (DapiError) -> Unit

) : DapiRequest {


    override fun activate(onComplete: () -> Unit): Disposable {

        // mfaBody comes from DapiRequest and is sent alongside the body; the returned Disposable
        // allows the call to be cancelled.
        return networkingSource.getBeneficiaries(body, mfaBody, {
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

            // Throws NullPointerException if the user secret is still null when the body is built.
            val userSecret = userSecret!!

            val hashmapBody =
                getBasicRequestBody(connection, userSecret, extraBody)

            hashmapBody["action"] = Dapi.configurations.endpoints.getBeneficiaries

            return hashmapBody
        }


}
