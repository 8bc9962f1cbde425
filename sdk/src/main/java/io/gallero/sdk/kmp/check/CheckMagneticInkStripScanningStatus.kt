/*
 * Lists the outcomes of a magnetic ink strip scan and maps each to and from JSON as its constant
 * name.
 */
package io.gallero.sdk.kmp.check

import kotlinx.serialization.json.JsonPrimitive

enum class CheckMagneticInkStripScanningStatus {
    SUCCESS,
    SUCCESS_BUT_LOW_CONFIDENCE_RESULT,
    SCANNING_IN_PROGRESS,
    INCOMPLETE_VALIDATION,
    ERROR_NOTHING_FOUND;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }

    companion object {
        fun fromJson(json: String): CheckMagneticInkStripScanningStatus {
            // valueOf matches the exact, case-sensitive name and throws on any other string.
            return CheckMagneticInkStripScanningStatus.valueOf(json)
        }
    }
}
