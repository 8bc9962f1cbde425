/*
 * Reconciles the barcodes of one scan result with the overlay elements drawn over the camera view.
 * The result and value map go to processNewFrame first, and then each map key gets an element. A
 * matching element from the previous list is reused; otherwise a new one is created with the
 * default style. Each element's polygon is remapped from frame geometry read out of the shared Ref
 * holders. Dropped elements have their animations stopped on the main thread, while current
 * elements get highlight, data, style and animation work on Default. The element list is replaced
 * only at the end.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun <T> CoroutineScope.updateBarcodeElements(
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    result: List<BarcodeItem>?,
    mapBarcodeValues: MutableMap<BarcodeItem, T?>,
    barcodeElements: Ref.ObjectRef<List<BarcodeElement<T>>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    orientation: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect?>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyticFrameMirrored: Ref.BooleanRef,
    shouldHighlight: (BarcodeElement<T>) -> Boolean,
    getData: suspend (BarcodeElement<T>) -> T?,
    getPolygonStyle: (BarcodeElement<T>, BarcodePolygonStyle) -> BarcodePolygonStyle?,
    polygonHelper: PolygonViewHelper
) {
    // Nothing can be mapped before a frame with known dimensions has arrived
    if (frameWidth.element == 0 || frameHeight.element == 0) return
    // A null result is passed on as an empty list; from here on, the map's keys, not the raw
    // result, decide which elements exist.
    processNewFrame(result.orEmpty(), mapBarcodeValues)

    val newBarcodeElements = mapBarcodeValues.keys.map { barcode ->
        val element = barcodeElements.element.find { compareBarcodeItems(it.barcodeItem, barcode) }
            ?: BarcodeElement(barcode, defaultPolygonStyle)

        element.polygon = mapBarcodePolygonToPointsArray(
            barcode, frameHeight.element, frameWidth.element, orientation.element,
            finderRect.element, cameraModule.element, analyticFrameMirrored.element
        )
        // The item is replaced even on a match, so the element always holds the latest detection.
        element.barcodeItem = barcode
        element
    }

    val listToStopAnimation = barcodeElements.element.filter { !newBarcodeElements.contains(it) }

    // The job is launched and not awaited here, so stopping animations runs alongside the
    // per-element work below.
    launch(Dispatchers.Main) {
        stopBarcodeAnimations(listToStopAnimation)
    }

    // Elements are handled one after another. Each element's four jobs run in parallel, and the
    // next element starts only after all four finish.
    for (barcodeElement in newBarcodeElements) {
        val processHighlightJob =
            async(Dispatchers.Default) { highlightBarcode(barcodeElement, shouldHighlight) }
        val getDataJob = async(Dispatchers.Default) { loadBarcodeData(barcodeElement, getData) }
        val getPolygonStyleJob = async(Dispatchers.Default) {
            updatePolygonStyle(
                getPolygonStyle, defaultPolygonStyle, barcodeElement
            )
        }
        val applyPolygonAnimationJob =
            async(Dispatchers.Default) { applyPolygonAnimation(barcodeElement, polygonHelper) }

        awaitAll(
            processHighlightJob, getDataJob, getPolygonStyleJob, applyPolygonAnimationJob
        )
    }


    barcodeElements.element = newBarcodeElements
}
