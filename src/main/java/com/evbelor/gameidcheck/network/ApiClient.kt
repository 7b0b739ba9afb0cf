/*
 * Looks up a player ID for a game over HTTP and turns the JSON reply, or any failure, into a
 * GameResult. One OkHttp client and one Gson instance are built once and shared by every call.
 * checkGameId runs its blocking work on the IO dispatcher, builds the query URL and executes the
 * request. Each outcome (HTTP error, empty body, parse failure, rejected ID or success) becomes a
 * result object, so callers check success instead of catching exceptions.
 */
package com.evbelor.gameidcheck.network

import com.evbelor.gameidcheck.data.Game
import com.evbelor.gameidcheck.data.GameResult
import com.google.gson.Gson
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

object ApiClient {
    private const val BASE_URL = "https://api.isan.eu.org/nickname"

    /**
     * Logging at BODY level records full request and response bodies; connect, read and write
     * timeouts are each 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        })
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val gson = Gson()

    suspend fun checkGameId(
        game: Game,
        playerId: String,
        serverId: String? = null
    ): GameResult {
        return withContext(Dispatchers.IO) {
            try {
                // Build URL
                val urlBuilder = StringBuilder()
                // The base URL can be overridden by the system property gameidcheck.api; playerId
                // is form-encoded, so "a b" is sent as "a+b".
                urlBuilder.append("${System.getProperty("gameidcheck.api", BASE_URL)}${game.endpoint}?id=${URLEncoder.encode(playerId, "UTF-8")}")

                // Null, empty and whitespace-only server IDs all leave out the server parameter.
                if (!serverId.isNullOrBlank()) {
                    urlBuilder.append("&server=${URLEncoder.encode(serverId, "UTF-8")}")
                }

                urlBuilder.append("&decode=true")

                val request = Request.Builder()
                    .url(urlBuilder.toString())
                    .get()
                    .addHeader("Accept", "application/json")
                    .build()

                // use closes the response on every path, including the early returns below.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        // return@withContext leaves the whole block, so a non-2xx code skips
                        // reading and parsing the body.
                        return@withContext GameResult(
                            success = false,
                            message = "HTTP Error: ${response.code}"
                        )
                    }

                    val responseBody = response.body?.string()
                    if (responseBody.isNullOrBlank()) {
                        return@withContext GameResult(
                            success = false,
                            message = "Empty response"
                        )
                    }

                    // Parse the response
                    try {
                        val jsonObject = gson.fromJson(responseBody, com.google.gson.JsonObject::class.java)

                        // A reply with no "success" field is treated as a failure.
                        val success = jsonObject.get("success")?.asBoolean ?: false

                        if (success) {
                            GameResult(
                                success = true,
                                game = jsonObject.get("game")?.asString,
                                id = jsonObject.get("id")?.asString ?: playerId,
                                server = jsonObject.get("server")?.asString,
                                name = jsonObject.get("name")?.asString
                            )
                        } else {
                            // Fallback text is used when a rejected reply carries no "message".
                            val message = jsonObject.get("message")?.asString ?: "ID tidak valid"
                            GameResult(
                                success = false,
                                message = message
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        GameResult(
                            success = false,
                            message = "Parse error: ${e.message}"
                        )
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                GameResult(
                    success = false,
                    message = "Network error: ${e.message}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                GameResult(
                    success = false,
                    message = "Unknown error: ${e.message}"
                )
            }
        }
    }
}
