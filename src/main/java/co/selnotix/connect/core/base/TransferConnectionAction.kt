/*
 * Routes a non-wire transfer once a connection exists. With no source account it shows the account
 * list; with a missing or non-positive amount it shows the number pad; otherwise it queues the
 * transfer request. The request's results reach Dapi.transferListener through the auto-flow
 * notifiers.
 */
package co.selnotix.connect.core.base

import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.InternalDapiConnection
import co.selnotix.connect.data.networking.requests.CreateTransferAutoFlowRequest

internal class TransferConnectionAction(
    private val fromAccount: DapiAccount?,
    private val toBeneficiary: DapiBeneficiary?,
    private val amount: Double?,
    private val remark: String?
) : (InternalDapiConnection) -> Unit {
    override fun invoke(connection: InternalDapiConnection) {
        // Branch order matters: the account check comes first, so a null account with an amount of
        // 50.0 still opens the account list and passes the 50.0 along.
        when {
            fromAccount == null -> {
                ConnectionProcessor.presentAccounts(
                    connection = connection,
                    isWire = false,
                    toDapiBeneficiary = toBeneficiary,
                    amount = amount,
                    remark = remark
                )
            }
            // After the null check, Kotlin smart-casts amount. Null, 0.0 and -5.0 all open the
            // number pad, which receives the chosen account.
            amount == null || amount <= 0.0 -> {
                ConnectionProcessor.presentNumPad(
                    connection = connection,
                    isWire = false,
                    fromAccount = fromAccount,
                    toDapiBeneficiary = toBeneficiary,
                    remark = remark
                )
            }
            else -> {
                val request = CreateTransferAutoFlowRequest(
                    networkingSource = ConnectionProcessor.networkingSource,
                    connection = connection,
                    beneficiary = toBeneficiary,
                    account = fromAccount,
                    amount = amount,
                    remark = remark,
                    onSuccess = TransferAutoFlowSuccessNotifier,
                    onFailure = TransferAutoFlowFailureNotifier
                )
                ConnectionProcessor.networkingQueue.enqueue(request)
            }
        }
    }
}
