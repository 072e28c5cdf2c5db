/*
 * Sends money to an existing beneficiary identified by ID. Given a connection, it builds a
 * transfer request from the stored account, amount and remark and enqueues it. Outcomes reach
 * Dapi.transferListener through the two singleton notifiers.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.CreateTransferToExistingBeneficiaryRequest

internal class ExistingBeneficiaryTransferAction(
    private val toBeneficiaryID: String,
    private val fromAccount: DapiAccount,
    private val amount: Double,
    private val remark: String?
) : (InternalDapiConnection) -> Unit {
    /**
     * Each invocation enqueues a new request, so invoking twice with the same connection queues
     * two transfers.
     */
    override fun invoke(connection: InternalDapiConnection) {
        val request = CreateTransferToExistingBeneficiaryRequest(
            networkingSource = ConnectionProcessor.networkingSource,
            connection = connection,
            beneficiaryID = toBeneficiaryID,
            account = fromAccount,
            amount = amount,
            remark = remark,
            onSuccess = ExistingBeneficiarySuccessNotifier,
            onFailure = ExistingBeneficiaryFailureNotifier
        )
        ConnectionProcessor.networkingQueue.enqueue(request)
    }
}
