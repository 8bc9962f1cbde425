package io.gallero.sdk.ui_v2.common.camera

/**
 * The quality prioritization of the photo capture request.
 *
 * Possible values:
 *
 * - Speed: Prioritize quick photo capture.
 * - Balanced: Prioritize balanced photo capture.
 * - Quality: Prioritize high quality photo capture.
 */
enum class CapturePhotoQualityPrioritization {
    /**
     * Serialized by constant name, not ordinal, so reordering constants keeps stored JSON readable
     * but renaming one breaks reading it back.
     */
    SPEED,
    BALANCED,
    QUALITY;

    /**
     * Converts the current enum value to a JSON string representation.
     *
     * This method is useful for serializing the enum instance into a string format
     * for data transmission or storage. It simply returns the name of the enum constant
     * as a string.
     *
     * Example:
     * ```alt
     * // Assuming the enum is defined as:
     * enum class MyEnum {
     *     SPEED,
     *     QUALITY
     * }
     *
     * val myEnum = MyEnum.SPEED
     * val jsonString = myEnum.toJson() // jsonString will be "SPEED"
     * ```
     *
     * @return A string representation of the current enum value, which matches the name
     *         of the enum constant.
     */
    fun toJson(): String {
        // fromJson(x.toJson()) always returns x, since both sides use the exact constant name.
        return name
    }

    companion object {
        /**
         * Converts a JSON string representation of the enum back to its corresponding enum value.
         *
         * This method takes a string that represents one of the enum constants and returns the
         * corresponding enum instance. It is useful for deserializing string data back into
         * enum values.
         *
         * Example:
         * ```alt
         * // Assuming the enum is defined as:
         * enum class MyEnum {
         *     SPEED,
         *     QUALITY
         * }
         *
         * val jsonString = "SPEED"
         * val myEnum = MyEnum.fromJson(jsonString) // myEnum will be MyEnum.SPEED
         * ```
         *
         * @param json A string that represents one of the enum constants. This string must match
         *             the name of one of the enum constants exactly.
         * @return The enum instance corresponding to the provided string.
         * @throws IllegalArgumentException if the string does not match any of the enum constants.
         */
        @JvmStatic
        fun fromJson(json: String): CapturePhotoQualityPrioritization {
            // Matching is exact and case-sensitive: "SPEED" works, while "speed" or any unknown
            // name throws IllegalArgumentException.
            return valueOf(json)
        }
    }
}
