/*
 * Holds one bank connection's full record (tokens, bank branding, fetched accounts and cards) and
 * turns it into the public DapiConnection handed outward. The conversion passes on every field
 * except order, isDemo and isSuccessful. It drops accounts whose id is null and packs the two
 * colors into one map.
 */
package co.selnotix.connect.data.models

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import java.io.Serializable

data class InternalDapiConnection(
    val order: Int? = null,
    val clientUserID: String,
    val userID: String,
    val tokenID: String,
    val accessCode: String,
    val connectionID: String,
    val bankID: String,
    var swiftCode: String,
    var country: String,
    val fullLogo: String,
    val halfLogo: String,
    val miniLogo: String,
    val bankShortName: String,
    val bankFullName: String,
    val primaryColor: String,
    val secondaryColor: String,
    var isDemo: Boolean,
    var accounts: List<DapiAccountsResponse.DapiAccount>,
    var isSuccessful: Boolean = true,
    var cards: List<DapiCardsResponse.DapiCard>
) : Serializable {
    fun generatePublicConnection(): DapiConnection {

        // Filtering a copy leaves this object's accounts unchanged; for example, three accounts
        // with one null id yield two.
        val accountsTmp = accounts.toMutableList()
        accountsTmp.removeAll {
            it.id == null
        }

        // Arguments are positional, so their order must match the DapiConnection constructor's
        // parameter order.
        return DapiConnection(
            clientUserID,
            userID,
            bankID,
            swiftCode,
            country,
            bankShortName,
            bankFullName,
            accountsTmp,
            cards,
            fullLogo,
            halfLogo,
            miniLogo,
            accessCode,
            connectionID,
            tokenID,
            mapOf("primaryColor" to primaryColor, "secondaryColor" to secondaryColor)
        )
    }
}
