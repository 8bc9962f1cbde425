/*
 * Each subclass holds one typed, non-null native scanner setting. `getIterator` builds these from
 * the set properties, so callers can branch on the subclass.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

sealed class FinderDocumentScannerNativeParameter {

    class DelayAfterFocusCompleteMs(val value: Long) : FinderDocumentScannerNativeParameter()
    class DrawPolygonShadows(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class ShutterSoundEnabled(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class ForceMaxSnappingSize(val value: Boolean) : FinderDocumentScannerNativeParameter()
    class HardwareSnapButton(val value: Int) : FinderDocumentScannerNativeParameter()
}
