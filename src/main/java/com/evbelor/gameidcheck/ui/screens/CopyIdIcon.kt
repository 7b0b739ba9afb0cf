/*
 * Draws a 16 dp copy icon labelled "Copy ID" for one history entry, as a class that is itself a
 * no-argument composable, so an instance can fill a composable lambda slot.
 */
package com.evbelor.gameidcheck.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evbelor.gameidcheck.data.HistoryItem

class CopyIdIcon(private val item: HistoryItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Tint follows item.status: onSecondaryContainer when true, onErrorContainer when false.
        Icon(
            Icons.Default.ContentCopy,
            "Copy ID",
            modifier = Modifier.size(16.dp),
            tint = if (item.status) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onErrorContainer
        )
    }
}
