package io.gallero.sdk.ui_v2.barcode.configuration

/** Receives the title, subtitle and image that a host's barcode item mapper made for a barcode. */
fun interface BarcodeMappingResultCallback {
    fun onResult(data: BarcodeMappedData)
}

/** Told that a host's barcode item mapper could not map the barcode. */
fun interface BarcodeMappingErrorCallback {
    fun onError()
}
