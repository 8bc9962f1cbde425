package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.Immutable

@Immutable
public class KeyCodeLocalRegister(
    public val mappedStrings: MutableMap<String, OnKeyCodeListener> = mutableMapOf(),
) {

    /** Passes the event to the registered listeners until one of them consumes it. */
    public fun onKeyCode(keyEvent: KeyEvent): Boolean {
        // Listeners are tried in the map's insertion order, and firstOrNull stops at the first one
        // that returns true, so later listeners never see that event.
        val eventConsumer = mappedStrings.values.firstOrNull {
            it.onKeyCode(keyEvent)
        }
        return eventConsumer != null
    }
}
