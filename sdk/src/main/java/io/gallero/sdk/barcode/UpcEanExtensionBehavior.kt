package io.gallero.sdk.barcode

/**
 * Enum of UPC_EAN_EXTENSION behavior.
 */
enum class UpcEanExtensionBehavior {
    REQUIRE_2,
    REQUIRE_5,
    REQUIRE_ANY,
    IGNORE,
    ALLOW_2,
    ALLOW_5,
    ALLOW_ANY;

    /**
     * Serializes this [UpcEanExtensionBehavior] to [String].
     */
    fun toJson(): String = name

    /**
     * Only exact constant names are accepted; anything else throws IllegalArgumentException.
     */
    companion object {

        /**
         * Deserializes [json] into [UpcEanExtensionBehavior].
         */
        @JvmStatic
        fun fromJson(json: String): UpcEanExtensionBehavior = valueOf(json)
    }
}
