/*
 * Holds the string keys for generic document result maps, at document level and at field level.
 */
package io.gallero.sdk.sdk_native_wrapper.models

object GdrKeys {
    const val type = "type"
    const val confidence = "confidence"
    const val documents = "documents"
    const val fieldValidationStatus = "validationStatus"
    const val fieldValue = "value"
    const val fieldText = "text"
    /**
     * Uses the same string as confidence, so documents and fields share one key name.
     */
    const val fieldConfidence = "confidence"
}
