/*
 * Converts an MRZ result into a map and adds two counts: the check-digit fields, and how many of
 * those have Valid status. A field counts as a check digit when its type name contains "Check",
 * ignoring case. A null document gives zero counts and an empty "mrz" map.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.mrzscanner.model.MRZGenericDocument.MRZDocumentType

internal fun MRZGenericDocument.toJson(): Map<String, Any?> {
    var checkDigitsCount = 0
    var validCheckDigitsCount = 0
    document?.fields?.forEach { field ->

        if (field.type.name.contains("Check", true)) {
            checkDigitsCount++
            if (field.validationStatus == ValidationStatus.Valid) {
                validCheckDigitsCount++
            }
        }
    }

    return mapOf(
        "recognitionSuccessful" to this.recognitionSuccessful,
        "documentType" to this.documentType.toJson(),
        "rawString" to this.rawMrz,
        "mrz" to this.document?.toJson().orEmpty(),
        "checkDigitsCount" to checkDigitsCount,
        "validCheckDigitsCount" to validCheckDigitsCount
    )
}

/**
 * The cast throws unless the converter returns a String for this document type.
 */
internal fun MRZDocumentType.toJson(): String =
    SBNWJsonConverters.mrzDocumentType.convertToJsonValue(this) as String
