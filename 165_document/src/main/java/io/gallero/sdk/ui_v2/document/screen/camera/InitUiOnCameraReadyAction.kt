/*
 * Bundles the state and styling a camera screen needs into a callback object that, once given a
 * ready camera view, hands everything to initUiOnCameraReady. The constructor captures the values
 * up front, so each invocation passes the same arguments along with the camera it receives.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density

import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.document.components.camera.ProgressPolygonAnimation
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

/**
 * The autosnapping and overlay holders are passed as MutableState references, so whatever
 * initUiOnCameraReady stores in them is visible to other code holding the same State objects.
 */
internal class InitUiOnCameraReadyAction(
    private val previewMode: Boolean,
    private val viewModel: DocumentCameraViewModel,
    private val documentAutosnappingState: MutableState<DocumentAutoSnappingController?>,
    private val autoCapture: State<Boolean>,
    private val config: CameraScreenConfiguration,
    private val polygonOverlayExtension: MutableState<ProgressPolygonAnimation?>,
    private val density: Density,
    private val polygons: DocumentPolygonConfiguration,
    private val strokeCaptureColor: Color,
    private val fillCaptureColor: Color,
) : (GalleroCameraXView) -> Unit {

    override fun invoke(camera: GalleroCameraXView) {
        initUiOnCameraReady(
            previewMode,
            viewModel,
            camera,
            documentAutosnappingState,
            autoCapture,
            config,
            polygonOverlayExtension,
            density,
            polygons,
            strokeCaptureColor,
            fillCaptureColor,
        )
    }

}
