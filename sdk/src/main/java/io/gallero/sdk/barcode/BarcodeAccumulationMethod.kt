package io.gallero.sdk.barcode

/**
 * Method to configure how missing frames should be interpolated during barcode scans of consecutive video frames.
 */
enum class BarcodeAccumulationMethod {
    /**
     * Whenever a barcode scan result has a geometric relation to the previous scan result,
     * the last scan result will be used as interpolation for the new scan result.
     */
    LAST_VISIBLE,
    /**
     * Whenever a barcode scan result is confirmed by the following barcode scan result,
     * the interpolation is calculated from the detected camera movement between the frames.
     *
     * Pitfall: movement detection introduces a performance overhead.
     */
    INTERPOLATE_BY_CAMERA;

    /**
     * The constant name is used as the JSON value. Renaming a constant breaks reading JSON that
     * was written earlier.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeAccumulationMethod {
            // The match is exact, so a name in a different letter case or an unknown name throws
            // IllegalArgumentException.
            return valueOf(json)
        }
    }
}
