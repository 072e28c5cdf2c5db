/*
 * A connection handler that ignores the connection it receives and does nothing.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.InternalDapiConnection

internal object WireBeneficiariesConnectionIgnored : (InternalDapiConnection) -> Unit {
    override fun invoke(internalConnection: InternalDapiConnection) = Unit
}
