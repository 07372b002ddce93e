// Stands in for the quest sign-in service (accounts, scores and ranking), kept in memory.
package pl.norririo.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.security.MessageDigest
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The sign-in service (quest accounts and ranking), kept in memory while the server runs.
 * POST /account/sign-up and /account/sign-in `{"login","password"}`: `{"login","token"}`, or 422/401
 * `{"message","errors":[...]}`. GET /account/ranking: `[{"login","score","no"}]`, every account by
 * the sum of its quests' scores. POST /account/quests `[{"questId","score"}]` with
 * `Authorization: Bearer <token>`: keeps each quest's last score for that account (401 without).
 */
class AccountHandler : HttpHandler {
    private class Account(val passwordHash: String, val scores: MutableMap<Int, Int> = mutableMapOf())

    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, String>()

    override fun handle(exchange: HttpExchange): Unit = synchronized(this) {
        val body = exchange.requestBody.readBytes().decodeToString()
        when (exchange.requestMethod to exchange.requestURI.path.removePrefix("/account/")) {
            "POST" to "sign-up" -> credentials(body) { login, password ->
                when {
                    login.isBlank() || password.isBlank() -> exchange.error(422, "Podaj login i hasło")
                    login in accounts -> exchange.error(422, "Login $login jest już zajęty")
                    else -> { accounts[login] = Account(hash(password)); exchange.session(login) }
                }
            }
            "POST" to "sign-in" -> credentials(body) { login, password ->
                if (accounts[login]?.passwordHash == hash(password)) exchange.session(login)
                else exchange.error(401, "Nieprawidłowy login lub hasło")
            }
            "GET" to "ranking" -> exchange.respond(200, buildJsonArray {
                accounts.map { (login, account) -> login to account.scores.values.sum() }
                    .sortedWith(compareBy({ -it.second }, { it.first }))
                    .forEachIndexed { i, (login, score) -> add(buildJsonObject { put("login", login); put("score", score); put("no", i + 1) }) }
            }.toString().toByteArray())
            "POST" to "quests" -> {
                val login = tokens[exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
                    ?: return@synchronized exchange.error(401, "Zaloguj się")
                (Json.parseToJsonElement(body) as JsonArray).forEach {
                    val quest = it.jsonObject
                    accounts.getValue(login).scores[quest.getValue("questId").jsonPrimitive.int] = quest.getValue("score").jsonPrimitive.int
                }
                exchange.respond(204, ByteArray(0))
            }
            else -> exchange.notFound()
        }
    }

    private fun credentials(body: String, block: (String, String) -> Unit) {
        val json = Json.parseToJsonElement(body).jsonObject
        block(json["login"]?.jsonPrimitive?.content.orEmpty().trim(), json["password"]?.jsonPrimitive?.content.orEmpty())
    }

    private fun HttpExchange.session(login: String) {
        val token = UUID.randomUUID().toString().also { tokens[it] = login }
        respond(200, buildJsonObject { put("login", login); put("token", token) }.toString().toByteArray())
    }

    private fun HttpExchange.error(status: Int, error: String) =
        respond(status, buildJsonObject { put("message", error); put("errors", buildJsonArray { add(JsonPrimitive(error)) }) }.toString().toByteArray())

    private fun hash(password: String) =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
