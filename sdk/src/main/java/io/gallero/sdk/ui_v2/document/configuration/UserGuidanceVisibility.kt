package io.gallero.sdk.ui_v2.document.configuration

enum class UserGuidanceVisibility {
    /* User guidance is enabled and always visible */
    ENABLED,

    /* User guidance is displayed only when auto-snapping is enabled */
    AUTO_CAPTURE_ONLY,

    /* User guidance is completely disabled */
    DISABLED;

    fun toJson(): String = name

    companion object {
        /**
         * valueOf is case-sensitive and throws IllegalArgumentException for any name not matching
         * a constant.
         */
        @JvmStatic
        fun fromJson(json: String) = UserGuidanceVisibility.valueOf(json)
    }
}
