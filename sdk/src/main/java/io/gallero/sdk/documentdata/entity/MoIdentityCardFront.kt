/*
 * Exposes a GenericDocument of type MoIdentityCardFront as typed properties, built once in the
 * init block from the raw field names in FieldNames. Text fields such as names, dates, gender and
 * ID are wrapped through TextFieldWrapperFactory, while photo, signature and validation photo go
 * through FieldWrapperFactory. The Metadata child document is wrapped last, and no MRZ child is
 * read for this type.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * All fields of a document, preprocessed into data types suitable for reading.
 */
public class MoIdentityCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE hold the same string here; only DOCUMENT_TYPE is
     * used, as the value of requiredDocumentType.
     */
    public companion object {
        public const val DOCUMENT_TYPE: String = "MoIdentityCardFront"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "MoIdentityCardFront"
    }

    public object FieldNames {
        public const val BIRTH_DATE: String = "BirthDate"
        public const val GENDER: String = "Gender"
        public const val GIVEN_NAMES: String = "GivenNames"
        public const val ID: String = "ID"
        public const val PHOTO: String = "Photo"
        public const val SIGNATURE: String = "Signature"
        public const val SURNAME: String = "Surname"
        public const val VALID_FROM: String = "ValidFrom"
        public const val VALID_UNTIL: String = "ValidUntil"
        public const val VALIDATION_PHOTO: String = "ValidationPhoto"
    }

    /**
     * Each entry prefixes the matching FieldNames value with the document type and a dot, so "ID"
     * becomes "MoIdentityCardFront.ID"; the init block does not use these names.
     */
    public object NormalizedFieldNames {
        public const val BIRTH_DATE: String = "MoIdentityCardFront.BirthDate"
        public const val GENDER: String = "MoIdentityCardFront.Gender"
        public const val GIVEN_NAMES: String = "MoIdentityCardFront.GivenNames"
        public const val ID: String = "MoIdentityCardFront.ID"
        public const val PHOTO: String = "MoIdentityCardFront.Photo"
        public const val SIGNATURE: String = "MoIdentityCardFront.Signature"
        public const val SURNAME: String = "MoIdentityCardFront.Surname"
        public const val VALID_FROM: String = "MoIdentityCardFront.ValidFrom"
        public const val VALID_UNTIL: String = "MoIdentityCardFront.ValidUntil"
        public const val VALIDATION_PHOTO: String = "MoIdentityCardFront.ValidationPhoto"
    }

    /**
     * Overrides the base wrapper's required type with this class's DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /** Birth date, as mentioned on the document. */
    public val birthDate: TextFieldWrapper

    /** Gender, as mentioned on the document. */
    public val gender: TextFieldWrapper

    /** Given names, as mentioned on the document. */
    public val givenNames: TextFieldWrapper

    /** ID of the document, as mentioned on the document. */
    public val id: TextFieldWrapper

    /** Photo of the holder. */
    public val photo: FieldWrapper

    /** Signature of the holder. */
    public val signature: FieldWrapper

    /** Surname, as mentioned on the document. */
    public val surname: TextFieldWrapper

    /** Valid from, as mentioned on the document. */
    public val validFrom: TextFieldWrapper

    /** Valid until, as mentioned on the document. */
    public val validUntil: TextFieldWrapper

    /** Photo detected on the document for identity validation. */
    public val validationPhoto: FieldWrapper

    /** Document metadata. */
    public val metadata: Metadata

    /**
     * Every val is assigned inside a let lambda; let is inline and runs its block exactly once,
     * which lets the compiler accept this as the single required initialization of each property.
     * Each lookup passes the found field as both factory arguments.
     */
    init {
        fieldByTypeName(document, FieldNames.BIRTH_DATE).let { birthDate = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.GENDER).let { gender = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.GIVEN_NAMES).let { givenNames = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.ID).let { id = TextFieldWrapperFactory.create(it, it) }
        // Photo and Signature are wrapped as plain FieldWrapper, unlike the text fields around
        // them.
        fieldByTypeName(document, FieldNames.PHOTO).let { photo = FieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.SIGNATURE).let { signature = FieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.SURNAME).let { surname = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.VALID_FROM).let { validFrom = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.VALID_UNTIL).let { validUntil = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.VALIDATION_PHOTO).let { validationPhoto = FieldWrapperFactory.create(it, it) }
        // The Metadata child lookup is handed to MetadataFactory as is, with no !! as on the MRZ
        // lookups in the other wrappers.
        document.childByDocumentType("Metadata").let { metadata = MetadataFactory.create(it, it) }
    }
}
