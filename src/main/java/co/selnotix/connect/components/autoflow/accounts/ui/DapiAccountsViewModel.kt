/*
 * Builds the chained requests of the accounts flow and reports their outcomes through three
 * single-state live data streams. To fetch a connection, an accounts request stores the accounts
 * on it and then enqueues the metadata request it was given. The metadata request stores the swift
 * code and country, writes the connection to the cache with the user secret, and posts it to the
 * refresh stream or the account-data stream, as isRefreshing picks. The transfer request posts to
 * its own stream. Each request passed to enqueue is recorded so onCleared can dispose of it
 * together with the cache subscriptions.
 */
package co.selnotix.connect.components.autoflow.accounts.ui

import androidx.lifecycle.ViewModel

import co.selnotix.connect.data.cache.sources.DapiConnectionCacheSource
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateTransferResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiWireBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.processors.NetworkingQueue
import co.selnotix.connect.data.networking.requests.AccountsMetaDataRequest
import co.selnotix.connect.data.networking.requests.AccountsRequest
import co.selnotix.connect.data.networking.requests.CreateTransferAutoFlowRequest
import co.selnotix.connect.data.networking.requests.DapiRequest
import co.selnotix.connect.data.networking.sources.NetworkingSource
import co.selnotix.connect.utils.helpers.insertOrReinsertConnection
import co.selnotix.connect.utils.livedata.SingleStateLiveData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class DapiAccountsViewModel(
    private val networkingSource: NetworkingSource,
    private val networkingQueue: NetworkingQueue,
    private val connectionCacheSource: DapiConnectionCacheSource
) : ViewModel() {

    /**
     * Collects the subscriptions returned by insertOrReinsertConnection; they are cleared in
     * onCleared.
     */
    val disposables = CompositeDisposable()

    // The requests list
    private val requests = mutableListOf<DapiRequest>()

    val refreshConnectionLiveData = SingleStateLiveData<InternalDapiConnection>()
    val getAccountDataLiveData = SingleStateLiveData<InternalDapiConnection>()
    val transferLiveData =
        SingleStateLiveData<Triple<DapiAccountsResponse.DapiAccount, Double, DapiCreateTransferResponse>>()

    /**
     * A request built by the get methods does nothing until it is passed here.
     */
    fun enqueue(request: DapiRequest) {
        networkingQueue.enqueue(request)
        requests += request
    }

    /**
     * This only builds the request, so the caller still has to enqueue it. On success,
     * transferLiveData gets the source account, the payable amount and the transfer response as
     * one Triple. On failure, the first callback argument is dropped and only the error is posted.
     */
    fun getCreateTransferRequest(
        connection: InternalDapiConnection,
        fromAccount: DapiAccountsResponse.DapiAccount,
        toBeneficiary: DapiBeneficiary?,
        amount: Double,
        remark: String?
    ): CreateTransferAutoFlowRequest {
        return CreateTransferAutoFlowRequest(
            networkingSource = networkingSource,
            connection = connection,
            beneficiary = toBeneficiary,
            account = fromAccount,
            amount = amount,
            remark = remark,
            onSuccess = { account, payableAmount, transfer ->
                transferLiveData.postSuccess(Triple(account, payableAmount, transfer))
            }, onFailure = { _, error ->
                transferLiveData.postError(error)
            }
        )
    }

    /**
     * isRefreshing decides which stream receives the outcome: true sends it to
     * refreshConnectionLiveData and false to getAccountDataLiveData. The same flag should be given
     * to the matching metadata request.
     */
    fun getAccountsRequest(
        connection: InternalDapiConnection,
        nextRequest: AccountsMetaDataRequest,
        isRefreshing: Boolean
    ): AccountsRequest {
        return AccountsRequest(
            networkingSource = networkingSource,
            connection = connection,
            onSuccess = {
                connection.apply {
                    // These changes go onto the connection object passed in. nextRequest is
                    // enqueued only when this call succeeds, so no metadata is fetched after a
                    // failed accounts call.
                    accounts = it.accounts
                    isDemo = false
                }
                enqueue(nextRequest)
            },
            onFailure = {
                if (isRefreshing) refreshConnectionLiveData.postError(it)
                else getAccountDataLiveData.postError(it)
            }
        )
    }

    fun getMetadataRequest(
        connection: InternalDapiConnection,
        userSecret: String,
        isRefreshing: Boolean
    ): AccountsMetaDataRequest {
        // Runs second in the chain; its onSuccess ends the chain by saving the connection and
        // posting the result.
        return AccountsMetaDataRequest(networkingSource = networkingSource,
            connection = connection,
            onSuccess = {
                connection.apply {
                    swiftCode = it.accountsMetadata.swiftCode
                    country = it.accountsMetadata.country.name
                }
                insertOrReinsertConnection(
                    connectionCacheSource,
                    connection,
                    userSecret,
                    {
                        // Success and error are posted from the callbacks given to
                        // insertOrReinsertConnection, not directly on network success. If the
                        // helper returns null, no subscription is added to disposables.
                        if (isRefreshing) refreshConnectionLiveData.postSuccess(connection)
                        else getAccountDataLiveData.postSuccess(connection)
                    },
                    {
                        if (isRefreshing) refreshConnectionLiveData.postError(it)
                        else getAccountDataLiveData.postError(it)
                    }
                )?.addTo(disposables)
            },
            onFailure = {
                if (isRefreshing) refreshConnectionLiveData.postError(it)
                else getAccountDataLiveData.postError(it)
            }
        )
    }

    /**
     * Disposes of every recorded request and cache subscription when the view model goes away, so
     * no late callback posts to the streams.
     */
    override fun onCleared() {
        super.onCleared()
        networkingQueue.dispose(requests)
        disposables.clear()
        // Emptying the list after dispose keeps the same requests from being handed to the queue
        // again.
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
