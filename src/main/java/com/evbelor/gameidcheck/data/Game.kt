package com.evbelor.gameidcheck.data

// Data model untuk Game
data class Game(
    val name: String,
    val endpoint: String,
    val hasServer: Boolean = false,
    val serverRequired: Boolean = false
)
