// Stand-in for androidx.activity.ComponentActivity, which no registry here serves: a plain Activity
// that keeps the content setContent gives it, for a Compose host (the desktop one here) to show.
package androidx.activity

import android.app.Activity
import androidx.compose.runtime.Composable

/**
 * Unlike the library class, this keeps no lifecycle, saved state, view models or back dispatcher.
 */
open class ComponentActivity : Activity() {
    var content: (@Composable () -> Unit)? = null
}
