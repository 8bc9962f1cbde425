/*
 * Lists the document detection choices for check scanning and converts each to and from a JSON
 * string by constant name.
 */
package io.gallero.sdk.kmp.check

import kotlinx.serialization.json.JsonPrimitive

enum class CheckDocumentDetectionMode {
    DISABLED,
    DETECT_DOCUMENT,
    DETECT_AND_CROP_DOCUMENT;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        fun fromJson(json: String): CheckDocumentDetectionMode = CheckDocumentDetectionMode.valueOf(json)
    }
}
