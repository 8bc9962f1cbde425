/*
 * Chooses whether barcodes with extensions are kept, dropped or left unfiltered, and converts each
 * choice to and from its constant name as a string.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class BarcodesExtensionFilter {
    NO_FILTER,
    ONLY_WITH_EXTENSIONS,
    ONLY_WITHOUT_EXTENSIONS;

    companion object {
        /**
         * Matches the exact constant name case-sensitively, so "NO_FILTER" maps back but
         * "no_filter" throws.
         */
        fun fromJson(value: String): BarcodesExtensionFilter {
            return when (value) {
                ONLY_WITHOUT_EXTENSIONS.toString() -> ONLY_WITHOUT_EXTENSIONS
                ONLY_WITH_EXTENSIONS.toString() -> ONLY_WITH_EXTENSIONS
                NO_FILTER.toString() -> NO_FILTER

                else -> {
                    throw IllegalArgumentException("Unknown enum value: $value")
                }
            }
        }
    }

    /**
     * Produces the same name fromJson accepts, so the two round-trip for every constant.
     */
    fun toJson(): String {
        return when (this) {
            ONLY_WITHOUT_EXTENSIONS -> ONLY_WITHOUT_EXTENSIONS.toString()
            ONLY_WITH_EXTENSIONS -> ONLY_WITH_EXTENSIONS.toString()
            NO_FILTER -> NO_FILTER.toString()
        }
    }
}
