package io.gallero.sdk.ui_v2.common

enum class SoundType {
    MODERN_BEEP,
    CLASSIC_BEEP;

    fun toJson(): String {
        return name
    }

    companion object {
        /**
         * Case-sensitive exact name match. Any other string throws IllegalArgumentException.
         */
        @JvmStatic
        fun fromJson(json: String): SoundType {
            return valueOf(json)
        }
    }
}
