package io.gallero.sdk.idcardscanner

import android.graphics.Bitmap
import android.os.Parcelable
import io.gallero.mrzscanner.model.MRZCheckDigit
import io.gallero.mrzscanner.model.MRZField
import kotlinx.parcelize.Parcelize

/**
 * Contains recognized ID card data.
 *
 * Note that the fields may be void depending on the document type.
 */
@Parcelize
data class IdScanResult(
        /**
         * Scanning/recognition status
         */
        val status: RecognitionStatus,

        /**
         * Type of document.
         */
        val documentType: DocumentType,

        /**
         * List of recognized fields.
         */
        val fields: List<Field>,

        /**
         * List of MRZ transcription fields, if applicable.
         */
        val mrzFields: List<MRZField>,

        /**
         * List of MRZ check digits, if applicable.
         */
        val mrzCheckDigits: List<MRZCheckDigit>,

        /**
         * Image cropped to the outer bounds of the document area.
         */
        val croppedImage: Bitmap?): Parcelable
{
    // Success and SuccessFound both mean a document was found. A check for a usable result has to
    // accept both, not just Success.
    enum class RecognitionStatus {
        /** Complete success */
        Success,

        /** Document found and classified, but OCR transcription was not possible */
        SuccessFound,

        /** Nothing found */
        ErrorNothingFound,

        /** Something found, but the quadrangle detected was totally invalid/bogus */
        ErrorBadCrop,

        /** Quadrangle for the detection is okay, but the image is blurry */
        ErrorTooBlurry,
    }

    enum class DocumentType {
        /** ID card backview. */
        DeIdBack,

        /** ID card frontview. */
        DeIdFront,

        /** Passport document. */
        DePassport,

        /** Junk document of any kind. */
        Junk;

        /**
         * DEFAULT_TYPES leaves out Junk.
         */
        companion object {
            /** The default document types supported by the ID card scanner */
            @JvmStatic
            val DEFAULT_TYPES = listOf(DeIdFront, DeIdBack, DePassport)
        }
    }

    // Both result classes hold Bitmaps, which equals() compares by reference. Two results with
    // identical pixels and text are therefore not equal unless they share the same Bitmap objects.
    @Parcelize
    data class Field(
            /** Field type to be recognized */
            val type: Type,

            /** Original image cropped to the field's bounds. */
            val visualSource: Bitmap,

            /** Transcription relies on the OCR */
            val text: String?,

            /** Text confidence is provided by the OCR transcription engine */
            val textConfidence: Float): Parcelable
    {
        // Invalid stands for any type the scanner could not map. Code that switches on Type should
        // handle it as well as the named types.
        enum class Type {
            /** bogus field type or unknown field */
            Invalid,

            /** ID card number */
            ID,
            Surname,
            MaidenName,
            GivenNames,
            BirthDate,
            Nationality,
            Birthplace,
            ExpiryDate,
            PIN,
            EyeColor,
            Height,
            IssueDate,
            IssuingAuthority,
            Address,
            Pseudonym,
            MRZ,
            PassportType,
            CountryCode,
            Gender,
            Signature,
            Photo,
        }
    }
}
