package io.gallero.sdk.barcode.entity

/**
 * Specifies, whether GS1 Handling should be applied to the barcode.
 * Note that structure handling will always validate that there is at least one section present.
 * Default is [PARSE]
 */
enum class Gs1Handling (val value: Int) {
    /**
     * Don't apply GS1 handling
     */
    NONE(0),
    /**
     * Enables partial GS1 parsing, doesn't attempt to fully enforce various rules.
     */
    PARSE(1),
    /**
     * Enables strict GS1 validation based on GS1 General Specification.
     */

    VALIDATE_STRUCTURE(2),
    /**
     * Same as Parse but will operate in compliance with ISO/IEC 15418, where the various field-
     * separators (ASCII 29) are not required to be statically encoded by the application identifiers.
     * This allows for the symbol-level field-separators to be used without skipping parsing for AIs
     * listed by ISO/IEC 15418 to require them.
     */
    DECODE_STRUCTURE(3),
    /**
     * Enables strict GS1 validation based on both the GS1 General Specification and GS1
     * Application Identifiers Specification.
     */
    VALIDATE_FULL(4),
    /**
     * Same as Parse but will operate in compliance with ISO/IEC 15418, where the various field-
     * separators (ASCII 29) are not required to be statically encoded by the application identifiers.
     * This allows for the symbol-level field-separators to be used without skipping parsing for AIs
     * listed by ISO/IEC 15418 to require them.
     */
    DECODE_FULL(5);
}
