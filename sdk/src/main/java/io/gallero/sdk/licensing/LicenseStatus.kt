package io.gallero.sdk.licensing

enum class LicenseStatus {
    /**
     * Valid license
     */
    OKAY,
    /**
     * Trial license
     */
    TRIAL,
    /**
     * Valid, will expire soon
     */
    OKAY_EXPIRING_SOON,
    /**
     * License was not set or initialized (i.e. no license key was provided to the SDK)
     */
    FAILURE_NOT_SET,
    /**
     * License data or key is corrupt
     */
    FAILURE_CORRUPTED,
    /**
     * License type was not valid for this operating system or version
     */
    FAILURE_WRONG_OS,
    /**
     * This App ID is not listed in the app IDs of this license
     */
    FAILURE_APP_ID_MISMATCH,
    /**
     * The license has expired.
     */
    FAILURE_EXPIRED,
    /**
     * An error communicating with the license server occurred
     */
    FAILURE_SERVER,
    /**
     * The current version of the SDK is not compatible with the license
     */
    FAILURE_VERSION,
    /**
     * This license is inactive.
     */
    FAILURE_INACTIVE;

    /**
     * The constant name is the JSON form, so renaming a constant breaks reading previously written
     * JSON.
     */
    fun toJson(): String = name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any unknown name.
         * There is no fallback status.
         */
        @JvmStatic
        fun fromJson(json: String): LicenseStatus = valueOf(json)
    }

}
