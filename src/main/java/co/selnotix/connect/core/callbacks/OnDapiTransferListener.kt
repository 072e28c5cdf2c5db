package co.selnotix.connect.core.callbacks

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiError

import java.io.Serializable

/**
 * OnDapiTransferListener
 */
interface OnDapiTransferListener : Serializable {

    /**
     * Triggered when a user confirmed the transaction and the [amount] will be transferred.
     * @param amount: Transaction Amount
     * @param senderAccount: Sender account
     */
    fun willTransferAmount(amount: Double, senderAccount: DapiAccountsResponse.DapiAccount)

    /**
     * Triggered when the [amount] transfer has succeeded along with the [reference]
     * @param account: Sender account
     * @param amount: Transaction amount
     * @param reference: Transaction reference
     */
    fun onTransferSuccess(account: DapiAccountsResponse.DapiAccount, amount: Double, reference: String?)

    /**
     * Triggered when the transfer has failed along with [error]
     * @param account: Sender account
     * @param error: Transaction Error
     */
    fun onTransferFailure(account: DapiAccountsResponse.DapiAccount?, error: DapiError)

    /**
     * Triggered when the Payment UI is dismissed
     */
    fun onUiDismissed()
}
