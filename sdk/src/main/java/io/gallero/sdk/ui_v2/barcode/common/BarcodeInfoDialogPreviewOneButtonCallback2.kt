package io.gallero.sdk.ui_v2.barcode.common

/**
 * No-op callback for the barcode info dialog preview with one button.
 */
internal object BarcodeInfoDialogPreviewOneButtonCallback2 :
    () -> Unit {
    /**
     * Empty body, so invoking it changes no state and returns Unit.
     */
    override fun invoke() {}
}
