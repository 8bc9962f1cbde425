package io.gallero.sdk.process.model

/**
 * The quality that the older [io.gallero.sdk.process.DocumentQualityAnalyzer] finds: no document,
 * or one of the five levels from very poor to excellent.
 */
enum class DocumentQualityResult {
    NO_DOCUMENT,
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT,
}
