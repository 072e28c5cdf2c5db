/*
 * Runs the public SDK calls end to end under Robolectric against the test server: starting,
 * listing and restoring connections, data calls, transfers, delinking and destroying. Each test
 * begins from setUp's fresh start. It drives the callback-style API through TestSupport.await,
 * which turns one success callback and one failure callback into a Result that the test thread can
 * read. Transfers report their outcome through Dapi.transferListener, so those tests poll the
 * recording listener with awaitUntil. Server-side effects are checked through server.requests,
 * which holds the recorded bodies for each endpoint path, and through server.balanceOf. answerNext
 * scripts the next answer for one path.
 */
package co.selnotix.connect

import co.selnotix.connect.TestSupport.await
import co.selnotix.connect.TestSupport.awaitUntil
import co.selnotix.connect.TestSupport.errorOf
import co.selnotix.connect.TestSupport.server
import co.selnotix.connect.core.base.Dapi
import co.selnotix.connect.data.endpoint_models.DapiAccountsResponse
import co.selnotix.connect.data.endpoint_models.DapiBeneficiariesResponse
import co.selnotix.connect.data.endpoint_models.DapiCardsResponse
import co.selnotix.connect.data.endpoint_models.DapiCreateBeneficiaryResponse
import co.selnotix.connect.data.endpoint_models.DapiDelinkUserResponse
import co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse
import co.selnotix.connect.data.models.DapiBeneficiary
import co.selnotix.connect.data.models.DapiConnection
import co.selnotix.connect.data.models.DapiError
import co.selnotix.connect.di.Injector
import co.selnotix.stubs.ApiServerStandIn.Answer

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CoreApiTest {

    /**
     * A new recorder for each test, because JUnit builds a new instance of the class for every
     * test method, so successes and failures never carry over between tests.
     */
    private val listener = RecordingTransferListener()

    @Before
    fun setUp() {
        TestSupport.startSdk()
        // The listener is attached after the start, and the transfer tests read their results only
        // from it.
        Dapi.transferListener = listener
    }

    /**
     * Shared payee for the transfer and beneficiary tests; its name is what the autoflow body and
     * the listed beneficiaries are checked against.
     */
    private val beneficiary = DapiBeneficiary(
        null, "123456789", "Jane Doe", "Other Bank", "OTHRAEAD", "AE070331234567890123456",
        "+971500000001", "AE", "Dubai", "Main", "Jane"
    )

    /**
     * getOrThrow makes a failed accounts call fail the test right here rather than at a later
     * assertion.
     */
    private fun accountsOf(connection: DapiConnection) =
        await<DapiAccountsResponse> { s, f -> connection.getAccounts(s, f) }.getOrThrow().accounts

    @Test
    fun startFetchesAndCachesTheSdkVariablesAndASecondStartIsRejected() {
        assertTrue(Dapi.isStarted)
        assertEquals(server.url, Dapi.sdkVariables!!.appConfig!!.serverURL)
        // The variables reach the cache asynchronously, so the cached copy is polled until it
        // holds the server's URL.
        awaitUntil {
            val cached = await<List<co.selnotix.connect.data.endpoint_models.DapiSdkVariablesResponse>> { s, f ->
                Injector.injectSdkVariablesCacheSource().getSdkVariables(s, f)
            }.getOrThrow()
            cached.isNotEmpty() && cached.first().appConfig!!.serverURL == server.url
        }

        var error: DapiError? = null
        // A second start, even with another client user ID, fails through its failure callback and
        // leaves the variables from the first start in place.
        Dapi.start(TestSupport.application, TestSupport.APP_KEY, "other", null, {}, { error = it })
        assertEquals(DapiError.DAPI_ALREADY_STARTED, error!!.type)
        assertEquals(server.url, Dapi.sdkVariables!!.appConfig!!.serverURL)
    }

    @Test
    fun aStartTheServerRefusesFailsAndCallsBeforeStartThrow() {
        TestSupport.prepare()
        // prepare and the cleared cache make this start go to the server, and the server refuses
        // the unknown key, so the SDK is left unstarted.
        TestSupport.clearCachedSdkVariables()
        val result = await<Unit> { s, f -> Dapi.start(TestSupport.application, "unknown-key", "client", null, { s(Unit) }, f) }
        assertEquals(DapiError.API_ERROR, errorOf(result).type)
        assertFalse(Dapi.isStarted)
        // With no successful start, a call that needs the SDK throws instead of calling back.
        val thrown = assertThrows(IllegalStateException::class.java) { Dapi.presentConnect() }
        assertEquals("DapiError: Dapi.start() must be called", thrown.message)
    }

    @Test
    fun getConnectionsListsOnlyThisClientsConnections() {
        // This connection belongs to the client from setUp's start; the start that follows sets a
        // different client, so only the second connection is listed.
        TestSupport.createConnection()
        TestSupport.startSdk()
        val mine = TestSupport.createConnection()
        val listed = await<List<DapiConnection>> { s, f -> Dapi.getConnections(s, f) }.getOrThrow()
        assertEquals(listOf(mine.userID), listed.map { it.userID })
    }

    @Test
    fun parametersCarryTheSecretAndCreateRestoresAUsableConnection() {
        val connection = TestSupport.createConnection(userSecret = "the-secret")
        // The parameters are the JSON a host app can keep: they carry the user secret but none of
        // the account or bank details.
        val parameters = JSONObject(connection.getParameters())
        assertEquals("the-secret", parameters.getString("userSecret"))
        assertFalse(parameters.has("accounts") || parameters.has("swiftCode") || parameters.has("country"))

        // Restarted under the same client user ID, because the restored connection belongs to that
        // client.
        TestSupport.startSdk(clientUserID = connection.clientUserID)
        val restored = await<DapiConnection> { s, f -> DapiConnection.create(parameters.toString(), s, f) }.getOrThrow()
        assertEquals(connection.userID, restored.userID)
        assertEquals(2, accountsOf(restored).size)
        // The restored connection sends the secret taken from the parameters with its data calls.
        assertEquals("the-secret", server.requests("/data/accounts/get").last().body.get("userSecret").asString)
    }

    @Test
    fun createRejectsABlankFieldAndUnreadableJson() {
        val parameters = JSONObject(TestSupport.createConnection().getParameters())
        // put changes the object in place; a tokenID that is only a space is rejected as a bad
        // parameter, and the message names the field.
        val blank = await<DapiConnection> { s, f -> DapiConnection.create(parameters.put("tokenID", " ").toString(), s, f) }
        assertEquals(DapiError.INVALID_PARAM_TYPE, errorOf(blank).type)
        assertTrue(errorOf(blank).message!!.startsWith("tokenID not valid"))

        // Text that isn't JSON at all gives a different error type than a bad field does.
        val unreadable = await<DapiConnection> { s, f -> DapiConnection.create("{not json", s, f) }
        assertEquals(DapiError.INVALID_CONNECTION, errorOf(unreadable).type)
    }

    @Test
    fun dataCallsReturnTheServersAnswerForTheConnection() {
        val connection = TestSupport.createConnection()
        val identity = await<co.selnotix.connect.data.endpoint_models.DapiIdentityResponse> { s, f -> connection.getIdentity(s, f) }
        // The server names the identity after the user ID, which ties the answer to this
        // connection.
        assertEquals("User ${connection.userID}", identity.getOrThrow().identity.name)

        val cards = await<co.selnotix.connect.data.endpoint_models.DapiCardsResponse> { s, f -> connection.getCards(s, f) }.getOrThrow()
        assertEquals(listOf("${connection.userID}-card-1"), cards.cards.map { it.id })
        // getCards also stores the returned cards on the connection object.
        assertEquals(cards.cards, connection.cards)

        val account = accountsOf(connection).first()
        // from falls late in the evening of one day, yet the body's fromDate is that same calendar
        // day, so only the day is sent, with no time of day.
        val from = GregorianCalendar(2025, Calendar.DECEMBER, 31, 23, 30).time
        val to = GregorianCalendar(2026, Calendar.JANUARY, 2).time
        val transactions = await<co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse> { s, f ->
            connection.getTransactions(account, from, to, s, f)
        }.getOrThrow()
        assertEquals(listOf("Opening balance"), transactions.transactions!!.map { it.description })
        val sent = server.requests("/data/transactions/get").last().body
        assertEquals("2025-12-31", sent.get("fromDate").asString)
        assertEquals(account.id, sent.get("accountID").asString)

        // Passing a card instead of an account sends cardID in place of accountID.
        await<co.selnotix.connect.data.endpoint_models.DapiTransactionsResponse> { s, f ->
            connection.getTransactions(cards.cards.first(), from, to, s, f)
        }.getOrThrow()
        assertEquals(cards.cards.first().id, server.requests("/data/transactions/get").last().body.get("cardID").asString)

        val metadata = await<co.selnotix.connect.data.endpoint_models.DapiAccountsMetaDataResponse> { s, f ->
            connection.getAccountsMetaData(s, f)
        }.getOrThrow()
        assertEquals("ENBDAEAD", metadata.accountsMetadata.swiftCode)

        // A created beneficiary shows up in the next listing.
        await<DapiCreateBeneficiaryResponse> { s, f -> connection.createBeneficiary(beneficiary, s, f) }.getOrThrow()
        val beneficiaries = await<DapiBeneficiariesResponse> { s, f -> connection.getBeneficiaries(s, f) }.getOrThrow()
        assertEquals(listOf("Jane Doe"), beneficiaries.beneficiaries!!.map { it.name })
    }

    @Test
    fun transactionDatesGoOutWithWesternDigitsUnderAnArabicLocale() {
        val connection = TestSupport.createConnection()
        val account = accountsOf(connection).first()
        val card = await<DapiCardsResponse> { s, f -> connection.getCards(s, f) }.getOrThrow().cards.first()
        val day = GregorianCalendar(2026, Calendar.JANUARY, 1).time
        val locale = Locale.getDefault()
        // Under an Arabic default locale, a formatter bound to the default locale may print
        // non-Western digits; the dates must still go out in Western digits.
        Locale.setDefault(Locale("ar"))
        try {
            await<DapiTransactionsResponse> { s, f -> connection.getTransactions(account, day, day, s, f) }.getOrThrow()
            await<DapiTransactionsResponse> { s, f -> connection.getTransactions(card, day, day, s, f) }.getOrThrow()
        } finally {
            // Restored in finally so that a failed call can't leave the locale changed for later
            // tests.
            Locale.setDefault(locale)
        }
        // Both the account request and the card request are checked, one date each.
        assertEquals(listOf("2026-01-01", "2026-01-01"), server.requests("/data/transactions/get").map { it.body.get("toDate").asString })
    }

    @Test
    fun aConnectionThatIsNotStoredIsNotFound() {
        // Built but never inserted into the store, so the SDK has no stored record to match it to.
        val stranger = TestSupport.newInternalConnection().generatePublicConnection()
        val result = await<DapiAccountsResponse> { s, f -> stranger.getAccounts(s, f) }
        assertEquals(DapiError.INVALID_CONNECTION, errorOf(result).type)
    }

    @Test
    fun aTransferWithAccountAndAmountIsSentAndReported() {
        val connection = TestSupport.createConnection()
        val account = accountsOf(connection).first()
        // The transfer's result arrives only at the listener, so the test polls for it.
        connection.createTransfer(account, beneficiary, 100.0, "rent")
        awaitUntil { listener.successes.isNotEmpty() }
        // Each success is recorded as sender account, amount and reference.
        val (sender, amount, reference) = listener.successes.single()
        assertEquals(account, sender)
        assertEquals(100.0, amount, 0.0)
        assertTrue(reference!!.startsWith("REF-"))
        // The server took the 100 from the account, leaving 900.
        assertEquals(900.0, server.balanceOf(connection.userID, account.id!!), 0.0)
        // A transfer with full beneficiary details goes to the autoflow endpoint, with the
        // beneficiary nested in the body.
        val sent = server.requests("/payment/transfer/autoflow").single().body
        assertEquals("Jane Doe", sent.getAsJsonObject("beneficiary").get("name").asString)
        assertEquals("rent", sent.get("remark").asString)
    }

    @Test
    fun aTransferAboveTheBalanceFails() {
        val connection = TestSupport.createConnection()
        val account = accountsOf(connection).first()
        // 5000 is more than the account holds, so the transfer fails and the listener gets the
        // account together with the error.
        connection.createTransfer(account, beneficiary, 5000.0)
        awaitUntil { listener.failures.isNotEmpty() }
        assertEquals(account, listener.failures.single().first)
        assertEquals(DapiError.INSUFFICIENT_FUNDS, listener.failures.single().second.type)
    }

    @Test
    fun noBeneficiaryWhileTheAppHasNoneSetFails() {
        // The cached variables are cleared so that this start reads the app config with
        // isBenefsSet switched off.
        TestSupport.clearCachedSdkVariables()
        TestSupport.startSdk { isBenefsSet = false }
        // Attached again after this start, as setUp does after its own.
        Dapi.transferListener = listener
        val connection = TestSupport.createConnection()
        val account = accountsOf(connection).first()
        // With isBenefsSet false, a null beneficiary fails on the device: the listener gets the
        // error and no autoflow request is made.
        connection.createTransfer(account, null, 10.0)
        awaitUntil { listener.failures.isNotEmpty() }
        assertEquals(DapiError.INVALID_BENEFICIARY, listener.failures.single().second.type)
        assertTrue(server.requests("/payment/transfer/autoflow").isEmpty())
    }

    @Test
    fun aTransferToAnExistingBeneficiaryIsSentWithItsID() {
        val connection = TestSupport.createConnection()
        val account = accountsOf(connection).last()
        await<DapiCreateBeneficiaryResponse> { s, f -> connection.createBeneficiary(beneficiary, s, f) }.getOrThrow()
        val id = await<DapiBeneficiariesResponse> { s, f -> connection.getBeneficiaries(s, f) }.getOrThrow().beneficiaries!!.single().id
        // A beneficiary ID sends the transfer to the create endpoint instead of autoflow.
        connection.createTransferToExistingBeneficiary(account, id, 50.259)
        awaitUntil { listener.successes.isNotEmpty() }
        // The listener reports the amount as it was passed in, 50.259, while the body carries
        // 50.25.
        assertEquals(50.259, listener.successes.single().second, 0.0)
        val sent = server.requests("/payment/transfer/create").single().body
        assertEquals(id, sent.get("receiverID").asString)
        // The amount sent is cut to two decimals, never rounded up
        assertEquals(50.25, sent.get("amount").asDouble, 0.0)
    }

    @Test
    fun deleteDelinksAndRemovesTheConnection() {
        val connection = TestSupport.createConnection()
        // delete answers with the server's delink message.
        val response = await<DapiDelinkUserResponse?> { s, f -> connection.delete(s, f) }.getOrThrow()
        assertEquals("User delinked", response!!.msg)
        // Removal from the store lands after the callback, so the listing is polled until it is
        // empty.
        awaitUntil { await<List<DapiConnection>> { s, f -> Dapi.getConnections(s, f) }.getOrThrow().isEmpty() }
    }

    @Test
    fun anExpiredSessionStillRemovesTheConnectionButOtherErrorsKeepIt() {
        val kept = TestSupport.createConnection()
        // answerNext scripts only the next call to that path; a 500 fails the delete and the
        // connection stays.
        server.answerNext("/users/DelinkUser", Answer.HttpError(500, "API_ERROR", "Try later"))
        val failed = await<DapiDelinkUserResponse?> { s, f -> kept.delete(s, f) }
        assertEquals(DapiError.API_ERROR, errorOf(failed).type)

        // An expired session counts as already delinked: the delete succeeds with a null response,
        // and the stored connection is removed.
        server.answerNext("/users/DelinkUser", Answer.HttpError(401, "SESSION_EXPIRED", "Expired"))
        assertNull(await<DapiDelinkUserResponse?> { s, f -> kept.delete(s, f) }.getOrThrow())
        awaitUntil { await<List<DapiConnection>> { s, f -> Dapi.getConnections(s, f) }.getOrThrow().isEmpty() }
    }

    @Test
    fun destroyThenANewStartWorks() {
        val connection = TestSupport.createConnection()
        // destroy clears both the started state and the client user ID.
        Dapi.destroy()
        assertFalse(Dapi.isStarted)
        assertNull(Dapi.clientUserID)
        // Starting again with the old client user ID makes the connection created before destroy
        // usable again, so destroy leaves stored connections in place.
        TestSupport.startSdk(clientUserID = connection.clientUserID)
        assertEquals(2, accountsOf(connection).size)
    }
}
