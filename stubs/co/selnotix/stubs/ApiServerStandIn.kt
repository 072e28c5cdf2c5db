/*
 * Each request passes through handle in a fixed order: the GetAppConfig path is answered at once
 * by appConfig, which fails unless the body's appKey is in appKeys; otherwise a body with an
 * operationID that matches a stored user-input request must answer every stored input with its
 * expected value, or it gets a 400 INVALID_CREDENTIALS. Only then is the oldest answer queued by
 * answerNext for that action polled, so each scripted answer serves one call and must be queued
 * before that call. When nothing is queued, the body needs a userID and, except for ExchangeToken,
 * a non-empty userSecret, and answer works on that user's state, which user() creates on first
 * use. Transfers lower the balance that balanceOf later reads, and DelinkUser drops the user, so
 * the next call under that userID starts again from the two opening accounts. reset clears users,
 * queued answers, stored inputs and requests and restores the three app-config settings, so
 * calling it between tests keeps them apart.
 */
package co.selnotix.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the connect API server, which logs into banks and moves money and so is not
 * rebuilt here. It runs in-process on a free loopback port (the JDK's HTTP server) and answers what
 * the SDK sends: GetAppConfig on the connect base URL, then every call posted to the serverURL it
 * hands out, told apart by the body's "action". Each answer is built from the request and from what
 * earlier requests did (the user's accounts and balances, beneficiaries, transfers). A test can ask
 * it to answer the next call of an action otherwise: with an HTTP error, a failed status, or a
 * request for user input. Every request it receives is recorded.
 *
 * [start] also points the SDK's connect base URL at it (the "selnotix.connect.baseUrl" property).
 */
class ApiServerStandIn private constructor() {

    class Request(val path: String, val body: JsonObject, val headers: Map<String, String>, val query: String?) {
        val action: String? get() = body.get("action")?.takeIf { it.isJsonPrimitive }?.asString
    }

    sealed class Answer {
        /** [extra] fields join the error body, e.g. a coolDownPeriod. */
        class HttpError(val code: Int, val type: String, val msg: String, val extra: JsonObject? = null) : Answer()
        class Failed(val type: String, val msg: String) : Answer()

        /** Asks for these inputs; the resumed job must bring these answers back. */
        class UserInput(val inputs: List<Input>) : Answer()
    }

    class Input(val id: String, val query: String, val expectedAnswer: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"
    val requests = CopyOnWriteArrayList<Request>()
    val appKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile var isBenefsSet = true
    @Volatile var minTransferAmount = 1
    @Volatile var maxTransferAmount = 10000

    private val gson = Gson()
    private val next = ConcurrentHashMap<String, ConcurrentLinkedQueue<Answer>>()
    private val users = ConcurrentHashMap<String, User>()
    private val pendingInputs = ConcurrentHashMap<String, List<Input>>()
    private val counter = AtomicInteger()

    private inner class User(val userID: String) {
        val accounts = mutableListOf(
            Account("$userID-1", "current", "1000${userID.hashCode().toString().takeLast(6)}", 1000.0),
            Account("$userID-2", "savings", "2000${userID.hashCode().toString().takeLast(6)}", 250.5)
        )
        val beneficiaries = mutableListOf<JsonObject>()
    }

    private class Account(val id: String, val type: String, val number: String, var balance: Double) {
        val transactions = mutableListOf(Transaction("2026-01-01", balance, 0.0, "Opening balance", "credit"))
    }

    private class Transaction(val date: String, val amount: Double, val before: Double, val description: String, val type: String)

    fun answerNext(action: String, answer: Answer) {
        next.getOrPut(action) { ConcurrentLinkedQueue() }.add(answer)
    }

    fun requests(action: String) = requests.filter { it.action == action }

    /** Forgets every user, scripted answer and recorded request. */
    fun reset() {
        requests.clear(); next.clear(); users.clear(); pendingInputs.clear()
        isBenefsSet = true; minTransferAmount = 1; maxTransferAmount = 10000
    }

    fun balanceOf(userID: String, accountID: String) = user(userID).accounts.first { it.id == accountID }.balance

    private fun user(userID: String) = users.getOrPut(userID) { User(userID) }

    private fun handle(exchange: HttpExchange) {
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") }
        val request = Request(exchange.requestURI.path, body, headers, exchange.requestURI.rawQuery)
        requests.add(request)
        if (request.path.endsWith("v2/apps/GetAppConfig")) return reply(exchange, 200, appConfig(body))

        val action = request.action ?: return reply(exchange, 400, error("INVALID_PARAMS_ERROR", "action is missing"))
        val operationID = body.string("operationID")
        val pending = operationID?.let { pendingInputs.remove(it) }
        if (pending != null) {
            val answers = body.getAsJsonArray("userInputs")?.map { it.asJsonObject } ?: emptyList()
            val right = pending.all { input -> answers.any { it.string("id") == input.id && it.string("answer") == input.expectedAnswer } }
            if (!right) return reply(exchange, 400, error("INVALID_CREDENTIALS", "The answer given is not right"))
        }
        when (val scripted = next[action]?.poll()) {
            is Answer.HttpError -> reply(exchange, scripted.code, error(scripted.type, scripted.msg).apply {
                scripted.extra?.entrySet()?.forEach { add(it.key, it.value) }
            })
            is Answer.Failed -> reply(exchange, 200, error(scripted.type, scripted.msg).apply { addProperty("status", "failed") })
            is Answer.UserInput -> {
                val id = "op-${counter.incrementAndGet()}"
                pendingInputs[id] = scripted.inputs
                reply(exchange, 200, JsonObject().apply {
                    addProperty("status", "user_input_required")
                    addProperty("success", true)
                    addProperty("operationID", id)
                    addProperty("hlAPIStep", action)
                    addProperty("msg", "")
                    add("userInputs", JsonArray().apply {
                        scripted.inputs.forEachIndexed { index, input ->
                            add(JsonObject().apply {
                                addProperty("id", input.id); addProperty("query", input.query); addProperty("index", index)
                            })
                        }
                    })
                })
            }
            null -> {
                val userID = body.string("userID") ?: return reply(exchange, 400, error("INVALID_PARAMS_ERROR", "userID is missing"))
                if (body.string("userSecret").isNullOrEmpty() && action != "/auth/ExchangeToken")
                    return reply(exchange, 401, error("UNAUTHORIZED", "userSecret is missing"))
                val (code, answer) = answer(action, user(userID), body)
                reply(exchange, code, answer)
            }
        }
    }

    private fun appConfig(body: JsonObject): JsonObject {
        if (body.string("appKey") !in appKeys) return error("INVALID_APP_KEY", "The app key is not valid").apply { addProperty("status", "failed") }
        return done().apply {
            add("appConfig", JsonObject().apply {
                addProperty("serverURL", url)
                addProperty("isBenefsSet", isBenefsSet)
                addProperty("minTransferAmount", minTransferAmount)
                addProperty("maxTransferAmount", maxTransferAmount)
                addProperty("colorScheme", "GENERAL")
                add("countries", JsonArray().apply { add("AE") })
            })
        }
    }

    private fun answer(action: String, user: User, body: JsonObject): Pair<Int, JsonObject> = when (action) {
        "/auth/ExchangeToken" ->
            if (listOf("connectionID", "accessCode", "tokenID").any { body.string(it).isNullOrEmpty() })
                400 to error("INVALID_PARAMS_ERROR", "connectionID, accessCode and tokenID are required")
            else 200 to done().apply { addProperty("accessToken", "token-${user.userID}") }
        "/metadata/accounts/get" -> 200 to done().apply { add("accountsMetadata", metadata(body.string("bankID").orEmpty())) }
        "/data/identity/get" -> 200 to done().apply { add("identity", identity(user.userID)) }
        "/data/accounts/get" -> 200 to done().apply { add("accounts", JsonArray().apply { user.accounts.forEach { add(account(it)) } }) }
        "/data/cards/get" -> 200 to done().apply { add("cards", JsonArray().apply { add(card(user.userID)) }) }
        "/data/transactions/get" -> transactions(user, body)
        "/payment/beneficiaries/get" -> 200 to done().apply { add("beneficiaries", JsonArray().apply { user.beneficiaries.forEach { add(it) } }) }
        "/payment/beneficiaries/create" -> createBeneficiary(user, body)
        "/payment/transfer/autoflow", "/payment/transfer/create" -> transfer(user, body, action)
        "/users/DelinkUser" -> {
            users.remove(user.userID)
            200 to done().apply { addProperty("msg", "User delinked") }
        }
        else -> 404 to error("API_ERROR", "Unknown action $action")
    }

    private fun transactions(user: User, body: JsonObject): Pair<Int, JsonObject> {
        val from = body.string("fromDate"); val to = body.string("toDate")
        val dateFormat = Regex("\\d{4}-\\d{2}-\\d{2}")
        if (from == null || to == null || !from.matches(dateFormat) || !to.matches(dateFormat))
            return 400 to error("INVALID_PARAMS_ERROR", "fromDate and toDate must be yyyy-MM-dd")
        val ledger = body.string("accountID")?.let { id -> user.accounts.firstOrNull { it.id == id }?.transactions }
            ?: body.string("cardID")?.let { listOf(Transaction("2026-02-10", 120.0, 5000.0, "Card purchase", "debit")) }
            ?: return 400 to error("INVALID_PARAMS_ERROR", "Unknown account or card")
        return 200 to done().apply {
            add("transactions", JsonArray().apply {
                ledger.filter { it.date in from..to }.forEach {
                    add(JsonObject().apply {
                        addProperty("date", it.date); addProperty("amount", it.amount); addProperty("type", it.type)
                        addProperty("description", it.description); addProperty("beforeAmount", it.before)
                        addProperty("afterAmount", if (it.type == "debit") it.before - it.amount else it.before + it.amount)
                        add("currency", currency())
                    })
                }
            })
        }
    }

    private fun createBeneficiary(user: User, body: JsonObject): Pair<Int, JsonObject> {
        val name = body.string("name")
        if (name.isNullOrEmpty() || (body.string("iban") == null && body.string("accountNumber") == null))
            return 400 to error("INVALID_BENEFICIARY_INFO", "A beneficiary needs a name and an IBAN or account number")
        user.beneficiaries.add(JsonObject().apply {
            addProperty("id", "ben-${counter.incrementAndGet()}")
            addProperty("name", name)
            addProperty("iban", body.string("iban"))
            addProperty("accountNumber", body.string("accountNumber"))
            addProperty("type", body.string("type"))
            addProperty("status", "APPROVED")
        })
        return 200 to done().apply { addProperty("msg", "Beneficiary created") }
    }

    private fun transfer(user: User, body: JsonObject, action: String): Pair<Int, JsonObject> {
        val account = user.accounts.firstOrNull { it.id == body.string("senderID") }
            ?: return 400 to error("INVALID_PARAMS_ERROR", "Unknown sender account")
        val beneficiaryName = if (action == "/payment/transfer/create") {
            val receiver = user.beneficiaries.firstOrNull { it.string("id") == body.string("receiverID") }
                ?: return 400 to error("INVALID_BENEFICIARY_INFO", "Unknown beneficiary")
            receiver.string("name")
        } else body.get("beneficiary")?.takeIf { it.isJsonObject }?.asJsonObject?.string("name")
        if (beneficiaryName == null && !isBenefsSet) return 400 to error("INVALID_BENEFICIARY_INFO", "Missing beneficiary")
        val amount = body.get("amount")?.asDouble ?: 0.0
        if (amount <= 0) return 400 to error("INVALID_PARAMS_ERROR", "The amount must be above 0")
        if (amount > account.balance) return 400 to error("INSUFFICIENT_FUNDS", "The amount is greater than the balance")
        account.transactions.add(Transaction(java.time.LocalDate.now().toString(), amount, account.balance, "Transfer to ${beneficiaryName ?: "beneficiary"}", "debit"))
        account.balance -= amount
        return 200 to done().apply { addProperty("reference", "REF-${counter.incrementAndGet()}") }
    }

    private fun metadata(bankID: String) = JsonObject().apply {
        addProperty("swiftCode", bankID.uppercase().take(4).padEnd(4, 'X') + "AEAD")
        addProperty("bankName", bankID)
        addProperty("branchName", "Main branch")
        addProperty("branchAddress", "Dubai")
        addProperty("isCreateBeneficiaryEndpointRequired", true)
        addProperty("willNewlyAddedBeneficiaryExistBeforeCoolDownPeriod", false)
        add("country", JsonObject().apply { addProperty("code", "AE"); addProperty("name", "United Arab Emirates") })
        add("beneficiaryCoolDownPeriod", JsonObject().apply { addProperty("unit", "hours"); addProperty("value", 1) })
        add("transactionRange", JsonObject().apply { addProperty("unit", "months"); addProperty("value", 6) })
        add("address", JsonObject().apply { addProperty("line1", "Dubai"); addProperty("line2", ""); addProperty("line3", "") })
    }

    private fun identity(userID: String) = JsonObject().apply {
        addProperty("name", "User $userID")
        addProperty("emailAddress", "$userID@example.com")
        add("numbers", JsonArray().apply { add(JsonObject().apply { addProperty("type", "mobile"); addProperty("value", "+971500000000") }) })
        add("address", JsonObject().apply {
            addProperty("full", "Dubai, United Arab Emirates"); addProperty("country", "AE"); addProperty("area", "")
            addProperty("building", ""); addProperty("poBox", ""); addProperty("state", "Dubai")
        })
    }

    private fun account(account: Account) = JsonObject().apply {
        addProperty("id", account.id)
        addProperty("name", account.type.replaceFirstChar { it.uppercase() } + " account")
        addProperty("type", account.type)
        addProperty("number", account.number)
        addProperty("iban", "AE07033${account.number}")
        add("currency", currency())
        add("balance", JsonObject().apply {
            addProperty("amount", account.balance); addProperty("accountNumber", account.number); add("currency", currency())
        })
    }

    private fun card(userID: String) = JsonObject().apply {
        addProperty("id", "$userID-card-1"); addProperty("name", "Platinum"); addProperty("cardNumber", "**** 1234")
        addProperty("creditLimit", 20000); addProperty("expiryDate", "2030-01"); addProperty("status", "active"); addProperty("type", "credit")
        add("currency", currency())
        add("balance", JsonObject().apply {
            addProperty("amountDue", 300.0); addProperty("availableBalance", 15000.0); addProperty("cardNumber", "**** 1234")
            addProperty("dueDate", "2027-01-15"); addProperty("outstandingBalance", 5000.0); add("currency", currency())
        })
    }

    private fun currency() = JsonObject().apply { addProperty("code", "AED"); addProperty("name", "UAE Dirham") }

    private fun done() = JsonObject().apply {
        addProperty("status", "done"); addProperty("success", true); addProperty("msg", ""); addProperty("operationID", "op-${counter.incrementAndGet()}")
    }

    private fun error(type: String, msg: String) = JsonObject().apply {
        addProperty("type", type); addProperty("msg", msg); addProperty("success", false); addProperty("operationID", "op-${counter.incrementAndGet()}")
    }

    private fun reply(exchange: HttpExchange, code: Int, answer: JsonElement) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.string(name: String): String? = get(name)?.takeIf { it !is JsonNull && it.isJsonPrimitive }?.asString

    companion object {
        const val BASE_URL_PROPERTY = "selnotix.connect.baseUrl"

        /** One server for the process; the SDK keeps the base URL it first read. */
        @JvmStatic
        val instance: ApiServerStandIn by lazy { start() }

        private fun start() = ApiServerStandIn().apply {
            server.createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runCatching { reply(exchange, 500, error("UNKNOWN_ERROR", e.toString())) }
                } finally {
                    exchange.close()
                }
            }
            server.start()
            System.setProperty(BASE_URL_PROPERTY, url)
        }
    }
}
