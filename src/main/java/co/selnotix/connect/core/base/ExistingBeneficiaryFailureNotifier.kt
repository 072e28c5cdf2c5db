/*
 * A stateless singleton that reports a transfer failure on Dapi.transferListener. The account
 * arrives with each call, and a null listener means nothing is reported.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.DapiError

internal object ExistingBeneficiaryFailureNotifier : (DapiAccount, DapiError) -> Unit {
    override fun invoke(account: DapiAccount, error: DapiError) {
        Dapi.transferListener?.onTransferFailure(account = account, error = error)
    }
}
