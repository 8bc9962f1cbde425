/*
 * Holds the top bar configuration in Compose state, starting from a default GalleroLocalTopBar.
 */
package io.gallero.sdk.ui_v2.document.configuration

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@Immutable
internal class TopBarProvider {
    /**
     * Setting value.value recomposes readers; the val state object itself stays fixed.
     */
    val value: MutableState<GalleroLocalTopBar> = mutableStateOf(GalleroLocalTopBar())
}
