/*
 * Holds one relative path string for each remote operation, and each one defaults to the matching
 * constant in the companion. The class is Serializable and every property is a var, so a caller
 * can change any single path and pass the whole set around as one object.
 */
package co.selnotix.connect.data.models

import java.io.Serializable

data class DapiEndpoints @JvmOverloads constructor(
    var getIdentity: String = GET_IDENTITY_ENDPOINT,
    var getAccounts: String = GET_ACCOUNTS_ENDPOINT,
    var getTransactions: String = GET_TRANSACTIONS_ENDPOINT,
    var accountsMetaData: String = ACCOUNTS_META_DATA_ENDPOINT,
    var createTransfer: String = CREATE_TRANSFER_AUTOFLOW_ENDPOINT,
    var createTransferToExistingBeneficiary: String = CREATE_TRANSFER_TO_EXISTING_BENEFICIARY_ENDPOINT,
    var createBeneficiary: String = CREATE_BENEFICIARY_ENDPOINT,
    var getBeneficiaries: String = GET_BENEFICIARIES_ENDPOINT,
    var delete: String = DELETE_CONNECTION_ENDPOINT,
    var getCards: String = GET_CARDS_ENDPOINT
) : Serializable {
    /**
     * These are const vals, so they are compile-time constants and also act as the constructor
     * defaults above.
     */
    companion object {
        const val GET_IDENTITY_ENDPOINT = "/data/identity/get"
        const val GET_ACCOUNTS_ENDPOINT = "/data/accounts/get"
        const val GET_TRANSACTIONS_ENDPOINT = "/data/transactions/get"
        const val ACCOUNTS_META_DATA_ENDPOINT = "/metadata/accounts/get"
        /**
         * createTransfer defaults to the autoflow path, while createTransferToExistingBeneficiary
         * defaults to the plain create path.
         */
        const val CREATE_TRANSFER_AUTOFLOW_ENDPOINT = "/payment/transfer/autoflow"
        const val CREATE_TRANSFER_TO_EXISTING_BENEFICIARY_ENDPOINT = "/payment/transfer/create"
        const val CREATE_BENEFICIARY_ENDPOINT = "/payment/beneficiaries/create"
        const val GET_BENEFICIARIES_ENDPOINT = "/payment/beneficiaries/get"
        const val DELETE_CONNECTION_ENDPOINT = "/users/DelinkUser"
        const val GET_CARDS_ENDPOINT = "/data/cards/get"
    }
}
