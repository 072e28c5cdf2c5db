package co.selnotix.connect.data.models

import java.io.Serializable

/**
 * A local beneficiary to create or to transfer to. Serializable so it can travel in the transfer
 * screens' intents.
 */
data class DapiBeneficiary(
    val address: LinesAddress?,
    val accountNumber: String?,
    val name: String?,
    val bankName: String?,
    val swiftCode: String?,
    val iban: String?,
    val phoneNumber: String?,
    val country: String?,
    val branchAddress: String?,
    val branchName: String?,
    val nickname: String?,
) : Serializable
