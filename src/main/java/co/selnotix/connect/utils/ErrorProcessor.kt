/*
 * Turns any failure value into a DapiError and passes it to the caller's onFailure callback. For
 * HTTP errors, the JSON body is parsed for type, operationID, msg and coolDownPeriod, and known
 * types are mapped to fixed titles and messages. Other exceptions are wrapped, and values that are
 * already DapiError are passed on. Every path goes through collectError, which adjusts the message
 * and logs the error before invoking onFailure.
 */
package co.selnotix.connect.utils

import android.util.Log

import co.selnotix.connect.data.endpoint_models.DapiBeneficiaryCoolDownPeriod
import co.selnotix.connect.data.models.DapiError

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import retrofit2.HttpException

object ErrorProcessor {


    fun <T> returnErrorCallback(
        error: T,
        onFailure: (DapiError) -> Unit,
    ) {
        // HttpException is a RuntimeException, so it must be tested before the broader Exception
        // branch.
        if (error is HttpException) {
            // string() consumes the body, so it is read once here and reused for both the log and
            // the parse.
            val body = error.response()?.errorBody()?.string()
            Log.e("DapiError", body.toString())
            try {
                val jObjError = JSONObject(body)
                // A missing type falls back to UNKNOWN_ERROR, and a missing operationID falls back
                // to null.
                val errorType = if (jObjError.has("type")) jObjError.getString("type") else DapiError.UNKNOWN_ERROR;
                val errorOperationId = if (jObjError.has("operationID")) jObjError.getString("operationID") else null;
                var coolDownPeriod: DapiBeneficiaryCoolDownPeriod? = null;
                var title = ""

                // Recognised types get a fixed title and message and ignore the server's msg. Any
                // other type keeps an empty title and uses msg when it is present. Example: an
                // unrecognised type with msg "Limit reached" gives title "" and message "Limit
                // reached".
                var message = when (errorType) {
                    DapiError.SESSION_INVALIDATED -> {
                        title = "Session invalidated"
                        "Looks like you signed in to your banking portal somewhere else. Please try again so that we can continue the process"
                    }
                    DapiError.SESSION_EXPIRED -> {
                        title = "Session Expired"
                        "Looks like you signed in to your banking portal somewhere else. Please try again so that we can continue the process"
                    }
                    DapiError.ACCOUNT_LOCKED -> {
                        title = "Account Locked"
                        "Your account has been locked due to many failed attempts, please go to the internet banking portal and reset your password."
                    }
                    DapiError.BENEFICIARY_NOT_ACTIVATED -> {
                        title = "Beneficiary not activated"
                        "You need to activate this beneficiary before you can transfer money"
                    }
                    DapiError.INVALID_CREDENTIALS -> {
                        title = "Invalid credentials"
                        "Oops! It looks like you entered invalid credentials"
                    }
                    DapiError.INSUFFICIENT_FUNDS -> {
                        title = "Insufficient Fund"
                        "Oops! It looks the amount is greater than your balance"
                    }
                    DapiError.INSUFFICIENT_BALANCE -> {
                        title = "Insufficient balance"
                        "Oops! It looks the amount is greater than your balance"
                    }
                    DapiError.USER_ALREADY_LOGGED_IN -> {
                        title = "You are already logged in"
                        "Please log out of all apps where you used bank details to log in"
                    }
                    DapiError.USER_DELINKED -> {
                        title = "You were logged out"
                        "Oops! It looks like you changed your password, please login again."
                    }
                    else -> {
                        title = ""
                        if (jObjError.has("msg")) jObjError.getString("msg") else "Something went wrong"
                    }
                }

                // Gson deserializes the nested object from its JSON text. A malformed or null
                // value throws, and the catch then reports it.
                if (jObjError.has("coolDownPeriod")) {
                    val type =
                        object : TypeToken<DapiBeneficiaryCoolDownPeriod>() {}.type
                    coolDownPeriod = Gson().fromJson<DapiBeneficiaryCoolDownPeriod?>(
                        jObjError.get("coolDownPeriod").toString(),
                        type
                    ) as DapiBeneficiaryCoolDownPeriod;
                }

                collectError(
                    DapiError(
                        type = errorType,
                        message = message,
                        operationID = errorOperationId,
                        title = title,
                        coolDownPeriod = coolDownPeriod
                    ),
                    onFailure,
                )
            } catch (e: Exception) {
                // Any failure in the parse drops the server details and reports UNKNOWN_ERROR with
                // a generic message.
                e.printStackTrace()
                val message = "Something went wrong"
                collectError(DapiError(DapiError.UNKNOWN_ERROR, message), onFailure)
            }
        } else if (error is Exception) {
            // Other exceptions keep their own message. A null message is replaced later, in
            // collectError.
            Log.e("DapiError", error.message.toString())
            collectError(DapiError(DapiError.UNKNOWN_ERROR, error.message), onFailure)
        } else {
            // An existing DapiError passes through unchanged apart from the message rules in
            // collectError. Anything else gets the generic message.
            if (error is DapiError) {
                collectError(error, onFailure)
            } else {
                collectError(DapiError(DapiError.UNKNOWN_ERROR, "Something went wrong"), onFailure)
            }
        }
    }

    fun logDapiError(dapiError: DapiError) {
        Log.e("DapiError", dapiError.toString())
    }

    /**
     * Mutates the error before delivery, and the rules run in order. A null message becomes the
     * generic text, UNSUPPORTED_BENEFICIARY always gets the generic text, and a cool-down error
     * that has a period gets a computed message. Example: value 24 and unit "hours" give
     * "Beneficiary will be activated after 24 hours".
     */
    private fun collectError(
        error: DapiError,
        onFailure: (DapiError) -> Unit,
    ) {
        if (error.message == null) error.message = "Something went wrong"
        if (error.type == DapiError.UNSUPPORTED_BENEFICIARY) error.message =
            "Something went wrong"
        if (error.coolDownPeriod != null && error.type == DapiError.BENEFICIARY_COOL_DOWN_PERIOD) {
            error.message =
                "Beneficiary will be activated after ${error.coolDownPeriod?.value} ${error.coolDownPeriod?.unit}"
        }
        // Logging comes before the callback, so the final message is recorded even if onFailure
        // throws.
        logDapiError(error)
        onFailure.invoke(error)

    }

}
