package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref

/**
 * Collects every emission of [barcodesFlow] in this scope and updates the AR overlay state
 * (frame geometry, barcode elements and polygon styles) for each result.
 */
private fun CoroutineScope.observeBarcodes(
    barcodesFlow: SharedFlow<BarcodeScanningResult>,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    orientation: Ref.IntRef,
    finderRect: Ref.ObjectRef<ViewfinderRect?>,
    cameraModule: Ref.ObjectRef<GalleroCameraXModule?>,
    analyticFrameMirrored: Ref.BooleanRef,
    barcodeValues: Map<String, Boolean>,
    barcodeElements: Ref.ObjectRef<Map<String, BarcodeState?>?>,
    defaultPolygonStyle: BarcodePolygonStyle,
    shouldHighlight: (scanAndReport: Boolean) -> Boolean,
    getData: (value: String, bottomSheetIsShown: Boolean) -> MutableList<BarcodeScanItemUi>,
    getPolygonStyle: (value: String, bottomSheetIsShown: Boolean) -> BarcodePolygonStyle,
    polygonViewHelper: PolygonViewHelper,
) = barcodesFlow.onEach(
    onBarcodesEmitted(
        frameWidth = frameWidth,
        frameHeight = frameHeight,
        orientation = orientation,
        finderRect = finderRect,
        cameraModule = cameraModule,
        analyticFrameMirrored = analyticFrameMirrored,
        barcodeValues = barcodeValues,
        arBarcodeElements = barcodeElements,
        defaultPolygonStyle = defaultPolygonStyle,
        shouldHighlight = shouldHighlight,
        getData = getData,
        getPolygonStyle = getPolygonStyle,
        polygonViewHelper = polygonViewHelper,
    )
).launchIn(this)
