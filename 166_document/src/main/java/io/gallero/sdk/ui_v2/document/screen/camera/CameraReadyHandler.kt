/*
 * Wraps camera-screen settings and state holders in one object that can be called with a camera
 * view. Each call hands the camera and every stored value to initUiOnCameraReady. The caller can
 * then register a single function value instead of a lambda that captures all of these values.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.document.components.camera.ProgressPolygonAnimation
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

internal class CameraReadyHandler(
    private val previewMode: Boolean,
    private val viewModel: DocumentCameraViewModel,
    private val documentAutosnappingController: MutableState<DocumentAutoSnappingController?>,
    private val autoCapture: State<Boolean>,
    private val config: CameraScreenConfiguration,
    private val polygonOverlayExtension: MutableState<ProgressPolygonAnimation?>,
    private val density: Density,
    private val polygons: DocumentPolygonConfiguration,
    private val strokeCaptureColor: Color,
    private val fillCaptureColor: Color,
) : (IGalleroCameraView) -> Unit {
    override fun invoke(camera: IGalleroCameraView) {
        // Arguments are passed by position, so this order must match the parameter order of
        // initUiOnCameraReady. The MutableState and State holders are passed as holders, not as
        // their current values.
        initUiOnCameraReady(
            previewMode,
            viewModel,
            camera,
            documentAutosnappingController,
            autoCapture,
            config,
            polygonOverlayExtension,
            density,
            polygons,
            strokeCaptureColor,
            fillCaptureColor
        )
    }
}
