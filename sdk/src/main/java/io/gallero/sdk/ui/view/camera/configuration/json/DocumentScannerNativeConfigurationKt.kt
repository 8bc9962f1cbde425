/*
 * Lists one parameter change for each property of a native scanner configuration that is set.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

fun DocumentScannerNativeConfiguration.getIterator(): List<DocumentScannerNativeParam> {
    // Only null is dropped: with just shutterSoundEnabled = false set, the result is one
    // ShutterSoundEnabled(false), and with nothing set it is empty.
    return listOfNotNull(
        delayAfterFocusCompleteMs?.let { DocumentScannerNativeParam.DelayAfterFocusCompleteMs(it) },
        drawPolygonShadows?.let { DocumentScannerNativeParam.DrawPolygonShadows(it) },
        shutterSoundEnabled?.let { DocumentScannerNativeParam.ShutterSoundEnabled(it) },
        forceMaxSnappingSize?.let { DocumentScannerNativeParam.ForceMaxSnappingSize(it) },
        hardwareSnapButton?.let { DocumentScannerNativeParam.HardwareSnapButton(it) },
        defaultPageParametricFilter?.let { DocumentScannerNativeParam.DefaultPageParametricFilter(it) },
    )
}
