/*
 * Bundles the inputs of the PolygonOverlay composable into a composable function object; invoking
 * it renders PolygonOverlay with the stored configuration, view model, overlay state holder,
 * preview overlay and density.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import io.gallero.sdk.ui_v2.document.components.camera.PolygonOverlayExtension
import io.gallero.sdk.ui_v2.document.components.camera.ProgressPolygonAnimation
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

internal class PolygonOverlayContent(
    private val polygons: DocumentPolygonConfiguration,
    private val viewModel: DocumentCameraViewModel,
    private val polygonOverlayExtension: MutableState<ProgressPolygonAnimation?>,
    private val previewOverlay: Any?,
    private val density: Density,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PolygonOverlay(
            polygons,
            viewModel,
            polygonOverlayExtension,
            previewOverlay as PolygonOverlayExtension?,
            density
        )
    }
}
