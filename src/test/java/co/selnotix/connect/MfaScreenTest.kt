/*
 * Drives the multi-factor screen that opens when the server answers a data call with a request for
 * user input. Each test queues such answers with answerNext and makes a getAccounts call whose
 * callbacks fill result. It then waits for DapiMfaActivity to be started and builds it from that
 * intent with Robolectric. Helpers read the laid-out input rows, type answers and press continue.
 * The resumed request then reaches the server, and its answer goes back to the original callbacks.
 * The class-level tall screen lets every row be laid out at once, except in the test that
 * overrides it.
 */
package co.selnotix.connect

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.TestSupport.server
import co.selnotix.connect.components.mfa.adapters.AdapterMFAUserInputs
import co.selnotix.connect.components.mfa.ui.DapiMfaActivity
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.stubs.ApiServerStandIn.Answer
import co.selnotix.stubs.ApiServerStandIn.Input

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tall screen, so that every input row is laid out at once
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class MfaScreenTest {

    /**
     * Encoded image text used as the captcha's query; the test only checks that its row ends up
     * showing a drawable.
     */
    private val pixel = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    /**
     * One input of each kind the screen lays out; the third value is the answer the server
     * accepts.
     */
    private val inputs = listOf(
        Input("otp", "Enter the code we sent", "1234"),
        Input("secretQuestion1", "Your first pet?", "rex"),
        Input("captcha", pixel, "AB12")
    )
    /**
     * Filled by the callbacks of the pending call and null until that call ends, which the tests
     * poll for.
     */
    private var result: Result<DapiAccountsResponse>? = null

    @Before
    fun setUp() = TestSupport.startSdk()

    /** A data call the server answers with a request for [asked]; the MFA screen it opens. */
    private fun getAccountsAsking(connection: DapiConnection, vararg asked: List<Input>): DapiMfaActivity {
        // Each list queues one user input answer, so passing two lists makes the server ask twice.
        asked.forEach { server.answerNext("/data/accounts/get", Answer.UserInput(it)) }
        // Failures are wrapped so that TestSupport.errorOf can read the DapiError back.
        connection.getAccounts({ result = Result.success(it) }, { result = Result.failure(TestSupport.DapiErrorException(it)) })
        return nextMfaScreen()
    }

    private fun nextMfaScreen(): DapiMfaActivity {
        // The SDK starts the activity from its own flow, so the test waits for the start before
        // taking the intent.
        awaitUntil { shadowOf(TestSupport.application).peekNextStartedActivity() != null }
        val intent = shadowOf(TestSupport.application).nextStartedActivity
        assertEquals(DapiMfaActivity::class.java.name, intent.component!!.className)
        // Building the activity from the captured intent passes on the extras the SDK put in, and
        // setup runs it to the resumed state.
        return Robolectric.buildActivity(DapiMfaActivity::class.java, intent).setup().get()
    }

    private fun DapiMfaActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.rv_mfa)!!
        // The child count matches the item count only once the list has laid out every row, which
        // needs the tall screen.
        awaitUntil { list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each row holds just one of the three answer fields, chosen by its input kind. zip stops at
     * the shorter list, so fewer answers leave the later rows as they were.
     */
    private fun DapiMfaActivity.answer(answers: List<String>) =
        rows().zip(answers).forEach { (row, answer) ->
            listOf(R.id.et_otp_answer, R.id.et_security_question_answer, R.id.et_captcha_answer)
                .firstNotNullOf { row.findViewById<EditText>(it) }.setText(answer)
        }

    private fun DapiMfaActivity.submit() = findViewById<View>(R.id.btn_mfa_continue)!!.performClick()

    @Test
    fun theScreenShowsTheBankAndOneRowPerInput() {
        val screen = getAccountsAsking(TestSupport.createConnection(bankShortName = "ADCB"), inputs)
        // The header area takes the connection's bank color as its background tint.
        assertEquals(Color.parseColor("#112233"), screen.findViewById<View>(R.id.fl_mfa)!!.backgroundTintList!!.defaultColor)
        val (otp, question, captcha) = screen.rows()
        assertEquals("Enter the code we sent", otp.findViewById<TextView>(R.id.tv_enter_sms_code_text)!!.text.toString())
        assertEquals("Your first pet?", question.findViewById<TextView>(R.id.tv_security_question)!!.text.toString())
        // The captcha image is set asynchronously, so the drawable is polled for.
        awaitUntil { captcha.findViewById<ImageView>(R.id.iv_captcha)!!.drawable != null }
    }

    @Test
    fun continueWaitsForEveryAnswerThenTheResumedJobAnswersTheCaller() {
        val connection = TestSupport.createConnection(bankShortName = "ADCB")
        val screen = getAccountsAsking(connection, inputs)
        // Continue stays disabled while any input still lacks an answer.
        screen.answer(listOf("1234", "rex"))
        assertFalse(screen.findViewById<View>(R.id.btn_mfa_continue)!!.isEnabled)
        screen.answer(listOf("1234", "rex", "AB12"))
        assertTrue(screen.findViewById<View>(R.id.btn_mfa_continue)!!.isEnabled)
        screen.submit()

        awaitUntil { result != null }
        // Once the answers are accepted, the original getAccounts callback receives the accounts
        // the server returns.
        assertEquals(listOf("${connection.userID}-1", "${connection.userID}-2"), result!!.getOrThrow().accounts.map { it.id })
        val resumed = server.requests("/data/accounts/get").last().body
        // The answers go back to the server in row order.
        assertEquals(listOf("1234", "rex", "AB12"), resumed.getAsJsonArray("userInputs").map { it.asJsonObject.get("answer").asString })
        assertTrue(screen.isFinishing)
    }

    @Test
    @Config(qualifiers = "h480dp")
    fun aRowReusedAfterScrollingWritesOnlyItsOwnAnswer() {
        // Twenty inputs on the shorter screen set above are too many to lay out at once, so rows
        // get reused while scrolling.
        val codes = (1..20).map { Input("otp$it", "Code $it", "$it") }
        val screen = getAccountsAsking(TestSupport.createConnection(bankShortName = "ADCB"), codes)
        val list = screen.findViewById<RecyclerView>(R.id.rv_mfa)!!
        awaitUntil { list.childCount > 0 }
        // Scrolls down 40 × 60 = 2400 pixels, then waits until position 19, the last one, is
        // bound.
        repeat(40) { list.scrollBy(0, 60) }
        awaitUntil { list.findViewHolderForAdapterPosition(19) != null }
        val shown = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).bindingAdapterPosition }
        // Only the rows on screen get text, and each one is typed into through its current
        // position.
        shown.forEach { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<EditText>(R.id.et_otp_answer)!!.setText("answer $it") }

        val answers = (list.adapter as AdapterMFAUserInputs).mfaUserInputsList.map { it.answer }
        // Every position that was not shown must still be empty, so a reused row never writes into
        // the input it showed before.
        assertEquals(List(20) { if (it in shown) "answer $it" else "" }, answers)
    }

    @Test
    fun aSecondRequestOpensTheScreenAgainAndAWrongAnswerFailsTheCall() {
        val connection = TestSupport.createConnection(bankShortName = "ADCB")
        val code = listOf(Input("otp", "Enter the code", "1111"))
        // Two identical requests are queued; the right code resumes the call, and the server
        // answers it with the second request, which opens a second screen.
        getAccountsAsking(connection, code, code).apply { answer(listOf("1111")); submit() }
        // A wrong code fails the call, and the error type comes from the server as a string.
        nextMfaScreen().apply { answer(listOf("9999")); submit() }
        awaitUntil { result != null }
        assertEquals("INVALID_CREDENTIALS", TestSupport.errorOf(result!!).type)
    }

    @Test
    fun forEnbdTheInstructionPagesComeFirst() {
        // For this bank short name the instruction pages are shown and the input form is hidden.
        val screen = getAccountsAsking(TestSupport.createConnection(bankShortName = "ENBD"), inputs.take(1))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_mfa_instructions)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cl_mfa)!!.visibility)
        assertEquals(3, screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_mfa_instructions)!!.adapter!!.count)
        assertTrue(screen.findViewById<View>(R.id.dots_indicator)!!.isShown)
        val instruction = screen.findViewById<TextView>(R.id.tv_instruction)!!
        // The first page's text is filled in asynchronously.
        awaitUntil { instruction.text.toString() == "Open Emirates NBD app" }

        val pages = screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_mfa_instructions)!!
        val next = screen.findViewById<View>(R.id.cv_instructions_next)!!
        // Two taps reach the last page, index 2, with the form still hidden; a third tap leaves
        // the pages and shows the form with its single row.
        next.performClick()
        next.performClick()
        assertEquals(2, pages.currentItem)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.cl_mfa)!!.visibility)
        next.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cl_mfa)!!.visibility)
        assertEquals(1, screen.rows().size)
    }

    @Test
    fun backCancelsTheCall() {
        val screen = getAccountsAsking(TestSupport.createConnection(bankShortName = "ADCB"), inputs)
        // Pressing back on the screen ends the pending call with USER_CANCELLED.
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        awaitUntil { result != null }
        assertEquals(DapiError.USER_CANCELLED, TestSupport.errorOf(result!!).type)
    }
}
