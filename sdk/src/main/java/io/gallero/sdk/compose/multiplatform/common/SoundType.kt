package io.gallero.sdk.compose.multiplatform.common

/**
 * Set source type for the success beep sound.
 */
enum class SoundType {
    /**
     * Sets the modern beep sound type. Default value.
     */
    MODERN_BEEP,
    /**
     * Sets the classic beep sound type.
     */
    CLASSIC_BEEP;

    fun toJson() = this.name

    companion object {
        /**
         * Expects the exact name written by toJson; any other string throws.
         */
        fun fromJson(json: String) = SoundType.valueOf(json)
    }
}
