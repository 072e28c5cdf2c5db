/*
 * Helper functions for cached bank connections, request bodies, the multi-factor authentication
 * (MFA) loop and value formatting. A connection is cached by deleting any entry with the same user
 * ID before inserting the new one, and user secrets are read from the main shared preferences,
 * keyed by user ID. The MFA path starts in handleMFA, which bundles the request body, user inputs
 * and MFA body into an intent for DapiMfaActivity and installs a callback. Depending on the
 * response status, that callback finishes, starts another MFA round, or reports an error. The
 * remaining functions build the common request body, classify beneficiaries, and format dates,
 * account numbers and amounts.
 */
package co.selnotix.connect.utils.helpers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import co.selnotix.connect.components.mfa.ResumeJobCallback
import co.selnotix.connect.components.mfa.ui.DapiMfaActivity
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiBeneficiaryCoolDownPeriod
import co.selnotix.connect.data.endpoint_models.DapiUserInputs
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.utils.ErrorProcessor
import co.selnotix.connect.utils.constants.BundleConstants
import co.selnotix.connect.utils.constants.CacheConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Opens the main preferences file in private mode, which is also where user secrets are kept under
 * their user IDs.
 */
internal fun Context.getMainSharedPreferences(): SharedPreferences =
    getSharedPreferences(CacheConstants.MAIN_SHARED_PREFS, Context.MODE_PRIVATE)

// Replaces any cached connection of the same user with the given one.
internal fun insertOrReinsertConnection(
    connectionCacheSource: DapiConnectionCacheSource,
    connection: InternalDapiConnection,
    userSecret: String,
    onSuccess: () -> Unit,
    onFailure: (DapiError) -> Unit
): Disposable? =
    connectionCacheSource.getConnectionsOnce({ connections ->
        val cachedConnection = connections.firstOrNull { it.userID == connection.userID }
        // Only the first cached connection with a matching userID is replaced, and onSuccess fires
        // only after the insert completes.
        if (cachedConnection == null)
            connectionCacheSource.insertConnection(connection, userSecret) { onSuccess() }
        else connectionCacheSource.deleteConnection(cachedConnection) {
            // The delete finishes before the insert runs, so the cache never holds two connections
            // for one user at once.
            connectionCacheSource.insertConnection(connection, userSecret) { onSuccess() }
        }
    }, onFailure)

/**
 * Starts the activity first and then stores the callback on DapiMfaActivity, so each new MFA round
 * replaces the callback of the previous one.
 */
internal fun handleMFA(
    errorProcessor: ErrorProcessor,
    body: HashMap<String, Any?>,
    mfaBody: HashMap<String, String>,
    userInputs: Serializable,
    operationID: String?,
    hlAPIStep: String?,
    onSuccess: (String) -> Unit,
    onFailure: (DapiError) -> Unit
) {
    openMfaActivity(body, operationID, hlAPIStep, userInputs, mfaBody)
    DapiMfaActivity.resumeJobCallback =
        getResumeJobCallback(errorProcessor, body, mfaBody, hlAPIStep, operationID, onSuccess, onFailure)
}

private fun getResumeJobCallback(
    errorProcessor: ErrorProcessor,
    requestBodyMap: HashMap<String, Any?>,
    mfaBody: HashMap<String, String>,
    hlAPIStep: String?,
    operationID: String?,
    onSuccess: (String) -> Unit,
    onFailure: (DapiError) -> Unit
): ResumeJobCallback = object : ResumeJobCallback {
    // The body is read once into a string, because the same text is parsed here and may also be
    // handed unchanged to onSuccess.
    override fun onSuccess(response: ResponseBody) {
        val body = response.string()
        val jsonObject = JSONObject(body)
        if (jsonObject.has("status")) {
            // "user_input_required" starts a further MFA round with the new inputs and the
            // operationID from this response, "done" passes the raw body to onSuccess, and any
            // other status becomes an error.
            when (jsonObject.getString("status")) {
                "user_input_required" -> handleMFA(
                    errorProcessor,
                    requestBodyMap,
                    mfaBody,
                    Gson().fromJson<List<DapiUserInputs>>(
                        jsonObject["userInputs"].toString(),
                        object : TypeToken<List<DapiUserInputs>>() {}.type
                    ) as Serializable,
                    jsonObject.getString("operationID"),
                    hlAPIStep,
                    onSuccess,
                    onFailure
                )
                "done" -> onSuccess(body)
                else -> errorProcessor.returnErrorCallback(jsonObject.getError(operationID), onFailure)
            }
        } else errorProcessor.returnErrorCallback(jsonObject.getError(operationID), onFailure)
    }

    // A failed resume request is passed through the error processor without being parsed.
    override fun onFailure(dapiError: DapiError) {
        errorProcessor.returnErrorCallback(dapiError, onFailure)
    }
}

/**
 * Returns null when no secret has been stored for this userID.
 */
internal fun getMatchedUserSecret(userID: String, application: Application): String? =
    application.getMainSharedPreferences().getString(userID, null)

private fun openMfaActivity(
    requestBodyMap: HashMap<String, Any?>,
    operationID: String?,
    hlAPIStep: String?,
    userInputs: Serializable,
    mfaBody: HashMap<String, String>
) {
    // Throws if Dapi.application has not been set; FLAG_ACTIVITY_NEW_TASK is added below because
    // the activity is started from an application context.
    val mfaIntent = Intent(Dapi.application!!, DapiMfaActivity::class.java)
    val bundle = Bundle()
    bundle.apply {
        // This writes operationID and hlAPIStep into the caller's map itself, so the request body
        // passed along by the callback carries the latest values.
        requestBodyMap["operationID"] = operationID
        requestBodyMap["hlAPIStep"] = hlAPIStep
        putSerializable(BundleConstants.MFA_USER_INPUTS, userInputs)
        putSerializable(BundleConstants.REQUEST_BODY_MAP, requestBodyMap)
        putSerializable(BundleConstants.MFA_BODY, mfaBody)
    }
    mfaIntent.apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(BundleConstants.RESUME_JOB_BUNDLE, bundle)
    }
    Dapi.application!!.startActivity(mfaIntent)
}

/**
 * A missing "type" gives a null type, a missing "msg" gives the fixed fallback message, and
 * "coolDownPeriod" is parsed by Gson only when present; errors carry the operationID captured when
 * the callback was built.
 */
private fun JSONObject.getError(operationID: String?): DapiError {
    return DapiError(
        type = if (has("type")) getString("type") else null,
        message = if (has("msg")) getString("msg") else "Something went wrong",
        coolDownPeriod = if (has("coolDownPeriod")) Gson().fromJson(
            get("coolDownPeriod").toString(),
            object : TypeToken<DapiBeneficiaryCoolDownPeriod?>() {}.type
        )
        else null,
        operationID = operationID
    )
}

/**
 * A demo connection has empty swiftCode and country, no cards and a single account with all fields
 * null.
 */
internal fun createDemoConnection(
    clientUserID: String,
    connectionID: String,
    accessCode: String,
    tokenID: String,
    userID: String,
    bankID: String,
    fullLogo: String,
    halfLogo: String,
    miniLogo: String,
    primaryColor: String,
    secondaryColor: String,
    shortBankName: String,
    fullBankName: String
): InternalDapiConnection = InternalDapiConnection(
    clientUserID = clientUserID,
    userID = userID,
    tokenID = tokenID,
    accessCode = accessCode,
    connectionID = connectionID,
    bankID = bankID,
    swiftCode = "",
    country = "",
    fullLogo = fullLogo,
    halfLogo = halfLogo,
    miniLogo = miniLogo,
    bankShortName = shortBankName,
    bankFullName = fullBankName,
    primaryColor = primaryColor,
    secondaryColor = secondaryColor,
    isDemo = true,
    accounts = listOf(
        DapiAccountsResponse.DapiAccount(
            id = null,
            number = null,
            isSelected = null,
            balance = null,
            currency = null,
            type = null,
            name = null,
            iban = null
        )
    ),
    cards = emptyList()
)

/**
 * Throws if Dapi.appKey or Dapi.application is unset; the caller's extra fields are nested under
 * "UserExtraBody" rather than merged into the top level.
 */
internal fun getBasicRequestBody(
    connection: InternalDapiConnection,
    userSecret: String,
    extraBody: HashMap<String, Any>
): HashMap<String, Any?> {
    val requestBodyMap = HashMap<String, Any?>()
    requestBodyMap["userSecret"] = userSecret
    requestBodyMap["tokenID"] = connection.tokenID
    requestBodyMap["userID"] = connection.userID
    requestBodyMap["appKey"] = Dapi.appKey!!
    requestBodyMap["bundleID"] = Dapi.application!!.packageName
    requestBodyMap["bankID"] = connection.bankID
    requestBodyMap["sync"] = true
    requestBodyMap["UserExtraBody"] = extraBody
    return requestBodyMap
}

/**
 * A null swiftCode or countryName gives "local", a swiftCode equal to the sender's ignoring case
 * gives "same", the same country ignoring case gives "local", and anything else gives "intl"; for
 * example, a different swift code in another country gives "intl".
 */
internal fun getBeneficiaryType(
    swiftCode: String?,
    sendingSwiftCode: String,
    countryName: String?,
    sendingCountryName: String
): String? = if (swiftCode == null || countryName == null) "local"
else if (swiftCode.equals(sendingSwiftCode, true)) "same"
else when (countryName.equals(sendingCountryName, true)) {
    true -> "local"
    false -> if (countryName.equals(sendingCountryName, true)) null else "intl"
}

internal fun getCurrentDate(): String {
    // Formats the device's current local time with no timezone offset, for example
    // 2000-01-31T14:05:09.
    val currentDate = Calendar.getInstance().time
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(currentDate)
}

/**
 * Keeps only the last four characters, so "12345678" becomes "**5678".
 */
internal fun getFormattedAccountNumber(number: String?): String = "**${number?.takeLast(4)}"

internal fun Double.roundOffDecimal(): Double {
    // Fixed symbols so the formatted text can always be parsed back.
    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
    // FLOOR rounds toward negative infinity, so 3.149 becomes 3.14 and -3.141 becomes -3.15.
    df.roundingMode = RoundingMode.FLOOR
    return df.format(this).toDouble()
}
