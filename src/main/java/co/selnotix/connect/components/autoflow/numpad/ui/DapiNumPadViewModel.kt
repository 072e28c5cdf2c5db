/*
 * Builds auto-flow transfer requests and reports their outcome through transferLiveData.
 * getCreateTransferRequest returns a request whose callbacks post either the account, amount and
 * response as a Triple, or the error. The caller passes that request to enqueue, which hands it to
 * the shared NetworkingQueue and records it. When the ViewModel is cleared, every recorded request
 * is handed back to the queue for disposal.
 */
package co.selnotix.connect.components.autoflow.numpad.ui

import androidx.lifecycle.ViewModel

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.requests.CreateTransferAutoFlowRequest
import co.selnotix.connect.data.networking.requests.DapiRequest
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.livedata.SingleStateLiveData

internal class DapiNumPadViewModel(
    private val networkingSource: NetworkingSource,
    private val networkingQueue: NetworkingQueue
) : ViewModel(){

    /**
     * Carries the source account, the amount and the transfer response on success, or the error on
     * failure.
     */
    val transferLiveData =
        SingleStateLiveData<Triple<DapiAccountsResponse.DapiAccount, Double, DapiCreateTransferResponse>>()

    /**
     * Every request this ViewModel has enqueued, kept so that onCleared can dispose of them.
     */
    private val requests = mutableListOf<DapiRequest>()

    fun enqueue(request : DapiRequest) {
        networkingQueue.enqueue(request)
        requests.add(request)
    }

    fun getCreateTransferRequest(
        connection: InternalDapiConnection,
        fromAccount: DapiAccountsResponse.DapiAccount,
        toBeneficiary: DapiBeneficiary?,
        amount: Double,
        remark: String?
        ) : CreateTransferAutoFlowRequest {
        // The request is only built here; it runs only once it is passed to enqueue.
        return CreateTransferAutoFlowRequest(
            networkingSource = networkingSource,
            connection = connection,
            beneficiary = toBeneficiary,
            account = fromAccount,
            amount = amount,
            remark = remark,
            onSuccess = { acc, amt, response ->
                transferLiveData.postSuccess(Triple<DapiAccountsResponse.DapiAccount, Double,
                        DapiCreateTransferResponse>(acc, amt, response))
            },
            onFailure = {_, error ->
                transferLiveData.postError(error)
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposal comes before clearing, because clearing first would leave nothing to pass to
        // the queue.
        networkingQueue.dispose(requests)
        requests.clear()
    }

    fun createWireTransfer(
        connection: InternalDapiConnection,
        fromAccount: DapiAccountsResponse.DapiAccount,
        toBeneficiary: DapiWireBeneficiary?,
        amount: Double,
        remark: String?
    ) {
    }

}
