/*
 * Keeps the check history as a single JSON string in private SharedPreferences, with the newest
 * entry first. init must run before any other call, because every read and write goes through the
 * lateinit sharedPreferences. Each change loads the whole list, edits a mutable copy and writes it
 * all back.
 */
package com.evbelor.gameidcheck.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Manager untuk menyimpan/memuat riwayat
object HistoryManager {
    private const val PREF_NAME = "history_prefs"
    private const val KEY_HISTORY = "history_list"
    private val gson = Gson()

    private lateinit var sharedPreferences: SharedPreferences

    // Inisialisasi SharedPreferences
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    // Menyimpan 1 item riwayat baru
    fun saveHistoryItem(context: Context, item: HistoryItem) {
        val historyList = getHistoryList(context).toMutableList()
        historyList.add(0, item) // Tambahkan ke paling atas
        saveHistoryList(context, historyList)
    }

    // Mengambil seluruh daftar riwayat
    fun getHistoryList(context: Context): List<HistoryItem> {
        val json = sharedPreferences.getString(KEY_HISTORY, null)
        return if (json != null) {
            // The TypeToken keeps the List<HistoryItem> element type, so Gson builds HistoryItem
            // objects rather than generic maps.
            val type = object : TypeToken<List<HistoryItem>>() {}.type
            gson.fromJson(json, type)
        } else {
            emptyList()
        }
    }

    // Menghapus 1 item riwayat
    fun deleteHistoryItem(context: Context, itemId: String) {
        val historyList = getHistoryList(context).toMutableList()
        // Removes every entry with that id; an unknown id leaves the list unchanged, though it is
        // still written back.
        historyList.removeAll { it.id == itemId }
        saveHistoryList(context, historyList)
    }

    // Menghapus semua riwayat
    fun clearAllHistory(context: Context) {
        saveHistoryList(context, emptyList())
    }

    // Fungsi helper untuk menyimpan daftar
    private fun saveHistoryList(context: Context, list: List<HistoryItem>) {
        val json = gson.toJson(list)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getHistoryList already sees the new list.
        sharedPreferences.edit().putString(KEY_HISTORY, json).apply()
    }
}
