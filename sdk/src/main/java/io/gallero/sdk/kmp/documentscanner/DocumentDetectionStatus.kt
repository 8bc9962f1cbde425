/*
 * Lists the outcomes a document detection can report, serialized to and from JSON by constant
 * name, so renaming a constant changes the JSON form.
 */
package io.gallero.sdk.kmp.documentscanner

import kotlinx.serialization.json.JsonPrimitive

enum class DocumentDetectionStatus {
    NOT_ACQUIRED,
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_BUT_ORIENTATION_MISMATCH,
    OK_BUT_OFF_CENTER,
    OK_BUT_TOO_DARK,
    OK_BUT_ALREADY_CROPPED,
    ERROR_NOTHING_DETECTED,
    ERROR_PARTIALLY_VISIBLE,
    ERROR_PARTIALLY_VISIBLE_TOO_CLOSE,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // Unknown or differently cased names make valueOf throw IllegalArgumentException.
        fun fromJson(json: String): DocumentDetectionStatus = valueOf(json)
    }
}
