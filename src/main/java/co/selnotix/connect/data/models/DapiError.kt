/*
 * Carries an error as five nullable fields: a type code, a message, an operation ID, a title and
 * an optional beneficiary cool-down period. The setters are internal, so code outside this module
 * can read the fields but cannot change them. toString turns the object into JSON with Gson, and
 * the companion lists the type strings that callers compare against.
 */
package co.selnotix.connect.data.models

import co.selnotix.connect.data.endpoint_models.DapiBeneficiaryCoolDownPeriod
import com.google.gson.Gson
import java.io.Serializable

/**
 * Only type and message must be passed, though either may be null; the last three default to null.
 */
class DapiError(
    type: String?,
    message: String?,
    operationID: String? = null,
    title: String? = null,
    coolDownPeriod: DapiBeneficiaryCoolDownPeriod? = null
) : Serializable {
    override fun toString(): String {
        // A new Gson instance is built on each call and reads the fields by reflection. With
        // Gson's default settings, null fields are left out of the output.
        return Gson().toJson(this)
    }

    var type: String? = type
        internal set

    var message: String? = message
        internal set


    var operationID: String? = operationID
        internal set

    var title: String? = title
        internal set

    /**
     * This stays null unless the constructor's last argument is given.
     */
    var coolDownPeriod: DapiBeneficiaryCoolDownPeriod? = coolDownPeriod
        internal set

    companion object {
        const val INVALID_PARAMS_ERROR = "INVALID_PARAMS_ERROR"
        const val INVALID_PARAM_TYPE = "INVALID_PARAM"
        const val API_ERROR = "API_ERROR"
        const val DAPI_ALREADY_STARTED = "DAPI_ALREADY_STARTED"
        const val UNAUTHORIZED = "UNAUTHORIZED"
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
        const val USER_CANCELLED = "USER_CANCELLED"
        const val USER_DELINKED = "USER_DELINKED"
        /**
         * The constant's name differs from its value, as with INVALID_BENEFICIARY and
         * INVALID_PARAM_TYPE, so comparisons must use the constant and not its name.
         */
        const val INVALID_CONNECTION = "CONNECTION_NOT_FOUND"
        const val LOCAL_STORE_ERROR = "LOCAL_STORE_ERROR"
        const val INSUFFICIENT_FUNDS = "INSUFFICIENT_FUNDS"
        const val INSUFFICIENT_BALANCE = "INSUFFICIENT_BALANCE"
        const val INVALID_BENEFICIARY = "INVALID_BENEFICIARY_INFO"
        const val UNSUPPORTED_BENEFICIARY = "UNSUPPORTED_BENEFICIARY"
        const val USER_ALREADY_LOGGED_IN = "USER_ALREADY_LOGGED_IN"
        const val INVALID_CREDENTIALS = "INVALID_CREDENTIALS"
        const val SESSION_EXPIRED = "SESSION_EXPIRED"
        const val SESSION_INVALIDATED = "SESSION_INVALIDATED"
        const val ACCOUNT_LOCKED = "ACCOUNT_LOCKED"
        const val BENEFICIARY_NOT_ACTIVATED = "BENEFICIARY_NOT_ACTIVATED"
        const val BENEFICIARY_COOL_DOWN_PERIOD = "BENEFICIARY_COOL_DOWN_PERIOD"
    }
}
