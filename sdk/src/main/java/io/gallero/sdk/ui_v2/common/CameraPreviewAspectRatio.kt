package io.gallero.sdk.ui_v2.common

/** The aspect ratio for the camera preview. */
enum class CameraPreviewAspectRatio {

    /** The standard 4:3 aspect ratio. */
    RATIO_4_3,

    /** The 16:9 wide aspect ratio. */
    RATIO_16_9,
    ;

    /** @exclude */
    fun toJson(): String = this.name

    /**
     * valueOf matches exact constant names only and throws IllegalArgumentException for anything
     * else.
     */
    companion object {
        /** @exclude */
        @JvmStatic
        fun fromJson(json: String): CameraPreviewAspectRatio = valueOf(json)
    }
}
