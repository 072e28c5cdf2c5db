package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection

// Retrieves the accounts meta data for the connection, stores it in the cached connection and then reports the public connection to onSuccess
internal class StoreConnectionAction(
    private val connection: DapiConnection,
    private val internalConnection: InternalDapiConnection,
    private val onSuccess: (DapiConnection) -> Unit,
    private val onFailure: (DapiError) -> Unit
) : () -> Unit {

    /**
     * The lookup uses the public connection, and only the internal one is updated and cached on
     * success. Errors reach onFailure unwrapped.
     */
    override fun invoke() =
        ConnectionProcessor.getAccountsMetaData(
            connection,
            AccountsMetaDataSuccessCallback(internalConnection, onSuccess),
            AccountsMetaDataFailureCallback(onFailure)
        )
}
