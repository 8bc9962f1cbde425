@file:JvmName("FinderDocumentScannerNativeConfigurationKt")

package io.gallero.sdk.ui.view.camera.configuration.json

fun FinderDocumentScannerNativeConfiguration.getIterator(): List<FinderDocumentScannerNativeParameter> {
    // `listOfNotNull` drops only the null properties, so an option explicitly set to `false` still
    // appears. For example, if only `shutterSoundEnabled = false` is set, the result is a
    // one-element list holding `ShutterSoundEnabled(false)`. Entries always follow the order of
    // the properties as written here.
    return listOfNotNull(
        delayAfterFocusCompleteMs?.let {
            FinderDocumentScannerNativeParameter.DelayAfterFocusCompleteMs(it)
        },
        drawPolygonShadows?.let {
            FinderDocumentScannerNativeParameter.DrawPolygonShadows(it)
        },
        shutterSoundEnabled?.let {
            FinderDocumentScannerNativeParameter.ShutterSoundEnabled(it)
        },
        forceMaxSnappingSize?.let {
            FinderDocumentScannerNativeParameter.ForceMaxSnappingSize(it)
        },
        hardwareSnapButton?.let {
            FinderDocumentScannerNativeParameter.HardwareSnapButton(it)
        },
    )
}
