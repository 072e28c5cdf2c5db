/*
 * Declares callback-based connection and account-data operations that return nothing, so unlike
 * NetworkingSource calls they expose no Disposable for cancelling.
 */
package co.selnotix.connect.data.networking.sources

import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection

internal interface SerialProcessesSource {


   fun connect(
       demoConnection: InternalDapiConnection,
        userSecret: String,
       onSuccess: (DapiConnection) -> Unit,
       onFailure: (DapiError) -> Unit
   )

    /**
     * On failure the callback receives a String alongside the DapiError.
     */
    fun getAccountData(
        connection: InternalDapiConnection,
        userSecret: String,
        onSuccess: (InternalDapiConnection) -> Unit,
        onFailure: (DapiError, String) -> Unit
    )


}
