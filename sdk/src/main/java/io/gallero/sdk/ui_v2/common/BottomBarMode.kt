package io.gallero.sdk.ui_v2.common

/**
 * Constant names are the JSON values, so renaming one changes the JSON form.
 */
public enum class BottomBarMode {
    /**
     * The bottom bar is solid.
     */
    SOLID,

    /**
     * The bottom bar is a gradient.
     */
    GRADIENT,

    /**
     * The bottom bar is hidden.
     */
    HIDDEN;

    /**
     * Returns name of the mode as it was written in the json
     */
    public fun toJson(): String = name;

    /**
     * Parsing is case-sensitive; an unknown name throws IllegalArgumentException from valueOf.
     */
    public companion object {

        /**
         * Returns the BottomBarMode which has passed name in the json
         * @param json modes name
         */
        @JvmStatic
        public fun fromJson(json: String): BottomBarMode = valueOf(json)
    }
}
