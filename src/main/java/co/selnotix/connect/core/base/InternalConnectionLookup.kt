/*
 * Receives the stored internal connections and picks the one whose userID matches the public
 * DapiConnection, passing it to onSuccess. If nothing matches, it logs the connection and reports
 * INVALID_CONNECTION through onFailure instead.
 */
package co.selnotix.connect.core.base

import android.util.Log
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection

internal class InternalConnectionLookup(
    private val connection: DapiConnection,
    private val onFailure: (DapiError) -> Unit,
    private val onSuccess: (InternalDapiConnection) -> Unit,
) : (List<InternalDapiConnection>) -> Unit {

    override fun invoke(internalConnections: List<InternalDapiConnection>) {
        // If several entries share the userID, only the first is used; an empty list always takes
        // the failure path.
        val internalConnection = internalConnections
            .firstOrNull { it.userID == connection.userID }

        if (internalConnection == null) {
            Log.e("DapiError", "DapiConnection object $connection not found")
            val error = DapiError(DapiError.INVALID_CONNECTION, "Invalid connection")
            onFailure(error)
            return
        }

        onSuccess(internalConnection)
    }
}
