package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * Plain map, not snapshot state: writes never trigger recomposition.
 */
class GalleroZoomScope {
    // Window-space offset and size of each shared image, keyed by page id.
    val mapOf = mutableMapOf<String, Pair<Offset, Size>>()
}
