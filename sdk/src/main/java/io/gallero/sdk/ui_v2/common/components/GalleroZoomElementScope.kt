/*
 * Records where zoomable page images sit in the window so a shared zoom scope can look them up by
 * page ID. Each modified element writes its window offset and size into the scope's map whenever
 * it is positioned, and the effect removes that entry when the element leaves composition or its
 * key changes.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * When no provider is present, a GalleroZoomScope built by this default is used instead.
 */
val LocalGalleroZoomElementScope = staticCompositionLocalOf<GalleroZoomScope> {
    GalleroZoomScope()
}

@Composable
fun Modifier.sharedZoomImage(
    pageId: String
): Modifier {
    val zoomScope = LocalGalleroZoomElementScope.current
    // Clears any earlier entry for this pageId on entry, and removes it again on dispose, so a
    // departed element leaves no stored bounds.
    DisposableEffect(zoomScope, pageId) {
        zoomScope.mapOf.remove(pageId)

        onDispose {
            zoomScope.mapOf.remove(pageId)
        }
    }

    return then(
        Modifier.onGloballyPositioned { coordinates ->
            val boundsInWindow = coordinates.boundsInWindow()
            val size = Size(
                height = boundsInWindow.height,
                width = boundsInWindow.width,
            )

            val offset = Offset(
                x = boundsInWindow.left,
                y = boundsInWindow.top,
            )

            // Rewritten on every global positioning pass, so the map holds the latest top-left
            // corner and size within the window.
            zoomScope.mapOf[pageId] = Pair(offset, size)
        }
    )
}
