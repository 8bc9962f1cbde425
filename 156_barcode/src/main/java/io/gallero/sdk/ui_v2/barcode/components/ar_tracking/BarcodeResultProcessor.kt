/*
 * Moves the handling of one scanning result onto the Default dispatcher and passes it to
 * updateBarcodeElements, together with the shared frame, orientation, finder and element holders,
 * so that work runs off the caller's thread.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.RectF
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends until updateBarcodeElements finishes and returns that call's result, since withContext
 * yields the value of its block.
 */
internal suspend fun processBarcodeResult(
    result: BarcodeScanningResult?,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    polygonHelper: PolygonViewHelper,
    orientation: Ref.IntRef,
    mapBarcodeValues: MutableMap<BarcodeFormat, List<String>>,
    barcodeElements: Ref.ObjectRef<List<BarcodeElement>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    finderRect: Ref.ObjectRef<RectF?>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: (BarcodeEncoding, Map<BarcodeEncoding, Any>) -> String,
    getPolygonStyle: (BarcodeItem, Float) -> BarcodePolygonStyle
) = withContext(Dispatchers.Default) {
    // The argument order here differs from this function's own: result comes after orientation.
    updateBarcodeElements(
        frameWidth,
        frameHeight,
        polygonHelper,
        orientation,
        result,
        mapBarcodeValues,
        barcodeElements,
        defaultPolygonStyle,
        finderRect,
        shouldHighlight,
        getData,
        getPolygonStyle
    )
}
