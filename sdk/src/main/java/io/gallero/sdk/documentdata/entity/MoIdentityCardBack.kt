/*
 * Exposes a GenericDocument of type MoIdentityCardBack as typed properties. The init block looks
 * up each field by its raw name from FieldNames, passes it to a wrapper factory, and takes the MRZ
 * and Metadata child documents. Every property is a val set once during construction, so later
 * reads reuse the stored wrappers.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * All fields of a document, preprocessed into data types suitable for reading.
 */
public class MoIdentityCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    public companion object {
        public const val DOCUMENT_TYPE: String = "MoIdentityCardBack"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "MoIdentityCardBack"
    }

    public object FieldNames {
        public const val RAW_MRZ: String = "RawMRZ"
        public const val VALIDATION_PHOTO: String = "ValidationPhoto"
    }

    /**
     * Each normalized name is the document type, a dot and the raw name, e.g.
     * "MoIdentityCardBack.RawMRZ"; the init block uses only FieldNames.
     */
    public object NormalizedFieldNames {
        public const val RAW_MRZ: String = "MoIdentityCardBack.RawMRZ"
        public const val VALIDATION_PHOTO: String = "MoIdentityCardBack.ValidationPhoto"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /** Raw MRZ. */
    public val rawMRZ: FieldWrapper

    /** Photo detected on the document for identity validation. */
    public val validationPhoto: FieldWrapper

    /** Machine Readable Zone data. */
    public val mrz: MRZ

    /** Document metadata. */
    public val metadata: Metadata

    init {
        fieldByTypeName(document, FieldNames.RAW_MRZ).let { rawMRZ = FieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.VALIDATION_PHOTO).let { validationPhoto = FieldWrapperFactory.create(it, it) }
        ((document.childByDocumentType("MRZ"))!!).let { mrz = MRZ(it) }
        document.childByDocumentType("Metadata").let { metadata = MetadataFactory.create(it, it) }
    }
}
