/*
 * Reports each DapiError as a transfer failure on Dapi.transferListener for the account given at
 * construction; if no listener is set, the error is dropped.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.DapiError

internal class ExistingBeneficiaryFailureHandler(
    private val fromAccount: DapiAccount
) : (DapiError) -> Unit {
    override fun invoke(error: DapiError) {
        Dapi.transferListener?.onTransferFailure(account = fromAccount, error = error)
    }
}
