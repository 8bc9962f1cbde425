package io.gallero.sdk.compose.multiplatform.common

/**
 * Determines the type of camera to be used.
 */
public enum class CameraModule {
    /**
     * Use the front-facing camera module of the device.
     */
    FRONT,
    /**
     * Use the back-facing camera module of the device.
     */
    BACK,
    /**
     * The largest FOV camera between logical back-facing cameras of the device.
     */
    BACK_WIDEST;

    public fun toJson(): String = name

    public companion object {
        /**
         * Throws IllegalArgumentException for any string that is not an exact, case-sensitive
         * constant name.
         */
        public fun fromJson(json: String): CameraModule = valueOf(json)
    }
}
