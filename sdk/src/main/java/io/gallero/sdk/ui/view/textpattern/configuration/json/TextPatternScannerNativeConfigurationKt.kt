/*
 * Turns the set fields of a native configuration into typed params, one per non-null field.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

/**
 * The order is fixed as icon, validation, then cleaning; with only validationCallback set the list
 * has one element, and with all fields null it is empty.
 */
internal val TextPatternScannerNativeConfiguration.iterator: List<TextPatternScannerNativeParam>
    get() {
        return listOfNotNull(
            cancelButtonIcon?.let { TextPatternScannerNativeParam.CancelButtonIcon(it) },
            validationCallback?.let { TextPatternScannerNativeParam.TextValidationCallbackParam(it) },
            cleanRecognitionResultCallback?.let { TextPatternScannerNativeParam.CleanResultCallback(it) },
        )
    }
