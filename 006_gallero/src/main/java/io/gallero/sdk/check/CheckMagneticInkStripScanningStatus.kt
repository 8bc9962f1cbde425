/*
 * Outcome of reading the magnetic ink strip, stored in JSON as the constant's name.
 */
package io.gallero.sdk.check

enum class CheckMagneticInkStripScanningStatus {
    SUCCESS,
    INCOMPLETE_VALIDATION,
    ERROR_NOTHING_FOUND;

    fun toJson() = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
