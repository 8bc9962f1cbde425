/*
 * Holds the map key strings for fields and for each field's type, value and confidence.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

@Suppress("PropertyName")
internal object HICKeys {
    const val fields = "fields"

    object Field {
        const val type = "type"
        const val value = "value"
        const val confidence = "confidence"
    }
}
