/*
 * Defines one switch for the selection overlay and setters that plug BarcodePolygonsView hooks
 * into it; passing null to the nullable setters clears a hook.
 */
package io.gallero.sdk.barcode.ui

interface IBarcodeScannerSelectionOverlayController {

    fun setEnabled(isVisible: Boolean)

    fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsView.BarcodeItemViewFactory?)

    /**
     * Unlike the other hook setters, this parameter is non-nullable, so an appearance delegate can
     * be replaced but never cleared with null.
     */
    fun setBarcodeAppearanceDelegate(barcodeAppearanceDelegate: BarcodePolygonsView.BarcodeAppearanceDelegate)

    fun setBarcodeItemViewBinder(binder: BarcodePolygonsView.BarcodeItemViewBinder?)

    fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsView.BarcodeItemViewPositionHandler?)

    fun setBarcodeHighlightedDelegate(delegate: BarcodePolygonsView.BarcodeHighlightDelegate?)
}
