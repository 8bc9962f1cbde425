/*
 * Declares the overlay's visibility switch and the hooks a caller uses to customise each barcode's
 * overlay item: view creation, binding, positioning, appearance, highlighting and text.
 */
package io.gallero.sdk.barcode.ui

/** The selection overlay (barcode polygons and their texts) of an [IBarcodeScannerView]. */
interface IBarcodeScannerSelectionOverlayController {
    fun setEnabled(isVisible: Boolean)

    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?)

    /**
     * This is the only hook setter here whose argument is non-null; the other five accept null.
     */
    fun setBarcodeAppearanceDelegate(barcodeAppearanceDelegate: BarcodePolygonsView.BarcodeAppearanceDelegate)

    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?)

    fun setBarcodeItemViewPositionHandler(handler: BarcodePolygonsView.BarcodeItemViewPositionHandler?)

    fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?)

    fun setBarcodeStringDelegate(delegate: BarcodePolygonsView.BarcodeStringDelegate?)
}
