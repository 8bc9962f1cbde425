/*
 * On each call, stores the element's bounds relative to the root under the "previewRect" key in
 * the shared map, replacing any earlier value.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

internal class PagePreviewCoordinatesCallback(private val metadata: MutableMap<String, Any>) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        metadata["previewRect"] = coordinates.boundsInRoot()
    }
}
