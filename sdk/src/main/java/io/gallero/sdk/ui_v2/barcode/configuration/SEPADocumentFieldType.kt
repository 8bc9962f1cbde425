/*
 * Lists the field kinds that a SEPA document's parsed fields can carry, and converts each kind to
 * and from the string stored under "type" in a field's JSON. UNKNOWN is an ordinary constant with
 * its own string, so it round-trips like the others.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class SEPADocumentFieldType {
    SERVICE_TAG,
    VERSION,
    CHARACTER_SET,
    IDENTIFICATION,
    RECEIVER_IBAN,
    RECEIVER_BIC,
    RECEIVER_NAME,
    AMOUNT,
    PURPOSE,
    REMITTANCE,
    INFORMATION,
    UNKNOWN;

    /**
     * Each constant's JSON string equals its name, so toJson and fromJson are inverses:
     * fromJson(AMOUNT.toJson()) returns AMOUNT.
     */
    fun toJson(): String = when (this) {
        SERVICE_TAG -> "SERVICE_TAG"
        VERSION -> "VERSION"
        CHARACTER_SET -> "CHARACTER_SET"
        IDENTIFICATION -> "IDENTIFICATION"
        RECEIVER_IBAN -> "RECEIVER_IBAN"
        RECEIVER_BIC -> "RECEIVER_BIC"
        RECEIVER_NAME -> "RECEIVER_NAME"
        AMOUNT -> "AMOUNT"
        PURPOSE -> "PURPOSE"
        REMITTANCE -> "REMITTANCE"
        INFORMATION -> "INFORMATION"
        UNKNOWN -> "UNKNOWN"
    }

    companion object {
        /**
         * Any string outside the twelve listed names throws IllegalArgumentException instead of
         * yielding UNKNOWN, so a caller that wants a fallback must catch it.
         */
        fun fromJson(value: String): SEPADocumentFieldType = when (value) {
            "SERVICE_TAG" -> SERVICE_TAG
            "VERSION" -> VERSION
            "CHARACTER_SET" -> CHARACTER_SET
            "IDENTIFICATION" -> IDENTIFICATION
            "RECEIVER_IBAN" -> RECEIVER_IBAN
            "RECEIVER_BIC" -> RECEIVER_BIC
            "RECEIVER_NAME" -> RECEIVER_NAME
            "AMOUNT" -> AMOUNT
            "PURPOSE" -> PURPOSE
            "REMITTANCE" -> REMITTANCE
            "INFORMATION" -> INFORMATION
            "UNKNOWN" -> UNKNOWN
            else -> throw IllegalArgumentException("Unknown enum value: $value")
        }
    }
}
