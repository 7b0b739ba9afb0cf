package com.evbelor.gameidcheck.data

import java.util.Date
import java.util.UUID

// Data model untuk Item Riwayat
data class HistoryItem(
    val id: String = UUID.randomUUID().toString(), // Untuk identifikasi unik saat delete
    val gameName: String,
    val gameEndpoint: String,
    val playerId: String,
    val serverId: String? = null,
    val nickname: String? = null,
    val status: Boolean,
    val timestamp: Date = Date(),
    val fullResponse: GameResult? = null // Simpan hasil lengkap
)
