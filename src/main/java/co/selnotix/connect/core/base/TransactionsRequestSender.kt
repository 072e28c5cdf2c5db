/*
 * Sends a card transactions request for one card and date range once it is given a connection.
 * Both dates are formatted as yyyy-MM-dd with the US locale. The request then goes onto the shared
 * networking queue, with its results routed to onSuccess and its errors to onFailure.
 */
package co.selnotix.connect.core.base

import android.util.Log
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.CardTransactionsRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class TransactionsRequestSender(
    private val fromDate: Date,
    private val toDate: Date,
    private val card: DapiCardsResponse.DapiCard,
    private val onFailure: (DapiError) -> Unit,
    private val onSuccess: (DapiTransactionsResponse) -> Unit
) : (InternalDapiConnection) -> Unit {

    override fun invoke(internalConnection: InternalDapiConnection) {
        // A new formatter on each call means no SimpleDateFormat instance is shared, since that
        // class is not thread-safe.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        try {
            val fromDateString = format.format(fromDate)
            val toDateString = format.format(toDate)
            ConnectionProcessor.networkingQueue.enqueue(
                CardTransactionsRequest(
                    ConnectionProcessor.networkingSource,
                    internalConnection,
                    card,
                    fromDateString,
                    toDateString,
                    { response -> onSuccess.invoke(response) },
                    CardTransactionsFailureCallback(onFailure)
                )
            )
        } catch (e: Exception) {
            // Any exception thrown while formatting or enqueuing is logged and reported to
            // onFailure as INVALID_PARAMS_ERROR with the message "Invalid date".
            e.printStackTrace()
            Log.e("DapiError", "Invalid date")
            onFailure.invoke(
                DapiError(
                    DapiError.INVALID_PARAMS_ERROR,
                    "Invalid date"
                )
            )
        }
    }
}
