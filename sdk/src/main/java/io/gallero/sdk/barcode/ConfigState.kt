package io.gallero.sdk.barcode

/**
 * When a checksum with [Symbology.CODE_11_MOD1] or [Symbology.CODE_11_MOD2] or [Symbology.CODE_11_MOD1_MOD2]
 * is calculated for a barcode. It can be set to check for valid barcodes when code 11 is calculated.
 */
enum class ConfigState {

    /**
     * Checksum check of [Symbology.CODE_11_MOD1] or [Symbology.CODE_11_MOD2] or [Symbology.CODE_11_MOD1_MOD2] is disabled
     */
    DISABLE,

    /**
     * Checksum check of [Symbology.CODE_11_MOD1] or [Symbology.CODE_11_MOD2] or [Symbology.CODE_11_MOD1_MOD2] is enabled
     */
    ENABLE,

    /**
     * If this is the inherit, then the global settings applies
     */
    INHERIT;

    /**
     * Serialized as the exact constant name; renaming DISABLE, ENABLE or INHERIT makes stored JSON
     * unreadable.
     */
    fun toJson(): String = name

    companion object {
        /**
         * Throws IllegalArgumentException for unknown or differently cased names rather than
         * falling back to INHERIT.
         */
        @JvmStatic
        fun fromJson(json: String): ConfigState = valueOf(json)
    }
}
