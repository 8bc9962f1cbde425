package io.gallero.sdk.ui_v2.common

/** Visibility modes for toolbars. */
enum class ToolbarMode {

    /** Always visible with a solid background color. */
    SOLID,

    /**
     * Visible with a gradient background (only supported in portrait orientation).
     */
    @Deprecated("GRADIENT mode is deprecated and is only supported in portrait orientation. Use SOLID with a fully opaque background color instead.")
    GRADIENT,

    /**
     * Not rendered at all.
     */
    @Deprecated("HIDDEN mode is deprecated. Use SOLID with a fully opaque background color instead.")
    HIDDEN,
    ;

    /** @exclude */
    fun toJson(): String = this.name

    /**
     * Stored JSON naming a constant that is later removed or renamed makes valueOf throw
     * IllegalArgumentException.
     */
    companion object {
        /** @exclude */
        @JvmStatic
        fun fromJson(json: String): ToolbarMode = valueOf(json)
    }
}
