package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.InternalDapiConnection

/** Connection callback for wire beneficiaries; does nothing with the connection. */
internal object WireBeneficiaryConnectionHandler : (InternalDapiConnection) -> Unit {
    /**
     * Stateless object, so a single shared instance serves as the callback.
     */
    override fun invoke(internalConnection: InternalDapiConnection) {
    }
}
