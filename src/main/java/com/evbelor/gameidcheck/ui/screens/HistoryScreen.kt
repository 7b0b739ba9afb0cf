/*
 * Shows saved check results as cards and lets the user copy IDs, delete one result or clear them
 * all. HistoryScreen reads the list from HistoryManager into one Compose state. Every change is
 * made in HistoryManager first, and then refreshHistory reads the list again, which is what
 * redraws the screen. HistoryCard draws one item and reports copy and delete through callbacks,
 * and copyToClipboard puts text on the system clipboard.
 */
package com.evbelor.gameidcheck.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.evbelor.gameidcheck.data.HistoryItem
import com.evbelor.gameidcheck.data.HistoryManager
import java.text.SimpleDateFormat
import java.util.Locale

// Layar riwayat: daftar hasil cek, terbaru di atas
@Composable
fun HistoryScreen() {
    val context = LocalContext.current
    // Read once when the screen enters composition. Later changes to the stored history show only
    // after refreshHistory replaces this value.
    val historyState = remember { mutableStateOf(HistoryManager.getHistoryList(context)) }
    // Kept across recompositions. The pattern gives day, short month name, year and 24-hour time,
    // with the month name in the device's default locale.
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()) }
    val list = historyState.value

    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("History", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
            if (list.isNotEmpty()) {
                // Clear first, then refresh. Refreshing before the clear would keep showing the
                // old list.
                TextButton(onClick = {
                    HistoryManager.clearAllHistory(context)
                    refreshHistory(context, historyState)
                }) { Text("Clear all") }
            }
        }
        if (list.isEmpty()) Text("No checks yet")
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each item's key comes from a lambda reading its HistoryItem id. Its content type
            // comes from ItemsDefaultContentTypeNull, which gives null for every item, so all
            // cards share one type.
            items(
                list.size,
                key = ItemsDefaultKey({ (it as HistoryItem).id }, list),
                contentType = ItemsDefaultContentType(ItemsDefaultContentTypeNull, list)
            ) { index ->
                ItemsDefaultContent(list, dateFormat, context, historyState)(this, index)
            }
        }
    }
}

fun refreshHistory(context: Context, historyState: MutableState<List<HistoryItem>>) {
    historyState.value = HistoryManager.getHistoryList(context)
}

/**
 * The label only describes the clip and the copied text is the text argument, so copying player ID
 * 999 puts 999 on the clipboard under the label Player ID.
 */
fun copyToClipboard(context: Context, text: String, label: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

@Composable
fun HistoryCard(
    item: HistoryItem,
    dateFormat: SimpleDateFormat,
    onCopy: (String, String) -> Unit,
    onDelete: () -> Unit
) {
    val colors = MaterialTheme.colorScheme
    // The container colour marks the outcome: secondaryContainer for a successful check,
    // errorContainer for a failed one.
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(if (item.status) colors.secondaryContainer else colors.errorContainer)
    ) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(item.gameName, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                IconButton(onClick = onDelete) { DeleteIcon(item)() }
            }
            // A success shows the nickname and a failure shows the API message from the stored
            // response. A missing value shows as empty text.
            Text(if (item.status) item.nickname.orEmpty() else item.fullResponse?.message.orEmpty())
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("ID: ${item.playerId}")
                IconButton(onClick = { onCopy(item.playerId, "Player ID") }) { CopyIdIcon(item)() }
            }
            // The server row appears only when a server ID was stored. HomeScreen stores one only
            // for games that take a server, and only when it is not blank.
            item.serverId?.let { server ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Server: $server")
                    IconButton(onClick = { onCopy(server, "Server ID") }) { CopyServerIdIcon(item)() }
                }
            }
            Text(dateFormat.format(item.timestamp), style = MaterialTheme.typography.bodySmall)
        }
    }
}
