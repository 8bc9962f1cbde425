/*
 * Starts a coroutine in the receiver scope that passes every emission of a shared barcode stream
 * to processBarcodeResult, along with the same mutable holders and callbacks each time. Because
 * the Ref holders are shared, the frame size, orientation, finder rectangle and element list that
 * one result reads or writes are the values the next result sees.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.RectF
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.launchBarcodeFlow(
    barcodesFlow: SharedFlow<BarcodeScanningResult?>,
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
) {
    // The Job returned by launchIn is not kept, so collection ends only when the receiver scope is
    // cancelled; null results are passed on like any other.
    barcodesFlow
        .onEach { result ->
            processBarcodeResult(
                result,
                frameWidth,
                frameHeight,
                polygonHelper,
                orientation,
                mapBarcodeValues,
                barcodeElements,
                defaultPolygonStyle,
                finderRect,
                shouldHighlight,
                getData,
                getPolygonStyle
            )
        }
        .launchIn(this)
}
