/*
 * Map keys the SEPA converter writes for the document and its fields.
 */
package io.gallero.sdk.sdk_native_wrapper.converters.barcodedocuments

internal object SEPAKeys {
    // SEPADocument root
    const val fields = "fields"

    // SEPADocument fields
    const val type = "type"
    const val value = "value"
}
