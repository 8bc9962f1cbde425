/*
 * Maps each field kind of a Swiss QR code document to a fixed string and back, so field types can
 * travel through JSON. toJson turns a constant into its string, and the companion's fromJson turns
 * that string back into the constant, so fromJson(t.toJson()) returns t for each of the 33
 * constants. Both directions spell the strings out by hand instead of using the enum's name, so
 * the JSON strings stay fixed even if a constant is renamed. The two tables must be edited
 * together whenever a constant is added, renamed or removed.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * The constants are declared alphabetically, while both mapping tables use another order; order
 * has no effect on the lookups, and neither mapping uses ordinal values.
 */
enum class SwissQRCodeDocumentFieldType {
    ADDITIONAL_BILLING_INFORMATION,
    ADDITIONAL_INFO_TRAILER,
    ADDITIONAL_INFO_UNSTRUCTURED,
    ALTERNATIVE_PROCEDURE_PARAMETER,
    AMOUNT,
    CURRENCY,
    DEBTOR_ADDRESS_TYPE,
    DEBTOR_COUNTRY,
    DEBTOR_NAME,
    DEBTOR_PLACE,
    DEBTOR_POSTAL_CODE,
    DEBTOR_STREET_OR_ADDRESS_LINE_1,
    DEBTOR_STREET_OR_ADDRESS_LINE_2,
    DUE_DATE,
    ENCODING,
    FINAL_PAYEE_ADDRESS_TYPE,
    FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2,
    FINAL_PAYEE_COUNTRY,
    FINAL_PAYEE_NAME,
    FINAL_PAYEE_PLACE,
    FINAL_PAYEE_POSTAL_CODE,
    FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1,
    IBAN,
    PAYEE_ADDRESS_TYPE,
    PAYEE_BUILDING_OR_ADDRESS_LINE_2,
    PAYEE_COUNTRY,
    PAYEE_NAME,
    PAYEE_PLACE,
    PAYEE_POSTAL_CODE,
    PAYEE_STREET_OR_ADDRESS_LINE_1,
    PAYMENT_REFERENCE,
    PAYMENT_REFERENCE_TYPE,
    /**
     * UNKNOWN is an ordinary constant with its own string: fromJson returns it only for the exact
     * text "UNKNOWN", never as a fallback for unrecognized input.
     */
    UNKNOWN,
    ;

    /**
     * Because this when is an expression over the enum with no else branch, the compiler rejects
     * it unless every constant has a branch, so a new constant cannot be missed here; each branch
     * returns the constant's own name written out, for example AMOUNT gives "AMOUNT".
     */
    fun toJson() = when (this) {
        PAYEE_ADDRESS_TYPE -> "PAYEE_ADDRESS_TYPE"
        DEBTOR_POSTAL_CODE -> "DEBTOR_POSTAL_CODE"
        ENCODING -> "ENCODING"
        DEBTOR_NAME -> "DEBTOR_NAME"
        PAYMENT_REFERENCE_TYPE -> "PAYMENT_REFERENCE_TYPE"
        DEBTOR_ADDRESS_TYPE -> "DEBTOR_ADDRESS_TYPE"
        FINAL_PAYEE_COUNTRY -> "FINAL_PAYEE_COUNTRY"
        DUE_DATE -> "DUE_DATE"
        PAYEE_POSTAL_CODE -> "PAYEE_POSTAL_CODE"
        ALTERNATIVE_PROCEDURE_PARAMETER -> "ALTERNATIVE_PROCEDURE_PARAMETER"
        FINAL_PAYEE_PLACE -> "FINAL_PAYEE_PLACE"
        DEBTOR_STREET_OR_ADDRESS_LINE_1 -> "DEBTOR_STREET_OR_ADDRESS_LINE_1"
        DEBTOR_STREET_OR_ADDRESS_LINE_2 -> "DEBTOR_STREET_OR_ADDRESS_LINE_2"
        FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2 -> "FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        PAYEE_NAME -> "PAYEE_NAME"
        FINAL_PAYEE_ADDRESS_TYPE -> "FINAL_PAYEE_ADDRESS_TYPE"
        DEBTOR_COUNTRY -> "DEBTOR_COUNTRY"
        PAYEE_COUNTRY -> "PAYEE_COUNTRY"
        IBAN -> "IBAN"
        PAYEE_PLACE -> "PAYEE_PLACE"
        FINAL_PAYEE_NAME -> "FINAL_PAYEE_NAME"
        FINAL_PAYEE_POSTAL_CODE -> "FINAL_PAYEE_POSTAL_CODE"
        ADDITIONAL_INFO_TRAILER -> "ADDITIONAL_INFO_TRAILER"
        UNKNOWN -> "UNKNOWN"
        ADDITIONAL_INFO_UNSTRUCTURED -> "ADDITIONAL_INFO_UNSTRUCTURED"
        PAYMENT_REFERENCE -> "PAYMENT_REFERENCE"
        PAYEE_BUILDING_OR_ADDRESS_LINE_2 -> "PAYEE_BUILDING_OR_ADDRESS_LINE_2"
        CURRENCY -> "CURRENCY"
        FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1 -> "FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1"
        ADDITIONAL_BILLING_INFORMATION -> "ADDITIONAL_BILLING_INFORMATION"
        AMOUNT -> "AMOUNT"
        DEBTOR_PLACE -> "DEBTOR_PLACE"
        PAYEE_STREET_OR_ADDRESS_LINE_1 -> "PAYEE_STREET_OR_ADDRESS_LINE_1"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive: "AMOUNT" gives AMOUNT, while "amount", " AMOUNT"
         * or an empty string reach the else branch and throw IllegalArgumentException, which
         * callers reading outside input will see.
         */
        fun fromJson(value: String): SwissQRCodeDocumentFieldType {
            // Unlike toJson, this when has an else branch, so the compiler does not flag a missing
            // case; a new constant left out here still encodes but throws when its string is
            // decoded.
            return when (value) {
                "PAYEE_ADDRESS_TYPE" -> PAYEE_ADDRESS_TYPE
                "DEBTOR_POSTAL_CODE" -> DEBTOR_POSTAL_CODE
                "ENCODING" -> ENCODING
                "DEBTOR_NAME" -> DEBTOR_NAME
                "PAYMENT_REFERENCE_TYPE" -> PAYMENT_REFERENCE_TYPE
                "DEBTOR_ADDRESS_TYPE" -> DEBTOR_ADDRESS_TYPE
                "FINAL_PAYEE_COUNTRY" -> FINAL_PAYEE_COUNTRY
                "DUE_DATE" -> DUE_DATE
                "PAYEE_POSTAL_CODE" -> PAYEE_POSTAL_CODE
                "ALTERNATIVE_PROCEDURE_PARAMETER" -> ALTERNATIVE_PROCEDURE_PARAMETER
                "FINAL_PAYEE_PLACE" -> FINAL_PAYEE_PLACE
                "DEBTOR_STREET_OR_ADDRESS_LINE_1" -> DEBTOR_STREET_OR_ADDRESS_LINE_1
                "DEBTOR_STREET_OR_ADDRESS_LINE_2" -> DEBTOR_STREET_OR_ADDRESS_LINE_2
                "FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2" -> FINAL_PAYEE_BUILDING_OR_ADDRESS_LINE_2
                "PAYEE_NAME" -> PAYEE_NAME
                "FINAL_PAYEE_ADDRESS_TYPE" -> FINAL_PAYEE_ADDRESS_TYPE
                "DEBTOR_COUNTRY" -> DEBTOR_COUNTRY
                "PAYEE_COUNTRY" -> PAYEE_COUNTRY
                "IBAN" -> IBAN
                "PAYEE_PLACE" -> PAYEE_PLACE
                "FINAL_PAYEE_NAME" -> FINAL_PAYEE_NAME
                "FINAL_PAYEE_POSTAL_CODE" -> FINAL_PAYEE_POSTAL_CODE
                "ADDITIONAL_INFO_TRAILER" -> ADDITIONAL_INFO_TRAILER
                "UNKNOWN" -> UNKNOWN
                "ADDITIONAL_INFO_UNSTRUCTURED" -> ADDITIONAL_INFO_UNSTRUCTURED
                "PAYMENT_REFERENCE" -> PAYMENT_REFERENCE
                "PAYEE_BUILDING_OR_ADDRESS_LINE_2" -> PAYEE_BUILDING_OR_ADDRESS_LINE_2
                "CURRENCY" -> CURRENCY
                "FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1" -> FINAL_PAYEE_STREET_OR_ADDRESS_LINE_1
                "ADDITIONAL_BILLING_INFORMATION" -> ADDITIONAL_BILLING_INFORMATION
                "AMOUNT" -> AMOUNT
                "DEBTOR_PLACE" -> DEBTOR_PLACE
                "PAYEE_STREET_OR_ADDRESS_LINE_1" -> PAYEE_STREET_OR_ADDRESS_LINE_1
                else -> throw IllegalArgumentException("Unknown enum value: $value")
            }
        }
    }
}
