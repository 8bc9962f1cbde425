/*
 * Takes a scanner result paired with its camera frame and copies the frame's size, orientation,
 * finder rectangle, camera module and mirroring flag into the shared Ref holders. It then runs the
 * element update on the Default dispatcher. A pair without a frame leaves the holders at their
 * previous values, so barcodes are still mapped with the last known geometry.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun <T> updateBarcodeFrame(
    pair: Pair<BarcodeScannerResult?, FrameHandler.Frame?>?,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    orientation: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect?>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyticFrameMirrored: Ref.BooleanRef,
    mapBarcodeValues: SnapshotStateMap<BarcodeItem, T?>,
    barcodeElements: Ref.ObjectRef<List<BarcodeElement<T>>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    shouldHighlight: (BarcodeElement<T>) -> Boolean,
    getData: suspend (BarcodeElement<T>) -> T?,
    getPolygonStyle: (BarcodeElement<T>, BarcodePolygonStyle) -> BarcodePolygonStyle?,
    polygonHelper: PolygonViewHelper
) {
    // A null pair or a missing result yields null here, which the element update treats as an
    // empty list.
    val barcodes = pair?.first?.barcodes
    pair?.second?.let {
        frameWidth.element = it.width
        frameHeight.element = it.height
        orientation.element = it.frameOrientation
        // Integer edges are converted to a float Compose Rect. For example, 10, 20, 110, 220
        // becomes Rect(10f, 20f, 110f, 220f). A frame without a finder rectangle stores a
        // zero-size Rect instead of null.
        finderRect.element = it.finderRect?.let { rect ->
            Rect(
                rect.left.toFloat(),
                rect.top.toFloat(),
                rect.right.toFloat(),
                rect.bottom.toFloat()
            )
        } ?: Rect(0f, 0f, 0f, 0f)
        cameraModule.element = it.cameraModule
        analyticFrameMirrored.element = it.analyzerFrameMirrored
    }
    // withContext waits for all child coroutines, including the animation-stopping job launched on
    // Main. So this call returns only when every element's work has finished.
    withContext(Dispatchers.Default) {
        updateBarcodeElements(
            frameWidth,
            frameHeight,
            barcodes,
            mapBarcodeValues,
            barcodeElements,
            defaultPolygonStyle,
            orientation,
            finderRect,
            cameraModule,
            analyticFrameMirrored,
            shouldHighlight,
            getData,
            getPolygonStyle,
            polygonHelper
        )
    }
}
