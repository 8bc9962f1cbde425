package io.gallero.sdk.creditcard

enum class CreditCardScanningStatus {
    /**
     * Credit card detected successfully
     */
    SUCCESS,

    /**
     * Nothing is detected on given image.
     */
    ERROR_NOTHING_FOUND,

    /**
     * Document is detected in given image, but detection is not complete.
     */
    INCOMPLETE;

    /**
     * The constant name is the JSON form. Renaming a constant breaks reading stored JSON, and
     * fromJson throws IllegalArgumentException on an unknown name.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CreditCardScanningStatus = CreditCardScanningStatus.valueOf(json)
    }
}
