package io.gallero.sdk.documentqualityanalyzer

@Deprecated("Replaced by DocumentQualityAssessment.")
enum class DocumentQuality {
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT,
    ;

    /**
     * Encode the current value as a JSON string.
     */
    public fun toJson(): String = name

    /**
     * Parsing matches constant names exactly and case-sensitively, so renaming a constant breaks
     * previously stored JSON.
     */
    companion object {
        /**
         * Creates a new instance from a JSON string.
         * @throws IllegalArgumentException if fails to parse json as one of the enum values.
         */
        @JvmStatic
        public fun fromJson(json: String): DocumentQuality = DocumentQuality.valueOf(json)

    }

}
