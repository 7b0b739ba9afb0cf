/*
 * Hosts the whole app: it initialises HistoryManager with the activity, then composes a Material
 * scaffold whose bottom bar switches between the check screen and the history screen. The choice
 * is a plain route string held in saveable state. The bar items set it and the body picks a screen
 * from it, so the routes in navItems, the icon choice and the body must all agree on "home".
 */
package com.evbelor.gameidcheck

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.evbelor.gameidcheck.data.HistoryManager
import com.evbelor.gameidcheck.ui.components.BottomNavItem
import com.evbelor.gameidcheck.ui.screens.HistoryScreen
import com.evbelor.gameidcheck.ui.screens.HomeScreen

class MainActivity : ComponentActivity() {
    private val navItems = listOf(BottomNavItem("Check", "home"), BottomNavItem("History", "history"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HistoryManager.init(this)
        setContent {
            MaterialTheme {
                // Starts on "home". rememberSaveable keeps the route when the activity is
                // recreated, for example on rotation.
                var route by rememberSaveable { mutableStateOf("home") }
                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            navItems.forEach { item ->
                                NavigationBarItem(
                                    selected = route == item.route,
                                    onClick = { route = item.route },
                                    icon = { Icon(if (item.route == "home") Icons.Default.Search else Icons.Default.History, null) },
                                    label = { Text(item.label) }
                                )
                            }
                        }
                    }
                ) { padding ->
                    Box(Modifier.padding(padding)) {
                        // Any route other than "home" shows history. Switching tabs removes the
                        // other screen from composition, so its remembered state is dropped and
                        // HistoryScreen reads the saved list afresh each time it is shown.
                        if (route == "home") HomeScreen() else HistoryScreen()
                    }
                }
            }
        }
    }
}
