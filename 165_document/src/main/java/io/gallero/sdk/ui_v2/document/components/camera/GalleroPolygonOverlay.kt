package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.view.PolygonViewHelper
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun CoroutineScope.updatePolygonOverlay(
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect>,
    orientation: Ref.IntRef,
    polygonOverlayExtension: List<PolygonOverlayExtension>,
    polygonState: PolygonElement,
    result: DocumentScannerFrameHandler.DetectedFrame?,
    isPolygonOk: (DocumentDetectionStatus) -> Boolean,
    getOkPolygonStyle: (defaultPolygonStyle: PolygonStyle) -> PolygonStyle,
    defaultPolygonStyle: PolygonStyle,
    getNotOkPolygonStyle: (defaultPolygonStyle: PolygonStyle) -> PolygonStyle,
    polygonHelper: PolygonViewHelper
) {
    // Until a frame size is known, nothing is updated and the previous polygon state stays as it
    // was.
    if (frameWidth.element == 0 || frameHeight.element == 0) return

    // Without a finder the polygon follows the camera orientation
    val finderRotation = if (finderRect.element == Rect.Zero) orientation.element else 0

    val autoSnapPolygonExtension =
        polygonOverlayExtension.firstOrNull { it is AutoSnapPolygonExtension } as? AutoSnapPolygonExtension

    polygonState.polygon = result?.let { scannerFrameResult ->
        scannerFrameResult.polygon
            ?.toMutableList()
            ?.also {
                // Rotation moves the corners cyclically by one place per 90 degrees, so 270 shifts
                // each point three places and index 0 ends at index 3. Integer division drops any
                // remainder below 90.
                Collections.rotate(it, finderRotation / 90)
            }
            ?.toList()
            .orEmpty()
    }.orEmpty()

    // Verify polygon is not default and not empty, otherwise skipping drawing
    if (polygonState.polygon.isEmpty() || polygonState.polygon.isDefault()) {
        polygonState.shouldDrawPolygon = false
        // Points are cleared so an earlier polygon is not shown after detection is lost.
        polygonState.resetPoints()
        return
    }

    // These jobs run concurrently and each writes a different field. Animation runs on Main, and
    // the function returns only after all five finish.
    val processHighlightJob = async(Dispatchers.Default) {
        polygonState.shouldHighlight = isPolygonOk(
            result?.detectionStatus ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        )
    }
    val getOkPolygonStyleJob = async(Dispatchers.Default) {
        polygonState.okStyle = getOkPolygonStyle(defaultPolygonStyle)
    }
    val getNotOkPolygonStyleJob = async(Dispatchers.Default) {
        polygonState.notOkStyle = getNotOkPolygonStyle(defaultPolygonStyle)
    }
    val progressAppearanceJob = async(Dispatchers.Default) {
        autoSnapPolygonExtension?.initAppearance()
    }
    val applyPolygonAnimationJob = async(Dispatchers.Main) {
        polygonState.applyPolygonAnimation(polygonHelper)
    }

    awaitAll(
        processHighlightJob,
        getOkPolygonStyleJob,
        getNotOkPolygonStyleJob,
        progressAppearanceJob,
        applyPolygonAnimationJob
    )
}
