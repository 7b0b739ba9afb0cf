/*
 * Runs the whole app under Robolectric and drives it through the Compose test rule against a local
 * NicknameServer answering from stubs/api/players.tsv. Before each test, the stub's URL goes into
 * the gameidcheck.api system property, the manifest's launcher activity is started and the rule
 * hosts the content that activity stored. The check helpers fill the form as a user would.
 * history() reads HistoryManager directly, so tests compare what was stored with what is shown.
 */
package com.evbelor.gameidcheck

import android.content.ClipboardManager
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evbelor.gameidcheck.data.Game
import com.evbelor.gameidcheck.data.GameList
import com.evbelor.gameidcheck.data.GameResult
import com.evbelor.gameidcheck.data.HistoryItem
import com.evbelor.gameidcheck.data.HistoryManager
import com.evbelor.gameidcheck.network.ApiClient
import java.io.File
import java.util.Date
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.NicknameServer

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val compose = createComposeRule()
    private val api = NicknameServer(File("stubs/api/players.tsv"))
    private val activity = mutableStateOf<MainActivity?>(null)
    /**
     * Tracks the game shown on the dropdown button, so check opens the menu only to change it.
     */
    private var game = GameList.games[0].name

    @Before
    fun start() {
        // Set before the activity is launched, so the property is in place before the app runs.
        System.setProperty("gameidcheck.api", api.url)
        launch()
        // Keyed by the activity, so a relaunch throws away all remembered state of the old tree,
        // as a real restart would. content!! fails if the activity never called setContent.
        compose.setContent { activity.value?.let { key(it) { it.content!!() } } }
    }

    @After
    fun stop() = api.close()

    // The manifest's launcher activity, started as Android does.
    private fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(intent.component!!.className).asSubclass(MainActivity::class.java)
        // setup() takes the activity through create, start and resume, so onCreate runs
        // HistoryManager.init and setContent.
        activity.value = Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun history() = HistoryManager.getHistoryList(activity.value!!)

    private fun check(name: String, id: String, server: String? = null, answer: String? = null) {
        if (name != game) {
            compose.onNodeWithText(game).performClick()
            // onLast picks the menu entry when the same name also shows elsewhere, such as on the
            // dropdown button.
            compose.onAllNodesWithText(name).onLast().performClick()
            game = name
        }
        compose.onNodeWithText("Player ID").performTextReplacement(id)
        server?.let { compose.onNodeWithText("Server ID", substring = true).performTextReplacement(it) }
        // Both the form button and the bottom bar item read Check. The first match is clicked.
        compose.onAllNodesWithText("Check").onFirst().performClick()
        // Waits up to ten seconds for the answer text. Without an answer it does not wait, which
        // the blank-input test relies on because validation is synchronous.
        answer?.let { compose.waitUntil(10_000) { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() } }
    }

    private fun checkTwo() {
        // Leaves two saved results: a found Mobile Legends player with server 2001, then a Free
        // Fire miss, which is the newest.
        check("Mobile Legends", "12345678", "2001", "KaguraMain")
        check("Free Fire", "999", answer = "Player not found")
    }

    private fun openHistory() = compose.onNodeWithText("History").performClick()

    @Test
    fun startsOnCheckScreenWithNavigation() {
        compose.onNodeWithText("Check Game ID").assertExists()
        compose.onNodeWithText("History").assertExists()
        ImageIO.write(compose.onRoot().captureToImage().toAwtImage(), "png", File("target/screen.png"))
        compose.onNodeWithText(game).performClick()
        GameList.games.forEach { compose.onAllNodesWithText(it.name).onLast().assertExists() }
    }

    @Test
    fun checkShowsNicknameOrApiMessage() {
        checkTwo()
        check("Free Fire", "11223344", answer = "BooyahKing")
        check("Valorant", "Jett#0001", answer = "Jett")
    }

    @Test
    fun blankIdsShowMessageAndCallNothing() {
        check("Mobile Legends", "")
        compose.onNodeWithText("Enter a player ID").assertExists()
        // No server was ever typed, so this passes the player ID check and stops at the server
        // check.
        check("Mobile Legends", "12345678")
        compose.onNodeWithText("Enter a server ID").assertExists()
        compose.waitForIdle()
        assertEquals(emptyList<HistoryItem>(), history())
    }

    @Test
    fun answeredChecksAreRecordedNewestFirst() {
        checkTwo()
        val found = GameResult(true, "Mobile Legends", "12345678", "2001", "KaguraMain")
        // Ids and timestamps are set at save time, so the stored items are compared with them
        // replaced by an empty id and Date(0). Free Fire comes first because it was checked last.
        val expected = listOf(
            HistoryItem("", "Free Fire", "/ff", "999", null, null, false, Date(0), GameResult(false, message = "Player not found")),
            HistoryItem("", "Mobile Legends", "/ml", "12345678", "2001", "KaguraMain", true, Date(0), found)
        )
        assertEquals(expected, history().map { it.copy(id = "", timestamp = Date(0)) })
    }

    @Test
    fun apiErrorsComeBackAsFailedResults() = runBlocking {
        // No players.tsv row uses /none, so the stub answers 404. After close the connection
        // fails, and the result carries a Network error message instead of throwing.
        assertEquals("HTTP Error: 404", ApiClient.checkGameId(Game("Unknown", "/none"), "1").message)
        api.close()
        val result = ApiClient.checkGameId(GameList.games[1], "11223344")
        assertTrue(!result.success && result.message!!.startsWith("Network error"))
    }

    @Test
    fun historyListsChecksNewestFirstAfterRestart() {
        checkTwo()
        launch()
        openHistory()
        val top = { text: String -> compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top }
        // A smaller top means higher on screen, so the newer Free Fire card must sit above the
        // Mobile Legends one.
        assertTrue(top("Player not found") < top("KaguraMain"))
        compose.onNodeWithText("Server: 2001").assertExists()
    }

    @Test
    fun copyPutsIdsOnClipboard() {
        checkTwo()
        openHistory()
        val clipboard = activity.value!!.getSystemService(ClipboardManager::class.java)!!
        // Index 0 is the newest card, the Free Fire one with ID 999. Only the Mobile Legends card
        // has a server to copy.
        compose.onAllNodesWithContentDescription("Copy ID")[0].performClick()
        assertEquals("999", clipboard.primaryClip!!.getItemAt(0).text)
        compose.onNodeWithContentDescription("Copy Server ID").performClick()
        assertEquals("2001", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun deleteRemovesOnlyThatCheck() {
        checkTwo()
        openHistory()
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        compose.onNodeWithText("Player not found").assertDoesNotExist()
        compose.onNodeWithText("KaguraMain").assertExists()
        assertEquals(listOf("12345678"), history().map { it.playerId })
    }

    @Test
    fun clearAllEmptiesHistory() {
        checkTwo()
        openHistory()
        compose.onNodeWithText("Clear all").performClick()
        compose.onNodeWithText("No checks yet").assertExists()
        assertEquals(emptyList<HistoryItem>(), history())
    }
}
