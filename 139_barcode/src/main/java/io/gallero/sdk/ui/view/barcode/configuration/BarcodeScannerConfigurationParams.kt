/*
 * Maps each scanner setting to the string key under which its value is stored in configuration
 * maps.
 */
package io.gallero.sdk.ui.view.barcode.configuration

enum class BarcodeScannerConfigurationParams(val key: String) {
    DELAY_AFTER_FOCUS_COMPLETE_MS("delayAfterFocusCompleteMs"),
    BARCODE_IMAGE_GENERATION_TYPE("barcodeImageGenerationType"),
    DELAY_AFTER_SCAN("delayAfterScanMs"),
    BARCODE_CONFIRMATION_DIALOG_CONFIGURATION("barcodeConfirmationDialogConfiguration")
}
