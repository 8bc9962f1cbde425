/*
 * Composable wrapper that passes its polygon configuration, view model, overlay animation holder,
 * preview overlay and density straight to PolygonOverlay, adding no logic of its own.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

import io.gallero.sdk.ui_v2.document.components.camera.PolygonOverlayExtension
import io.gallero.sdk.ui_v2.document.components.camera.ProgressPolygonAnimation
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

@Composable
internal fun PolygonOverlayContent(
    polygons: DocumentPolygonConfiguration,
    viewModel: DocumentCameraViewModel,
    polygonOverlayExtension: MutableState<ProgressPolygonAnimation?>,
    previewOverlay: PolygonOverlayExtension,
    density: Density,
) {
    // Arguments are passed positionally, so their order must match PolygonOverlay's parameter
    // order.
    PolygonOverlay(
        polygons,
        viewModel,
        polygonOverlayExtension,
        previewOverlay,
        density,
    )
}
