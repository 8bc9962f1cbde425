package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Controls how filtering of barcode extensions is applied.
 */
enum class BarcodesExtensionFilter {
    /**
     * Barcode extension filtering is disabled.
     */
    NO_FILTER,
    /**
     * Filtering for barcodes with extensions enabled.
     */
    ONLY_WITH_EXTENSIONS,
    /**
     * Filtering for barcodes without extensions enabled.
     */
    ONLY_WITHOUT_EXTENSIONS;

    /**
     * Only exact constant names are accepted, as toJson writes them; other strings throw
     * IllegalArgumentException.
     */
    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }

    fun toJson(): String = name
}
