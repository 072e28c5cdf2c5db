/*
 * Success callback for a wire transfer to an existing beneficiary; it ignores the connection and
 * does nothing.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.InternalDapiConnection

internal object ConnectionProcessorCreateWireTransferToExistingBeneficiarySuccess : (InternalDapiConnection) -> Unit {
    override fun invoke(connection: InternalDapiConnection) {
        // Nothing to do on success
    }
}
