package io.gallero.sdk.documentscanner

/**
 * The engine mode of the document scanner.
 */
enum class DocumentScannerEngineMode {
    ML,
    LEGACY;

    fun toJson() = name

    /**
     * Uses the exact, case-sensitive constant name; unknown strings throw
     * IllegalArgumentException.
     */
    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
