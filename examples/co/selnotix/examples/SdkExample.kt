/*
 * Drives one SDK session from a single test thread. Each asynchronous SDK call is made, then
 * waitForAnswer spins the main looper until a callback sets the shared done flag. The steps must
 * run in this order: create needs a started SDK, getAccounts needs the connection that create's
 * callback stores, and createTransfer needs both the accounts and a transfer listener. Results
 * pass from callbacks to later steps through lateinit locals.
 */
package co.selnotix.examples

import android.os.Looper

import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.core.callbacks.OnDapiTransferListener
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.stubs.AndroidKeyStoreStandIn
import co.selnotix.stubs.ApiServerStandIn

import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK as an app uses it, on the stand-ins for the device's key store and the API server:
 * start, create a connection from its parameters, read its accounts and send a transfer, printing
 * each result. Run it with: mvn test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class SdkExample {

    /**
     * Shared by every callback and by waitForAnswer. One flag serves each step in turn, so only
     * one SDK call may await an answer at a time.
     */
    private var done = false

    /** The app's main thread runs until the SDK has answered. */
    private fun waitForAnswer() {
        while (!done) {
            // Runs whatever is queued on the main looper. Because the test thread is busy looping,
            // a callback delivered there runs only during this idle call.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Cleared so the next wait blocks until its own answer instead of returning at once.
        done = false
    }

    private fun printError(error: DapiError) {
        println("failed: ${error.type}: ${error.message}")
        // Errors end the wait too, so a failed step does not leave the loop spinning.
        done = true
    }

    @Test
    fun run() {
        AndroidKeyStoreStandIn.install()
        val server = ApiServerStandIn.instance
        // This is the same key that Dapi.start is given below.
        server.appKeys.add("example-app-key")
        val application = RuntimeEnvironment.getApplication()

        Dapi.start(application, "example-app-key", "example-client", null, {
            println("started")
            done = true
        }, ::printError)
        waitForAnswer()

        // The parameters an earlier session saved with connection.getParameters()
        val parameters = JSONObject()
            .put("clientUserID", "example-client").put("userID", "example-user-0001").put("bankId", "ENBDAEAD-bank")
            .put("name", "ENBD").put("fullName", "Emirates NBD").put("accessCode", "access-code-1")
            .put("connectionID", "connection-0123456789").put("tokenID", "token-id-1")
            .put("fullLogoPng", "https://logos.example/full.png").put("halfLogoPng", "https://logos.example/half.png")
            .put("miniLogoPng", "https://logos.example/mini.png").put("userSecret", "example-user-secret")
            .put("color", JSONObject().put("primaryColor", "#112233").put("secondaryColor", "#445566"))
        // It is lateinit because only create's success callback assigns it; reading it before then
        // throws.
        lateinit var connection: DapiConnection
        DapiConnection.create(parameters.toString(), {
            connection = it
            println("connection created for ${it.userID} at ${it.fullName}")
            done = true
        }, ::printError)
        waitForAnswer()

        lateinit var accounts: List<DapiAccountsResponse.DapiAccount>
        // Runs only after the create wait has returned, since it needs connection.
        connection.getAccounts({ response ->
            accounts = response.accounts
            // balance and currency are nullable, so a missing one prints as null.
            accounts.forEach { println("account ${it.id}: ${it.type} ${it.balance?.amount} ${it.currency?.code}") }
            done = true
        }, ::printError)
        waitForAnswer()

        // createTransfer takes no callbacks, so its outcome comes only through this listener,
        // which must be set before the transfer. Only success and failure end the wait.
        Dapi.transferListener = object : OnDapiTransferListener {
            override fun willTransferAmount(amount: Double, senderAccount: DapiAccountsResponse.DapiAccount) {}
            override fun onTransferSuccess(account: DapiAccountsResponse.DapiAccount, amount: Double, reference: String?) {
                println("sent $amount from ${account.id}, reference $reference")
                done = true
            }
            override fun onTransferFailure(account: DapiAccountsResponse.DapiAccount?, error: DapiError) = printError(error)
            override fun onUiDismissed() {}
        }
        // The arguments follow DapiBeneficiary's order: address, accountNumber, name, bankName,
        // swiftCode, iban, phoneNumber, country, branchAddress, branchName, nickname.
        val beneficiary = DapiBeneficiary(
            null, "123456789", "Jane Doe", "Other Bank", "OTHRAEAD", "AE070331234567890123456",
            null, "United Arab Emirates", null, null, null
        )
        // first() throws if the account list came back empty.
        connection.createTransfer(accounts.first(), beneficiary, 150.0, "rent")
        waitForAnswer()
        Dapi.destroy()
    }
}
