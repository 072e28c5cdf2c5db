/*
 * Handles a successful accounts metadata response by copying its country name and swift code onto
 * the internal connection. It then saves that connection to the cache and passes its public form
 * to onSuccess.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.InternalDapiConnection

internal class AccountsMetaDataSuccessCallback(
    private val internalConnection: InternalDapiConnection,
    private val onSuccess: (DapiConnection) -> Unit
) :
    (DapiAccountsMetaDataResponse) -> Unit {
    override fun invoke(response: DapiAccountsMetaDataResponse) {
        internalConnection.apply {
            country = response.accountsMetadata.country.name
            swiftCode = response.accountsMetadata.swiftCode
        }
        // The cache is updated before onSuccess runs, so the caller is handed a connection that is
        // already stored.
        ConnectionProcessor.connectionCacheSource.updateConnection(internalConnection)
        onSuccess.invoke(internalConnection.generatePublicConnection())
    }
}
