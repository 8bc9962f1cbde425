package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.imageprocessing.ParametricFilter

/*
 * This type describes possible changes of the configuration
 * parameters of the native document scanner interface.
 */
sealed class DocumentScannerNativeParam {
    /**
     * Each subclass carries one non-null field of DocumentScannerNativeConfiguration. A new field
     * there needs a subclass here and an entry in getIterator.
     */
    class DelayAfterFocusCompleteMs(val value: Long) : DocumentScannerNativeParam()
    class DrawPolygonShadows(val value: Boolean) : DocumentScannerNativeParam()
    class ShutterSoundEnabled(val value: Boolean) : DocumentScannerNativeParam()
    class ForceMaxSnappingSize(val value: Boolean) : DocumentScannerNativeParam()
    class HardwareSnapButton(val value: Int) : DocumentScannerNativeParam()
    class DefaultPageParametricFilter(val value: ParametricFilter) : DocumentScannerNativeParam()
}
