/*
 * Lists the outcomes of a check magnetic ink strip scan and converts them to and from JSON strings
 * by their constant names.
 */
package io.gallero.sdk.check

enum class CheckMagneticInkStripScanningStatus {
    /**
     * Check was identified with high confidence.
     */
    SUCCESS,
    /**
     * Magnetic ink strip found but with low confidence.
     * There might be slight defects in the strip.
     */
    SUCCESS_BUT_LOW_CONFIDENCE_RESULT,
    SCANNING_IN_PROGRESS,
    /**
     * Magnetic ink strip found but with low confidence.
     * The region of a strip contains garbage or symbols being incompatible with the corresponded checking standard scheme.
     */
    INCOMPLETE_VALIDATION,
    /**
     * Magnetic ink strip (check) wasn't found.
     */
    ERROR_NOTHING_FOUND;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): CheckMagneticInkStripScanningStatus {
            // valueOf matches only the exact, case-sensitive constant name and throws
            // IllegalArgumentException for any other string, so only values written by toJson are
            // read back.
            return CheckMagneticInkStripScanningStatus.valueOf(json)
        }
    }
}
