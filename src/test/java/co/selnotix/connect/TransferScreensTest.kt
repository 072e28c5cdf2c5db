package co.selnotix.connect

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.selnotix.connect.TestSupport.await
import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.TestSupport.server
import co.selnotix.connect.components.autoflow.accounts.ui.DapiAccountsActivity
import co.selnotix.connect.components.autoflow.numpad.ui.DapiNumPadActivity
import co.selnotix.connect.components.connect.ui.DapiConnectActivity
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiConfigurations
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TransferScreensTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with empty records.
     */
    private val listener = RecordingTransferListener()
    private val beneficiary = DapiBeneficiary(
        null, "123456789", "Jane Doe", "Other Bank", "OTHRAEAD", "AE070331234567890123456",
        null, "United Arab Emirates", null, null, null
    )

    /**
     * The recorder is attached only after startSdk, whose prepare step destroys any earlier SDK
     * and resets the server; the connection is then stored through the public create call.
     */
    private fun start(configurations: DapiConfigurations? = null): DapiConnection {
        TestSupport.startSdk(configurations = configurations)
        Dapi.transferListener = listener
        return TestSupport.createConnection()
    }

    /** Brings up the screen the SDK asked Android to start. */
    private inline fun <reified T : Activity> launched(): ActivityController<T> {
        // The SDK may start the screen only after background work, so this waits with peek, which
        // leaves the intent queued, and then takes it off the queue.
        awaitUntil { shadowOf(TestSupport.application).peekNextStartedActivity() != null }
        val intent = shadowOf(TestSupport.application).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup()
    }

    private fun Activity.view(id: Int): View = findViewById<View>(id)!!
    private fun Activity.text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Position 0 holds the bank header and position 1 the first account. A non-empty number there
     * means the accounts have been fetched and bound, so the rows can be read and clicked.
     */
    private fun ActivityController<DapiAccountsActivity>.accountRows(): RecyclerView {
        val list = get().view(R.id.rv_accounts) as RecyclerView
        awaitUntil { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_account_number)?.text?.isNotEmpty() == true }
        return list
    }

    private fun accountsOf(connection: DapiConnection) =
        await<DapiAccountsResponse> { s, f -> connection.getAccounts(s, f) }.getOrThrow().accounts

    @Test
    fun withNoAccountTheAccountsScreenListsTheAccountsAndSendsTheChosenOne() {
        val connection = start()
        val number = accountsOf(connection)[0].number!!
        // No sender account is passed, so the SDK opens the accounts screen rather than the number
        // pad.
        connection.createTransfer(toBeneficiary = beneficiary, amount = 100.0)
        val screen = launched<DapiAccountsActivity>()
        val rows = screen.accountRows()
        assertEquals("Emirates NBD", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_bank_name)!!.text.toString())
        // The row masks the number to two stars and its last four digits, so a number ending 0123
        // shows as **0123.
        assertEquals("**" + number.takeLast(4), rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_account_number)!!.text.toString())

        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screen.get().view(R.id.btn_accounts_continue).performClick()
        awaitUntil { listener.successes.isNotEmpty() }
        assertEquals(100.0 to "${connection.userID}-2", listener.willTransfer.single().let { it.first to it.second.id })
        assertEquals("${connection.userID}-2", listener.successes.single().first.id)
        awaitUntil { screen.get().findViewById<TextView>(R.id.tv_error_title)?.text?.toString() == "Transfer Successful" }
        assertTrue(screen.get().text(R.id.tv_result_error_msg).endsWith("reference: ${listener.successes.single().third}"))

        // Closing the result screen finishes it and is reported as exactly one dismissal.
        screen.get().view(R.id.btn_try_again).performClick()
        assertTrue(screen.get().isFinishing)
        assertEquals(1, listener.dismissals)
    }

    @Test
    fun withNoAmountContinueOpensTheNumPadForTheChosenAccount() {
        val connection = start()
        // Without an amount, continue passes the account to the number pad in the ACCOUNT extra.
        // The first account is sent even though no row was clicked, so it is chosen by default.
        connection.createTransfer(toBeneficiary = beneficiary)
        val screen = launched<DapiAccountsActivity>()
        screen.accountRows()
        screen.get().view(R.id.btn_accounts_continue).performClick()
        val numPad = shadowOf(TestSupport.application).nextStartedActivity
        assertEquals(DapiNumPadActivity::class.java.name, numPad.component!!.className)
        assertEquals("${connection.userID}-1", (numPad.getSerializableExtra("ACCOUNT") as DapiAccountsResponse.DapiAccount).id)
        assertTrue(listener.willTransfer.isEmpty())
    }

    @Test
    fun theNumPadRefusesAmountsOutsideTheLimitsAndSendsTheTypedOne() {
        val connection = start()
        val account = accountsOf(connection).first()
        // A sender account is given but no amount, so the SDK goes straight to the number pad.
        connection.createTransfer(account, beneficiary)
        val screen = launched<DapiNumPadActivity>().get()
        val amount = screen.view(R.id.et_numpad) as EditText
        assertEquals("AED 1000.0", screen.text(R.id.tv_balance_amount))

        // 20000 is above the 10000 limit, so the pad shows the maximum and disables send as soon
        // as the text changes, with no click needed.
        amount.setText("20000")
        assertEquals(View.VISIBLE, screen.view(R.id.tv_minimum_or_maximum_text).visibility)
        assertEquals("Maximum amount", screen.text(R.id.tv_minimum_or_maximum_text))
        assertEquals("AED 10000", screen.text(R.id.tv_minimum_or_maximum_value))
        assertFalse(screen.view(R.id.btn_send).isEnabled)

        amount.setText("0")
        // Zero is refused only on click: the field gets a shake animation and no transfer starts.
        screen.view(R.id.btn_send).performClick()
        assertNotNull(amount.animation)
        assertTrue(listener.willTransfer.isEmpty())

        amount.setText("250")
        assertTrue(screen.view(R.id.btn_send).isEnabled)
        screen.view(R.id.btn_send).performClick()
        awaitUntil { listener.successes.isNotEmpty() }
        assertEquals(250.0, listener.successes.single().second, 0.0)
        // The server balance drops by exactly the amount sent: 1000 - 250 = 750.
        assertEquals(750.0, server.balanceOf(connection.userID, account.id!!), 0.0)
        awaitUntil { screen.findViewById<TextView>(R.id.tv_error_title)?.text?.toString() == "Transfer Successful" }
    }

    @Test
    fun aRotatedNumPadIsNoDismissalAndLeavingRightAfterAShakeIsOne() {
        val connection = start()
        connection.createTransfer(accountsOf(connection).first(), beneficiary)
        val screen = launched<DapiNumPadActivity>()
        // recreate() tears the activity down and builds it again, as a rotation does, and that
        // must not count as leaving the flow.
        screen.recreate()
        assertEquals(0, listener.dismissals)

        (screen.get().view(R.id.et_numpad) as EditText).setText("0")
        // A refused zero starts the shake, and the screen is finished right after. Advancing the
        // main looper clock by 500 ms lets any delayed work run before the count, which must still
        // be one dismissal.
        screen.get().view(R.id.btn_send).performClick()
        screen.get().finish()
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, listener.dismissals)
    }

    @Test
    fun aRefusedTransferShowsTheErrorOnTheResultScreen() {
        val connection = start()
        connection.createTransfer(accountsOf(connection).first(), beneficiary)
        val screen = launched<DapiNumPadActivity>().get()
        (screen.view(R.id.et_numpad) as EditText).setText("5000")
        // 5000 is under the pad's 10000 maximum but above the 1000 balance, so the pad sends it
        // and the server refuses it.
        screen.view(R.id.btn_send).performClick()
        awaitUntil { listener.failures.isNotEmpty() }
        assertEquals(DapiError.INSUFFICIENT_FUNDS, listener.failures.single().second.type)
        awaitUntil { screen.findViewById<TextView>(R.id.tv_error_title)?.text?.toString() == "Insufficient Fund" }
        assertEquals("Oops! It looks the amount is greater than your balance", screen.text(R.id.tv_result_error_msg))
        val icon = (screen.view(R.id.iv_result_error) as ImageView).drawable
        assertEquals(R.drawable.icon_red_exclamation, shadowOf(icon).createdFromResId)
    }

    @Test
    fun refreshFetchesTheAccountsAgainAddOpensConnectAndLeavingIsADismissal() {
        val connection = start(DapiConfigurations(showAddButton = true))
        connection.createTransfer(toBeneficiary = beneficiary, amount = 10.0)
        val screen = launched<DapiAccountsActivity>()
        val rows = screen.accountRows()
        // The count is taken after the first fetch, so the wait below looks for exactly one more
        // request, made by the refresh button in the header row.
        val fetched = server.requests("/data/accounts/get").size
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_update)!!.performClick()
        awaitUntil { server.requests("/data/accounts/get").size == fetched + 1 }

        screen.get().view(R.id.cv_add_bank_account).performClick()
        assertEquals(DapiConnectActivity::class.java.name, shadowOf(TestSupport.application).nextStartedActivity.component!!.className)

        // Leaving the accounts screen without sending is one dismissal and reports neither success
        // nor failure.
        screen.get().finish()
        screen.pause().stop().destroy()
        assertEquals(1, listener.dismissals)
        assertTrue(listener.successes.isEmpty() && listener.failures.isEmpty())
    }
}
