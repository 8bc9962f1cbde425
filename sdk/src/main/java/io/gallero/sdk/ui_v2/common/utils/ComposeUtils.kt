package io.gallero.sdk.ui_v2.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext

@SuppressLint("ModifierFactoryUnreferencedReceiver")
internal fun Modifier.noRippleClickable(onClick: () -> Unit = {}) = composed {
    // The remembered interaction source is kept across recompositions. A null indication draws no
    // ripple.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = remember(onClick) { { onClick() } }, // remembered wrapper around onClick
    )
}

/**
 * Check current value of "keepScreenOn"
 * and apply this to the current window.
 * When the composable stops, we will reset the flag.
 */
internal fun Modifier.keepScreenOn(enabled: Boolean) = composed {
    // The effects exist only while enabled is true. Switching it to false drops them from
    // composition, so onDispose clears the flag.
    if (enabled) {
        val context = LocalContext.current
        // A context that is not itself an Activity gives null here, and the modifier then changes
        // no window flags.
        val activity = context as? Activity

        // If we have an Activity context, set FLAG_KEEP_SCREEN_ON and clear it
        // on dispose. Use Unit as key to run only once.
        if (activity != null) {
            // Apply window flag once when this modifier enters composition
            LaunchedEffect(Unit) {
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // Ensure we clear the flag when the composable (screen) leaves composition
            DisposableEffect(Unit) {
                onDispose {
                    activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }
    // Return the original modifier unchanged
    this
}
