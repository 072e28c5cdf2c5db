/*
 * Forwards each DapiConnection it receives unchanged to the wrapped success callback, with no
 * handling of its own.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiConnection

internal class CreateSuccessForwarder(
    private val onSuccess: (DapiConnection) -> Unit
) : (DapiConnection) -> Unit {
    override fun invoke(connection: DapiConnection) {
        onSuccess(connection)
    }
}
