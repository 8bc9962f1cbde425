/*
 * Holds one string constant that other code references as a shared key.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

object BarcodeMappedDataExtension {
    const val barcodeFormatKey = "BARCODE_IMAGE"
}
