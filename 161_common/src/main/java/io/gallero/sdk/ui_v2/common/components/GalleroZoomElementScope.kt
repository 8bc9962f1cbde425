/*
 * Tracks where each shared zoom image sits in the window. sharedZoomImage takes a GalleroZoomScope
 * from a composition local, which throws if no scope is provided, and on each global positioning
 * stores the element's window offset and size in the scope's map under its page id.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

val LocalGalleroZoomElementScope: ProvidableCompositionLocal<GalleroZoomScope> =
    staticCompositionLocalOf { error("No GalleroZoomElementScope provided") }

@Composable
fun Modifier.sharedZoomImage(
    pageId: String,
): Modifier {
    val scope = LocalGalleroZoomElementScope.current
    // A new pageId disposes the old id's entry and clears the new id's entry before positioning
    // fills it again.
    DisposableEffect(pageId) {
        scope.mapOf.remove(pageId)
        onDispose {
            scope.mapOf.remove(pageId)
        }
    }
    return this.then(
        Modifier.onGloballyPositioned { imageBounds ->
            val width = imageBounds.boundsInWindow().width
            val height = imageBounds.boundsInWindow().height
            val offset = imageBounds.boundsInWindow().run { Offset(left, top) }
            val size = Size(width, height)
            scope.mapOf[pageId] = offset to size
        }
    )
}
