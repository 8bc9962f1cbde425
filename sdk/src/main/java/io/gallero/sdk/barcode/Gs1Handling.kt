package io.gallero.sdk.barcode

/**
 * Determines how GS1 compliant codes are handled, from plain parsing up to full validation and decoding.
 */
enum class Gs1Handling {
    PARSE,
    VALIDATE_STRUCTURE,
    DECODE_STRUCTURE,
    VALIDATE_FULL,
    DECODE_FULL;

    /**
     * Serializes this [Gs1Handling] to [String].
     */
    fun toJson(): String = name

    /**
     * Only exact constant names are accepted; anything else throws IllegalArgumentException.
     */
    companion object {

        /**
         * Deserializes [json] into [Gs1Handling].
         */
        @JvmStatic
        fun fromJson(json: String): Gs1Handling = valueOf(json)
    }
}
