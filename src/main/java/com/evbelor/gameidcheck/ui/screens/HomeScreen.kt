/*
 * Lets the user pick a game, enter a player ID and, where the game takes one, a server ID, then
 * asks ApiClient.checkGameId for the account name. A click checks the inputs at once. If they
 * pass, it copies them, sets loading and starts a coroutine. The coroutine calls the API, saves a
 * HistoryItem built from the copied inputs and the answer, and only then publishes the result and
 * clears loading. All state lives in remember, so it is lost when the user switches to the history
 * tab.
 */
package com.evbelor.gameidcheck.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.evbelor.gameidcheck.data.GameList
import com.evbelor.gameidcheck.data.GameResult
import com.evbelor.gameidcheck.data.HistoryItem
import com.evbelor.gameidcheck.data.HistoryManager
import com.evbelor.gameidcheck.network.ApiClient
import kotlinx.coroutines.launch

// Layar cek ID: pilih game, isi ID (dan server), lalu cek ke API
@Composable
fun HomeScreen() {
    val context = LocalContext.current
    // This scope is cancelled when the screen leaves composition, so a check still running when
    // the user switches tabs is cancelled with it.
    val scope = rememberCoroutineScope()
    // Starts on the first entry, so GameList.games must not be empty.
    var game by remember { mutableStateOf(GameList.games[0]) }
    var expanded by remember { mutableStateOf(false) }
    var playerId by remember { mutableStateOf("") }
    // Not cleared when another game is picked. The server value that is sent gets filtered further
    // down.
    var serverId by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }
    var result by remember { mutableStateOf<GameResult?>(null) }

    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Check Game ID", style = MaterialTheme.typography.headlineSmall)
        Box {
            OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) { Text(game.name) }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                GameList.games.forEach {
                    DropdownMenuItem(text = { Text(it.name) }, onClick = { game = it; expanded = false })
                }
            }
        }
        OutlinedTextField(playerId, { playerId = it }, Modifier.fillMaxWidth(), label = { Text("Player ID") }, singleLine = true)
        if (game.hasServer) {
            val hint = if (game.serverRequired) "required" else "optional"
            OutlinedTextField(serverId, { serverId = it }, Modifier.fillMaxWidth(), label = { Text("Server ID ($hint)") }, singleLine = true)
        }
        Button(
            onClick = {
                result = null
                message = when {
                    // The player ID is checked first, so with both fields blank only its message
                    // shows. isBlank counts whitespace-only input as blank, but the ID that is
                    // sent is not trimmed.
                    playerId.isBlank() -> "Enter a player ID"
                    game.serverRequired && serverId.isBlank() -> "Enter a server ID"
                    else -> null
                }
                if (message == null) {
                    // A server ID typed for another game is not sent to a game that takes none.
                    val checked = game
                    // The inputs are copied before launching, so the saved item matches what was
                    // sent even if the user edits the fields or picks another game while waiting.
                    val id = playerId
                    // For example, a server ID of 2001 left over from a game that takes servers
                    // gives null after switching to a game with hasServer false. A blank entry
                    // gives null for any game.
                    val server = serverId.takeIf { checked.hasServer && it.isNotBlank() }
                    // While loading, the button is disabled, so a second click cannot start
                    // another check.
                    loading = true
                    scope.launch {
                        val answer = ApiClient.checkGameId(checked, id, server)
                        // Every answer is saved, failed ones too, with status and nickname taken
                        // from the answer, before the result appears on screen.
                        HistoryManager.saveHistoryItem(
                            context,
                            HistoryItem(
                                gameName = checked.name,
                                gameEndpoint = checked.endpoint,
                                playerId = id,
                                serverId = server,
                                nickname = answer.name,
                                status = answer.success,
                                fullResponse = answer
                            )
                        )
                        result = answer
                        loading = false
                    }
                }
            },
            enabled = !loading,
            modifier = Modifier.fillMaxWidth()
        ) { Text("Check") }
        if (loading) CircularProgressIndicator()
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        result?.let {
            if (it.success) {
                Text(it.name.orEmpty(), style = MaterialTheme.typography.titleLarge)
                // With game Mobile Legends, ID 12345678 and server 2001, this reads Mobile Legends
                // · ID 12345678 · Server 2001. With no server, the suffix is empty.
                Text("${it.game} · ID ${it.id}" + it.server?.let { server -> " · Server $server" }.orEmpty())
            } else {
                Text(it.message.orEmpty(), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
