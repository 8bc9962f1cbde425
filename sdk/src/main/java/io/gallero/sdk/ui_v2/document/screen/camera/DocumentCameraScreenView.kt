/*
 * Shows the document camera screen and first requests the camera permission, copying its granted
 * state into the view model. The layout is a column: a top bar, a weighted camera box with
 * overlays, and a bottom bar. Overlays are stacked in drawing order: the detected polygon, the
 * guidance text, then the snap preview. Each view model state flow is read with collectAsState, so
 * every change recomposes. The camera's callbacks hand snapped pictures and the created camera
 * view to the view model. The file-level opt-in covers the accompanist permission calls.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package io.gallero.sdk.ui_v2.document.screen.camera

import android.Manifest
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.screen.FlowButton

/**
 * The camera screen of the document flow (`DocumentCameraComposable`'s call): the camera with the detected
 * document's polygon over it, the top bar (back reaches [onBack]), the user guidance, and the bottom bar (import, snap
 * mode, shutter, torch, the pages taken so far) reaching [DocumentCameraViewModel]. Pictures the camera takes go to
 * the view model, which saves them as pages and moves the flow on.
 */
@Composable
internal fun DocumentCameraScreenView(
    modifier: Modifier = Modifier,
    viewModel: DocumentCameraViewModel,
    contentPadding: PaddingValues,
    onBack: () -> Unit,
) {
    val config = viewModel.config
    // the camera's preview (and with it the scanning steps) runs once the camera permission is granted
    val permission = rememberPermissionState(Manifest.permission.CAMERA)
    // Runs on first composition and again on every change of the granted state.
    LaunchedEffect(permission.status.isGranted) { viewModel.permissionEnabled.value = permission.status.isGranted }
    // Only a denial with shouldShowRationale false triggers a request; a denial that asks for a
    // rationale is left alone. Previews skip the request.
    if (permission.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
        // SideEffect launches the request after composition succeeds, not while composing.
        SideEffect { permission.launchPermissionRequest() }
    }
    // Background comes before padding, so the color also fills the padded edges.
    Column(modifier.background(config.backgroundColor.colorOrPalette()).padding(contentPadding)) {
        Row(Modifier.fillMaxWidth().background(viewModel.appearance.topBarBackgroundColor.colorOrPalette()).padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            FlowButton(config.topBarBackButton, onClick = onBack)
            if (config.topBarTitle.visible) {
                Text(config.topBarTitle.textValue(), color = config.topBarTitle.color.colorOrPalette(), modifier = Modifier.weight(1f))
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Added first, so every overlay below is drawn on top of the preview.
            GalleroComposeCamera(
                viewModel = viewModel,
                onPictureSnapped = { image, info -> viewModel.onPictureTaken(image, info) },
                onViewCreated = { viewModel.registerFrameHandlers(it) },
            )
            val detected = viewModel.scanningResultFlow.collectAsState().value
            // The polygon needs both the drawPolygon flag (Scanning only) and a detection; the
            // view model clears detections outside the detecting steps.
            if (viewModel.drawPolygon.collectAsState().value && detected != null) {
                val polygon = detected.pointsNormalized
                val color = config.polygon.documentOk.strokeColor.colorOrPalette()
                Canvas(Modifier.fillMaxSize()) {
                    val path = Path().apply {
                        // Normalized points are scaled by canvas size, so (0.5, 0.25) on a
                        // 1080x1920 canvas maps to (540, 480). The first point starts the path and
                        // the rest extend it.
                        polygon.forEachIndexed { i, p -> if (i == 0) moveTo(p.x * size.width, p.y * size.height) else lineTo(p.x * size.width, p.y * size.height) }
                        // Joins the last point back to the first.
                        close()
                    }
                    // The 2dp stroke width is converted to pixels for this density.
                    drawPath(path, color, style = Stroke(2.dp.toPx()))
                }
            }
            if (config.topUserGuidance.visible) {
                Text(config.topUserGuidance.title.textValue(), color = config.topUserGuidance.title.color.colorOrPalette(),
                    modifier = Modifier.align(Alignment.TopCenter).background(config.topUserGuidance.background.fillColor.colorOrPalette()).padding(8.dp))
            }
            // Non-null only during QualityAnalyze and ShowResult. It is drawn last, so it covers
            // the camera and polygon.
            viewModel.snapPreviewBitmap.collectAsState().value?.bitmap?.let { bitmap ->
                Image(bitmap.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
            }
        }
        val bar = config.bottomBar
        Row(Modifier.fillMaxWidth().background(viewModel.appearance.bottomBarBackgroundColor.colorOrPalette()).padding(8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
            FlowButton(bar.importButton) { viewModel.onImportClicked() }
            // The label follows autoSnappingEnabled, which is true only when the toggle is on and
            // the step is ShowGuidance, Scanning or Capturing.
            FlowButton(if (viewModel.autoSnappingEnabled.collectAsState().value) bar.autoSnappingModeButton else bar.manualSnappingModeButton) { viewModel.onSnapModeClicked() }
            // The shutter is disabled while showProgress is true, that is, during Saving and
            // QualityAnalyze.
            TextButton(onClick = { viewModel.onSnapClicked() }, enabled = !viewModel.showProgress.collectAsState().value) { Text("●") }
            // Always uses the torch-off configuration, whatever the flash state.
            FlowButton(bar.torchOffButton) { viewModel.onTorchClicked() }
            val pages = viewModel.pagesCount.collectAsState().value
            // Shows the page count and stays disabled at zero.
            TextButton(onClick = { viewModel.onPagesPreviewClicked() }, enabled = pages > 0) { Text("$pages") }
        }
    }
}
