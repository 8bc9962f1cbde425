/*
 * Converts an MRZ recognition result to a map with its success flag, document type string, raw MRZ
 * text, nested document map and check digit counts. A field counts as a check digit when its type
 * name contains "Check" in any case. It counts as valid only with status Valid.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.mrzscanner.model.MRZGenericDocument.MRZDocumentType

// MARK: - MRZDocumentType

fun MRZDocumentType.toJson(): String {
    return SBNWJsonConverters.mrzDocumentType.convertToJsonValue(this) as String
}

// MARK: - MRZGenericDocument

fun MRZGenericDocument.toJson(): JsonMap {
    // Count the check digit fields and how many of them are valid
    var checkDigitsCount = 0
    var validCheckDigitsCount = 0
    document?.fields?.forEach { field ->
        if (field.type.name.contains("Check", ignoreCase = true)) {
            checkDigitsCount++
            if (field.validationStatus == ValidationStatus.Valid) {
                validCheckDigitsCount++
            }
        }
    }

    return mapOf(
        "recognitionSuccessful" to recognitionSuccessful,
        "documentType" to documentType.toJson(),
        "rawString" to rawMrz,
        "mrz" to document.let { doc ->
            doc?.toJson() ?: emptyMap()
        },
        "checkDigitsCount" to checkDigitsCount,
        "validCheckDigitsCount" to validCheckDigitsCount
    )
}
