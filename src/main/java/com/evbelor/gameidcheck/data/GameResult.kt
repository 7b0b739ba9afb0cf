package com.evbelor.gameidcheck.data

// Data model untuk hasil pengecekan ID game
data class GameResult(
    val success: Boolean,
    val game: String? = null,
    val id: String? = null,
    val server: String? = null,
    val name: String? = null,
    val message: String? = null
)
