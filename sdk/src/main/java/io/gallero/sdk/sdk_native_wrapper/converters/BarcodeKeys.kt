/*
 * Key names for the barcode JSON maps; the barcode format is written under "type".
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object BarcodeKeys {
  const val text = "text"
  const val textWithExtension = "textWithExtension"
  const val barcodeFormat = "type"
  const val rawBytes = "rawBytes"
  const val parsedSuccessful = "parsedSuccessful"
  const val formattedResult = "formattedResult"
}
