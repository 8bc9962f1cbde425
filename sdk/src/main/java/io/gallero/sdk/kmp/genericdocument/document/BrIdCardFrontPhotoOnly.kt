package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/** [GenericDocumentWrapper] for the "BrIdCardFrontPhotoOnly" document type. */
public class BrIdCardFrontPhotoOnly(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    /**
     * [FieldWrapper] for the "Fingerprint" field in this document.
     * The field is required; construction fails if it is missing.
     */
    public val fingerprint: FieldWrapper =
        document.fieldByTypeName(FieldNames.FINGERPRINT)!!
            .let { FieldWrapper(it) }

    /**
     * [FieldWrapper] for the "Photo" field in this document.
     * The field is required; construction fails if it is missing.
     */
    public val photo: FieldWrapper =
        document.fieldByTypeName(FieldNames.PHOTO)!!
            .let { FieldWrapper(it) }

    /**
     * [Metadata] for the "Metadata" child document of this document.
     * The child document is required; construction fails if it is missing.
     */
    public val metadata: Metadata =
        document.childByDocumentType("Metadata")!!
            .let { Metadata(it) }

    public companion object {
        public const val DOCUMENT_TYPE: String = "BrIdCardFrontPhotoOnly"
        /**
         * Same string as DOCUMENT_TYPE, so every normalized field name here starts with
         * "BrIdCardFrontPhotoOnly".
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }

    /**
     * Returns the normalized type, which for this document equals DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE

    /** The field names for the "BrIdCardFrontPhotoOnly" document (Normalized version). */
    public object NormalizedFieldNames {
        /**
         * Example: resolves to "BrIdCardFrontPhotoOnly.Fingerprint", which is the type name, a
         * dot, then the plain field name.
         */
        public const val FINGERPRINT: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FINGERPRINT}"
        public const val PHOTO: String = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
    }

    /** The field names for the "BrIdCardFrontPhotoOnly" document. */
    public object FieldNames {
        /**
         * The fingerprint property looks up this exact name and throws via !! when it is absent,
         * so a renamed constant makes every construction fail.
         */
        public const val FINGERPRINT: String = "Fingerprint"
        public const val PHOTO: String = "Photo"
    }
}
