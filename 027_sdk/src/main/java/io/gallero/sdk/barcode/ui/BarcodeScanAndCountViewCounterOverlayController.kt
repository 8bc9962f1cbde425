/*
 * Passes the scan-and-count view's overlay settings unchanged to its barcode polygons view. Each
 * setter forwards exactly one factory, binder, position handler or delegate.
 */
package io.gallero.sdk.barcode.ui

internal class BarcodeScanAndCountViewCounterOverlayController(
    private val scanAndCountView: BarcodeScanAndCountView,
) : IBarcodeScanCountSelectionOverlayController {
    override fun setBarcodeItemViewFactory(barcodeItemViewFactory: BarcodePolygonsStaticView.BarcodeItemViewFactory) {
        scanAndCountView.binding.barcodesPolygonView.setBarcodeItemViewFactory(barcodeItemViewFactory)
    }

    override fun setBarcodeItemViewBinder(binder: BarcodePolygonsStaticView.BarcodeItemViewBinder) {
        scanAndCountView.binding.barcodesPolygonView.setBarcodeItemViewBinder(binder)
    }

    override fun setBarcodeItemViewPositionHandler(positionHandler: BarcodePolygonsStaticView.BarcodeItemViewPositionHandler) {
        scanAndCountView.binding.barcodesPolygonView.setBarcodeItemViewPositionHandler(positionHandler)
    }

    /**
     * The interface name says Accepted, but the call goes to setBarcodeAcceptanceDelegate.
     * AcceptAllBarcodesDelegate is one such delegate.
     */
    override fun setBarcodeAcceptedDelegate(delegate: BarcodePolygonsStaticView.BarcodeAcceptanceDelegate) {
        scanAndCountView.binding.barcodesPolygonView.setBarcodeAcceptanceDelegate(delegate)
    }

    override fun setBarcodeAppearanceDelegate(delegate: BarcodePolygonsStaticView.BarcodeAppearanceDelegate) {
        scanAndCountView.binding.barcodesPolygonView.setBarcodeAppearanceDelegate(delegate)
    }
}
