/*
 * Holds the settings for a connection session: endpoints, extra body, query and header maps,
 * environment, allowed countries and display flags. Equality and hashing are written by hand so
 * that the countries array is compared by its elements rather than by reference.
 */
package co.selnotix.connect.data.models

import java.io.Serializable

/**
 * @exclude
 */
data class DapiConfigurations(
    var endpoints: DapiEndpoints = DapiEndpoints(),
    var extraBody: HashMap<String, Any> = hashMapOf(),
    var extraQueryParameters: HashMap<String, Any> = hashMapOf(),
    var extraHeaderFields: HashMap<String, Any> = hashMapOf(),
    var environment: DapiEnvironment = DapiEnvironment.PRODUCTION,
    var countries: Array<String> = arrayOf(),
    var showLogos: Boolean = true,
    var showExperimentalBanks: Boolean = false,
    var showCloseButton: Boolean = true,
    var showAddButton: Boolean = false
) : Serializable {

    // Countries are compared by content; showAddButton takes no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null class here, so null compares unequal.
        if (javaClass != other?.javaClass) return false

        other as DapiConfigurations

        if (endpoints != other.endpoints) return false
        if (extraBody != other.extraBody) return false
        if (extraQueryParameters != other.extraQueryParameters) return false
        if (extraHeaderFields != other.extraHeaderFields) return false
        if (environment != other.environment) return false
        // Plain array equality checks identity; contentEquals matches elements in order, so two
        // separate arrayOf("AE") arrays count as equal.
        if (!countries.contentEquals(other.countries)) return false
        if (showLogos != other.showLogos) return false
        if (showExperimentalBanks != other.showExperimentalBanks) return false
        return showCloseButton == other.showCloseButton
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, omitting showAddButton, so equal objects always get
        // equal hashes; Int overflow simply wraps.
        var result = endpoints.hashCode()
        result = 31 * result + extraBody.hashCode()
        result = 31 * result + extraQueryParameters.hashCode()
        result = 31 * result + extraHeaderFields.hashCode()
        result = 31 * result + environment.hashCode()
        result = 31 * result + countries.contentHashCode()
        result = 31 * result + showLogos.hashCode()
        result = 31 * result + showExperimentalBanks.hashCode()
        result = 31 * result + showCloseButton.hashCode()
        return result
    }
}
