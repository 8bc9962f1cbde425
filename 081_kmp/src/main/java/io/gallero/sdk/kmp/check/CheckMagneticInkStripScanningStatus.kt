/*
 * Names the possible results of a magnetic ink strip scan and converts each to and from a JSON
 * string by constant name.
 */
package io.gallero.sdk.kmp.check

import kotlinx.serialization.json.JsonPrimitive

enum class CheckMagneticInkStripScanningStatus {
    SUCCESS,
    INCOMPLETE_VALIDATION,
    ERROR_NOTHING_FOUND;

    fun toJson(): JsonPrimitive = JsonPrimitive(name)

    companion object {
        // valueOf matches the exact constant name and throws IllegalArgumentException for any
        // other string, including lowercase.
        fun fromJson(json: String): CheckMagneticInkStripScanningStatus = CheckMagneticInkStripScanningStatus.valueOf(json)
    }
}
