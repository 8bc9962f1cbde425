package io.gallero.sdk.kmp.ui.camera

import kotlinx.serialization.json.JsonPrimitive

/**
 * Enum defining resolution options for the camera feed during live scanning.
 */
public enum class CameraLiveScannerResolution {
    /**
     * Automatically chooses the resolution.
     */
    AUTO,

    /**
     * Full HD resolution (1920x1080).
     */
    FULL_HD,

    /**
     * Ultra HD resolution (3840x2160).
     */
    UHD;

    public companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any string that is not
         * exactly an enum constant name.
         */
        fun fromJson(json: String): CameraLiveScannerResolution =
            CameraLiveScannerResolution.valueOf(json)
    }

    /**
     * Writes the constant name, the same form fromJson reads back.
     */
    fun toJson(): JsonPrimitive = JsonPrimitive(this.name)
}
