package io.gallero.sdk.image

/**
 * Enum that contains values that indicate the type of source that an image is created from.
 */
enum class ImageSourceType {

    /**
     * The image created from the API. This can be either from an image created from a file or an image created from a byte buffer.
     */
    API,

    /**
     * The image created internally by the platform.
     * This is a special flag that is used in case the image created internally by the SDK.
     * Images created from the API will never have this value.
     */
    PLATFORM_IMAGE,

    /**
     * The image created from camera or video feed.
     */
    CAMERA,

    /**
     * The image created from a file by the SDK.
     */
    FILE,

    /**
     * The image was created from a byte buffer by the SDK.
     */
    BUFFER,

    /**
     * The image was created from a source that is not recognised by the SDK.
     */
    OTHER;

    /** @suppress */
    fun toJson(): String = name;

    /** @suppress */
    companion object {
        /**
         * This reverses toJson by constant name, so renaming a constant breaks parsing of saved
         * JSON. Unknown text throws IllegalArgumentException instead of mapping to OTHER.
         */
        @JvmStatic
        fun fromJson(json: String): ImageSourceType = ImageSourceType.valueOf(json)
    }
}
