package io.gallero.sdk.barcode

/**
 * Selection method for barcode selection
 */
enum class BarcodeSelectionMethod {
    /**
     * Selection is disabled. All calculated barcodes are returned.
     */
    ALL,

    /**
     * Selects one best barcode nearest to the center which conforms to the user configuration
     */
    CENTER,

    /**
     * Selects one barcode closest to the center which conforms to the user configuration
     */
    CENTER_CLOSEST;

    /**
     * The constant's name is the JSON form, so renaming a constant breaks JSON that was already
     * stored.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeSelectionMethod = valueOf(json)
    }
}
