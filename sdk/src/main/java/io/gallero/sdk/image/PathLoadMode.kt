package io.gallero.sdk.image

/**
 * Load mode. Can be one of [EAGER], [LAZY], [LAZY_WITH_COPY].
 */
enum class PathLoadMode {
    /**
     * Image pixel data will be fully loaded into memory, while the original file remains not blocked (i.e., not kept open).
     */
    EAGER,

    /**
     * Image pixel data will lazily load from the original file, which remains open. The original file will remain blocked while image exists in memory in LAZY mode, i.e., you must not delete this file.
     */
    LAZY,

    /**
     * Same as above, but while image data will be lazily loaded, it will also make a copy of the original file at creation time.
     */
    LAZY_WITH_COPY;

    companion object {
        /**
         * Convert from JSON
         */
        @JvmStatic
        fun fromJson(json: String): PathLoadMode {
            // valueOf needs the exact, case-sensitive constant name and throws
            // IllegalArgumentException for any other string.
            return valueOf(json)
        }
    }

    /**
     * Convert to JSON
     */
    fun toJson(): String {
        // Renaming a constant changes its serialized form and breaks previously stored values.
        return this.name
    }
}
