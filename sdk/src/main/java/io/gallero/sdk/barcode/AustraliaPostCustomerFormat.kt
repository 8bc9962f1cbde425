package io.gallero.sdk.barcode

/**
 * Format to describe the encoding structure of customer information inside Australia Post Barcodes.
 */
enum class AustraliaPostCustomerFormat {
    /**
     * The numeric customer format allows you to encode up to 8 digits.
     */
    NUMERIC,
    /**
     * <p>
     * The Australian customer format allows an encoding up to 5 characters from the following character set:
     * <ul>
     * <li>Digits 0-9</li>
     * <li>Upper-case alpha A-Z</li>
     * <li>Blank</li>
     * </ul>
     */
    ALPHA_NUMERIC;

    /**
     * The JSON form is the constant name, so renaming a constant changes the serialised text.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): AustraliaPostCustomerFormat {
            // valueOf is case-sensitive and throws IllegalArgumentException for any name not
            // declared here.
            return valueOf(json)
        }
    }
}
