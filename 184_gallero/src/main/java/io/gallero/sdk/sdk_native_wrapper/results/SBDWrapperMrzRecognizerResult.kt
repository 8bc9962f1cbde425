/*
 * Converts a native MRZ recognizer document into a flat result holding the success flag, document
 * type, raw MRZ text and the counts of check-digit fields found and validated, and keeps the
 * native document alongside.
 */
package io.gallero.sdk.sdk_native_wrapper.results

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.ValidationStatus
import io.gallero.mrzscanner.model.MRZGenericDocument

@Keep
data class SBDWrapperMrzRecognizerResult(
    val recognitionSuccessful: Boolean,
    val documentType: MRZGenericDocument.MRZDocumentType,
    val checkDigitsCount: Int,
    val validCheckDigitsCount: Int,
    val rawString: String,
    val mrz: GenericDocument? = null
) {
    companion object {
        private const val CHECK_DIGIT_PREFIX = "CheckDigit"

        fun fromNativeMrzRecognizerResult(nativeResult: MRZGenericDocument): SBDWrapperMrzRecognizerResult {
            val nativeDoc = nativeResult.document

            // Check digit fields are identified by their type name prefix
            val checkDigitFields = nativeDoc?.fields?.filter {
                it.type.name.startsWith(CHECK_DIGIT_PREFIX, ignoreCase = true)
            }

            // Only fields whose validation status is exactly Valid are counted; this stays null
            // when the native document is null.
            val validCheckDigitsCount = checkDigitFields
                ?.count { field ->
                    field.validationStatus == ValidationStatus.Valid }

            // A null document gives 0 for both counts; a document with four check-digit fields,
            // three of them Valid, gives checkDigitsCount 4 and validCheckDigitsCount 3.
            return SBDWrapperMrzRecognizerResult(
                nativeResult.recognitionSuccessful,
                nativeResult.documentType,
                checkDigitFields?.size ?: 0,
                validCheckDigitsCount ?: 0,
                nativeResult.rawMrz,
                nativeResult.document
            )
        }
    }
}
