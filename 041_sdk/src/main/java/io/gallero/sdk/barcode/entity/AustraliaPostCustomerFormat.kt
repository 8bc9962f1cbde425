package io.gallero.sdk.barcode.entity

/**
 * Customer information format of Australia Post barcodes.
 */
enum class AustraliaPostCustomerFormat(val value: Int) {

    /**
     * value starts at 1, so it never equals ordinal; convert through value, not position.
     */
    NUMERIC(1),

    ALPHA_NUMERIC(2);
}
