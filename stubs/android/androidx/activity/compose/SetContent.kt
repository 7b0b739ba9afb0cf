// Stand-in for androidx.activity.compose.setContent: keeps the content in the activity, with
// LocalContext provided as the activity, for a Compose host to show.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    // Only stores the lambda. The library version sets a ComposeView as the content view and
    // composes at once.
    this.content = { CompositionLocalProvider(LocalContext provides this) { content() } }
}
