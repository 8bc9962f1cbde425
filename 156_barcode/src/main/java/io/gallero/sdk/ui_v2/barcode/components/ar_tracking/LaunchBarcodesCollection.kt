/*
 * Subscribes to a shared flow of per-frame barcode results and hands each emission to the
 * collector that barcodeUpdateCollector builds from the arguments. The frame size, orientation,
 * finder rect, camera module and mirroring flag arrive as Ref boxes rather than plain values, so
 * the collector can see values written into them after collection has started.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.annotation.SuppressLint

import androidx.compose.runtime.MutableState

import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import kotlin.jvm.internal.Ref

/**
 * The function does not suspend: it starts collection and returns at once. To stop collection,
 * cancel the receiver scope.
 */
@SuppressLint("UnsafeOptInUsageError")
internal suspend fun CoroutineScope.launchBarcodesCollection(
    barcodesFlow: SharedFlow<FrameResult<List<BarcodeItem>, ImageRef>>,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    orientation: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect?>,
    cameraModule: Ref.ObjectRef<CameraModule?>,
    analyticFrameMirrored: Ref.BooleanRef,
    mapBarcodeValues: MutableMap<String?, BarcodeElement?>,
    barcodeElements: Ref.ObjectRef<MutableState<Map<String, BarcodeElement>>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    shouldHighlight: (BarcodeItem?) -> Boolean,
    getData: (BarcodeItem?, String?) -> Pair<String, Any?>?,
    getPolygonStyle: (BarcodeItem?, String?) -> BarcodePolygonStyle?,
    polygonHelper: PolygonViewHelper
) {
    // launchIn starts collection in a new coroutine of this scope. Its Job is discarded, so the
    // collection lives until the scope is cancelled.
    barcodesFlow.onEach(
        barcodeUpdateCollector(
            frameWidth,
            frameHeight,
            orientation,
            finderRect,
            cameraModule,
            analyticFrameMirrored,
            mapBarcodeValues,
            barcodeElements,
            defaultPolygonStyle,
            shouldHighlight,
            getData,
            getPolygonStyle,
            polygonHelper
        )
    ).launchIn(this)
}
