/*
 * Map keys the Swiss QR converter writes for the document root and each field.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object SwissQRKeys {
    // SwissQRDocument root
    const val version = "version"
    const val fields = "fields"

    // SwissQRDocument fields
    const val type = "type"
    const val value = "value"
    const val typeHumanReadableString = "typeHumanReadableString"
}
