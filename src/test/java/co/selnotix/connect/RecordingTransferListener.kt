/*
 * Records each transfer callback from the SDK, appending its arguments to a public list in call
 * order and counting UI dismissals, so tests can check afterwards what the SDK reported.
 */
package co.selnotix.connect

import co.selnotix.connect.core.callbacks.OnDapiTransferListener
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse.DapiAccount
import co.selnotix.connect.data.models.DapiError

/**
 * A transfer listener as an app sets it, keeping every call it gets.
 */
class RecordingTransferListener : OnDapiTransferListener {
    val willTransfer = mutableListOf<Pair<Double, DapiAccount>>()
    val successes = mutableListOf<Triple<DapiAccount, Double, String?>>()
    /**
     * The account is nullable here, so a failure can be recorded even when no sender account came
     * with it.
     */
    val failures = mutableListOf<Pair<DapiAccount?, DapiError>>()
    var dismissals = 0

    override fun willTransferAmount(amount: Double, senderAccount: DapiAccount) {
        willTransfer.add(amount to senderAccount)
    }

    override fun onTransferSuccess(account: DapiAccount, amount: Double, reference: String?) {
        successes.add(Triple(account, amount, reference))
    }

    override fun onTransferFailure(account: DapiAccount?, error: DapiError) {
        failures.add(account to error)
    }

    override fun onUiDismissed() {
        dismissals++
    }
}
