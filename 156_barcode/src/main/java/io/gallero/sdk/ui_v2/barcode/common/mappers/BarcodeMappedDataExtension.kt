/*
 * Holds one compile-time string constant, shared through a singleton object.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

object BarcodeMappedDataExtension {
    const val barcodeFormatKey: String = "BARCODE_IMAGE"
}
