/*
 * Registers key-event handlers in a register shared through a composition local, keeping each one
 * under its string key while its composable stays in the composition and removing it on disposal.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier

public val LocalKeyCodeProvider: ProvidableCompositionLocal<KeyCodeLocalRegister> = compositionLocalOf {
    KeyCodeLocalRegister()
}

@Composable
public fun Modifier.registerKeyCodeHandler(key: String, onKeyCode: (KeyEvent) -> Boolean): Modifier {
    val keyCodeLocal = LocalKeyCodeProvider.current

    // A changed key disposes the old entry first, then adds the new one; a duplicate key
    // overwrites the other listener.
    DisposableEffect(key) {
        keyCodeLocal.mappedStrings[key] = OnKeyCodeListener(onKeyCode)

        onDispose {
            keyCodeLocal.mappedStrings.remove(key)
        }
    }
    // The receiver is returned unchanged, since registration happens only as a side effect.
    return this
}
