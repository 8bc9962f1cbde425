package io.gallero.sdk.ui_v2.document

import androidx.compose.runtime.Composable
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.ui_v2.barcode.DefaultPermissionView
import io.gallero.sdk.ui_v2.document.components.camera.GalleroDocumentArOverlay
import kotlinx.coroutines.flow.SharedFlow

/**
 * The default AR polygon view of [DocumentScannerCustomUI] (written from its caller): the document overlay over the
 * camera preview, fed with the detections of [frameFlow] in its default style.
 */
@Composable
fun DefaultPolygonView(frameFlow: SharedFlow<Pair<DocumentDetectionResult, FrameHandler.Frame>>) {
    GalleroDocumentArOverlay(dataFlow = frameFlow)
}

/** The default permission view of [DocumentScannerCustomUI]: the custom UIs' camera permission screen. */
@Composable
fun DefaultPermissionsScreen() = DefaultPermissionView()
