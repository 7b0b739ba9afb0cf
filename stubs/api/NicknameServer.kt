// Stand-in for the nickname API (a game account server, not rebuilt): answers
// GET /nickname/<endpoint>?id=..&server=..&decode=true on 127.0.0.1 from a tab-separated file of
// players (endpoint, game, id, server or empty, name). Used by the tests and the README's start.
package stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class NicknameServer(players: File) : AutoCloseable {
    private val rows = players.readLines().map { it.split('\t') }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/nickname"

    init {
        server.createContext("/nickname/") { exchange ->
            val endpoint = exchange.requestURI.path.removePrefix("/nickname/")
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').associate {
                it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
            }
            val known = rows.filter { it[0] == endpoint }
            val body = if (known.isEmpty()) null else JsonObject().apply {
                val row = known.find { it[2] == query["id"] && (it[3].isEmpty() || it[3] == query["server"]) }
                addProperty("success", row != null)
                if (row == null) {
                    addProperty("message", "Player not found")
                } else {
                    addProperty("game", row[1])
                    addProperty("id", row[2])
                    row[3].ifEmpty { query["server"] }?.let { addProperty("server", it) }
                    addProperty("name", row[4])
                }
            }.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let(out::write) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
