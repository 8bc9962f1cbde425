package io.gallero.sdk.kmp.ui_v2.barcode.configuration

interface BarcodeMappingResultCallback {
    /**
     * Receives the title, subtitle and image mapped from the item given to mapBarcodeItem.
     */
    fun onResult(data: BarcodeMappedData)
}
