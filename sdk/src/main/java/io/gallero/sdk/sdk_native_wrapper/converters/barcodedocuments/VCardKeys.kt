/*
 * Map keys the vCard converter writes: one field list at root, four keys per entry.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object VCardKeys {
    // VCardDocument root
    const val fields = "fields"

    // VCardDocument fields
    const val type = "type"
    const val typeModifiers = "typeModifiers"
    const val rawText = "rawText"
    const val values = "values"
}
