/*
 * Wraps a DapiError handler as a function object that forwards each error to it unchanged.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.models.DapiError

internal class AccountsMetaDataFailureCallback(private val onFailure: (DapiError) -> Unit) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) = onFailure.invoke(error)
}
