package io.gallero.sdk.documentqualityanalyzer

/**
 * The compatibility mode provides compatibility to the backend of the document quality analyser.
 */
enum class DocumentQualityAnalyzerCompatibilityMode {
    /**
     * Version 8 mode.
     */
    V8;

    /**
     * Encode the current value as a json string.
     */
    public fun toJson(): String = name

    /**
     * toJson writes the constant name, and valueOf needs an exact, case-sensitive match. Renaming
     * V8 breaks stored values, and unknown names throw.
     */
    companion object {

        /**
         * Creates a new instance from a json string.
         * @throws IllegalArgumentException if fails to parse json as one of the enum values.
         */
        @JvmStatic
        public fun fromJson(json: String): DocumentQualityAnalyzerCompatibilityMode =
            DocumentQualityAnalyzerCompatibilityMode.valueOf(json)
    }
}
