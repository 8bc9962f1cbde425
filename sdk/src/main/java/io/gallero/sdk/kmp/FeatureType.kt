/*
 * Lists ten feature kinds as enum constants, in this fixed order.
 */
package io.gallero.sdk.kmp

enum class FeatureType {
    BARCODE, DOCUMENT, CROPPING, MRZ, CHECK,
    VIN, TEXT_PATTERN, DATA_EXTRACTOR, CREDIT_CARD, DOCUMENT_CLEANUP
}
