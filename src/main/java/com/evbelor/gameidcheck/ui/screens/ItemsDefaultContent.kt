/*
 * Builds each lazy-list row: the element at index becomes a HistoryCard whose copy and delete
 * actions use the shared context and historyState.
 */
package com.evbelor.gameidcheck.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evbelor.gameidcheck.data.HistoryItem
import com.evbelor.gameidcheck.data.HistoryManager
import java.text.SimpleDateFormat

class ItemsDefaultContent(
    val items: List<Any>,
    val dateFormat: SimpleDateFormat,
    val context: Context,
    val historyState: MutableState<List<HistoryItem>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every element of items must be a HistoryItem, since any other type makes this cast
        // throw.
        val item = items[index] as HistoryItem
        // Delete removes the entry by item.id and then calls refreshHistory with historyState, so
        // the refresh follows the removal.
        HistoryCard(
            item = item,
            dateFormat = dateFormat,
            onCopy = { text, label -> 
                copyToClipboard(context, text, label)
            },
            onDelete = { 
                HistoryManager.deleteHistoryItem(context, item.id)
                refreshHistory(context, historyState)
            }
        )
    }
}
