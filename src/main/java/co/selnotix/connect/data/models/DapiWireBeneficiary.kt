/*
 * Holds a wire-transfer beneficiary's details as nullable values; Java-serializing an instance
 * with a non-null address requires LinesAddress to be Serializable.
 */
package co.selnotix.connect.data.models

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all seventeen constructor fields.
 */
data class DapiWireBeneficiary(
    val address: LinesAddress?,
    val country: String?,
    val receiverType: String?,
    val routingNumber: String?,
    val swiftCode: String?,
    val bankName: String?,
    val name: String?,
    val accountNumber: String?,
    val nickname: String?,
    val receiverAccountType: String?,
    val senderName: String?,
    val firstName: String?,
    val lastName: String?,
    val zipCode: String?,
    val email: String?,
    val state: String?,
    val city: String?,
) : Serializable
