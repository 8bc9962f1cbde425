/*
 * Converts a native MRZ scan into a kept summary with the success flag, document type, raw MRZ
 * text and parsed document. It also counts the check-digit fields and how many of them passed
 * validation.
 */
package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.mrzscanner.model.MRZGenericDocument

@Keep
data class SBDMrzRecognizerResult(
        val recognitionSuccessful: Boolean,
        val documentType: MRZGenericDocument.MRZDocumentType,
        val checkDigitsCount: Int,
        val validCheckDigitsCount: Int,
        val rawString: String,
        val mrz: GenericDocument? = null
) {
    companion object {
        private const val CHECK_DIGIT_PREFIX = "CheckDigit"

        /**
         * Convert raw detection results from the native MRZ SDK to the SBDMrzRecognizerResult
         */
        fun fromNativeMRZGenericDocument(nativeResult: MRZGenericDocument): SBDMrzRecognizerResult {
            // Check-digit fields are picked by a case-insensitive prefix match on the field type
            // name. If the document or its fields are null, the list is null.
            val checkDigits = nativeResult.document?.fields?.filter {
                it.type.name.startsWith(CHECK_DIGIT_PREFIX, ignoreCase = true)
            }
            // Both counts fall back to 0 when the list is null. For example, three check-digit
            // fields with two marked Valid give 3 and 2.
            val validCheckDigitsCount =
                    checkDigits?.count { it.validationStatus == ValidationStatus.Valid } ?: 0
            val checkDigitsCount = checkDigits?.size ?: 0
            return SBDMrzRecognizerResult(
                    nativeResult.recognitionSuccessful,
                    nativeResult.documentType,
                    checkDigitsCount,
                    validCheckDigitsCount,
                    nativeResult.rawMrz,
                    nativeResult.document
            )
        }
    }
}
