/*
 * Keys for health card results: top-level fields and detectionStatus, plus per-field type, value
 * and confidence.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object EHICKeys {
    const val fields = "fields"
    const val status = "detectionStatus"

    internal object Field {
        const val type = "type"
        const val value = "value"
        const val confidence = "confidence"
    }
}
