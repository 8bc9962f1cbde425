package io.gallero.sdk.mrz

/**
 * Version (mode) of the MRZDetection algorithm.
 */
enum class MrzScanningMode {
    /** Optimized for Live Detection.
     */
    LIVE,
    /** Optimized for Single Shot Detection.
     */
    SINGLE_SHOT;

    /**
     * Renaming a constant changes its JSON form.
     */
    fun toJson(): String = name

    companion object {

        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any other name.
         */
        @JvmStatic
        fun fromJson(json: String): MrzScanningMode = valueOf(json)
    }

}
