package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

/**
 * Default offset callback of detectZoom that does nothing
 */
internal object DetectZoomOffsetCallback : (Offset) -> Unit {
    /**
     * A singleton no-op, so a default argument shares one instance.
     */
    override fun invoke(offset: Offset) = Unit
}
