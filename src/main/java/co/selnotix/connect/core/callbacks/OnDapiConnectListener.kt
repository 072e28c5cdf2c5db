package co.selnotix.connect.core.callbacks

import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError

/**
 * OnDapiConnectListener
 */
interface OnDapiConnectListener {

    /**
     * Triggered when a new bank connection is requested.
     * @param bankName: Bank name / nameEn
     * @param iban: Bank IBAN / Account No.
     */
    fun onBankRequest(bankName: String, iban: String)

    /**
     * Triggered when a new bank connection is made successfully.
     * @param connection: DapiConnection object as defined into co.selnotix.connect.data.models package
     * @see co.selnotix.connect.data.models.DapiConnection
     */
    fun onConnectionSuccessful(connection: DapiConnection)

    /**
     * Triggered when a new bank connection has failed.
     * @param error: DapiError object.
     * @param bankID: ID of the bank the connection was attempted with.
     */
    fun onConnectionFailure(error: DapiError, bankID: String)

    /**
     * Triggered when the SDK is dismissed.
     */
    fun onDismissed()
}
