package io.gallero.sdk.barcode

/**
 * Confirmation mode for one-dimensional barcodes
 */
enum class OneDConfirmationMode {

    /**
     * The "normal" recognition for 1D barcodes is applied.
     *
     * Can be used in conjunction with all barcode formats.
     *
     * NB: setting the confirmation mode to [NONE] (default) might cause false positives
     */
    NONE,

    /**
     * Error detection is enabled for 1D barcodes.
     *
     * NB: if the barcode's checksum is susceptible to be confirmed, the support of
     * the barcode should be enabled before accepting the barcode.
     */
    MINIMAL,

    /**
     * Error detection is enabled for all supported 1D formats, except for codes which do not support rectified confirmation: EAN5, EAN2, Codabar.
     *
     * NB: if the barcode's checksum is susceptible to be confirmed, the support of
     * the barcode should be enabled before accepting the barcode.
     */
    MODERATE,

    /**
     * Error detection is enabled for all supported 1D formats, except for codes which do
     * not support rectified confirmation: EAN5, EAN2, Codabar.
     */
    THOROUGH;

    /**
     * Serialized by name, not by ordinal, so reordering the constants keeps JSON compatible but
     * renaming them does not.
     */
    fun toJson(): String = name

    companion object {
        /**
         * Case-sensitive lookup: "minimal" throws IllegalArgumentException, while "MINIMAL"
         * returns MINIMAL. There is no fallback to NONE.
         */
        @JvmStatic
        fun fromJson(json: String): OneDConfirmationMode = valueOf(json)
    }
}
