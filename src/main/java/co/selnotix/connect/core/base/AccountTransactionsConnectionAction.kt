/*
 * Turns a resolved connection into a queued request for one account's transactions between two
 * dates. The dates are formatted and the request is built when the action is invoked. An exception
 * in either step is reported through onFailure rather than thrown.
 */
package co.selnotix.connect.core.base

import android.util.Log
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.AccountTransactionsRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class AccountTransactionsConnectionAction(
    private val fromDate: Date,
    private val toDate: Date,
    private val account: DapiAccountsResponse.DapiAccount,
    private val onFailure: (DapiError) -> Unit,
    private val onSuccess: (DapiTransactionsResponse) -> Unit,
) : (InternalDapiConnection) -> Unit {

    override fun invoke(internalConnection: InternalDapiConnection) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits Western whatever the device locale is, and the pattern
        // zero-pads month and day to two digits.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The catch also covers building and enqueueing the request, so any exception there is
        // reported as INVALID_PARAMS_ERROR "Invalid date" too.
        try{
            val startDate = dateFormat.format(fromDate)
            val endDate = dateFormat.format(toDate)
            val request = AccountTransactionsRequest(
                ConnectionProcessor.networkingSource,
                internalConnection,
                account,
                startDate,
                endDate,
                AccountTransactionsSuccessCallback(onSuccess),
                AccountTransactionsFailureCallback(onFailure)
            )

            // invoke returns after enqueueing; the result reaches the caller only through the two
            // wrapper callbacks held by the request.
            ConnectionProcessor.networkingQueue.enqueue(request)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("DapiError", "Invalid date")
            val error = DapiError(DapiError.INVALID_PARAMS_ERROR, "Invalid date")
            onFailure(error)
        }

    }
}
