package io.gallero.idcardscanner

import android.graphics.Bitmap

/** A result object returned by the native-interface for each scanned frame. */
data class IdScanResult(
    /** status field gives additional info about the scan, especially in the case the scan failed;
     * i.e. if no fields are returned then we can use status to tell the user why */
    val status: RecognitionStatus,
    /** best effort to find document type */
    val documentType: DocumentType,
    /** detected fields */
    val fields: List<Field>,
    /** if present, the cropped id-card; note that you are responsible to `bitmap.recycle()` when you are finished with this */
    val croppedImage: Bitmap?
){
    /**
     * Every field carries its own crop in visualSource, which is never null; text is null when the
     * field was not recognized, yet textConfidence is always set.
     */
    data class Field(
            val type: Type,
            /** cropped image of the field in original picture */
            val visualSource: Bitmap,
            /** optional string representation of the field, if recognized */
            val text: String?,
            /** confidence of the field, if recognized */
            val textConfidence: Float,
            /** for an MRZ check digit: whether it matches the digits it checks */
            val validated: Boolean = false) {

        /**
         * Invalid comes first, so it holds ordinal 0.
         */
        enum class Type {
            Invalid,

            ID,                 // any numeric type of doc, such as passport-number, personal number,
            Surname,
            GivenNames,
            MaidenName,
            BirthDate,
            Nationality,
            Birthplace,
            ExpiryDate,
            PIN,                // Personal identification number (TAN)
            EyeColor,
            Height,
            IssueDate,
            IssuingAuthority,
            Address,
            Pseudonym,
            MRZ,                // The lines of OCRB-text at the bottom of many ID-Cards
            PassportType,
            CountryCode,
            Gender,
            Signature,
            Photo,
            // the machine readable zone's parts, and its check digits
            MRZTravelDocType,
            MRZTravelDocTypeVariant,
            MRZIssuingAuthority,
            MRZDocumentNumber,
            MRZOptional1,
            MRZBirthDate,
            MRZGender,
            MRZExpiryDate,
            MRZNationality,
            MRZOptional2,
            MRZSurname,
            MRZGivenNames,
            MRZCheckDigit;

            /** A part of the machine readable zone (not the whole zone, [MRZ]). */
            fun isMrzType(): Boolean = name.startsWith("MRZ") && this != MRZ
        }
    }

    /**
     * Only Success and SuccessFound report a found card; the Error values explain why the field
     * list may be empty.
     */
    enum class RecognitionStatus {
        Success,                /// everything was succesfully detected
        SuccessFound,           /// ID card without visual data found
        ErrorNothingFound,      /// Could not find ID card
        ErrorBadCrop,           /// Card crop not usable
        ErrorTooBlurry          /// Too blurry for recognition
    }

    enum class DocumentType {
        DeIdBack,               // German ID card back
        DeIdFront,              // German ID card front
        DePassport,             // German Passport
        Junk                    // None of the above
    }
}
