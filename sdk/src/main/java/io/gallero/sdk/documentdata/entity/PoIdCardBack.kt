/*
 * Exposes a GenericDocument of type PoIdCardBack as typed properties, all set once in the init
 * block in declaration order. Nine fields are looked up by their raw FieldNames: barcode through
 * FieldWrapperFactory, the other eight, including the raw MRZ, through TextFieldWrapperFactory.
 * The MRZ child document is then required and wrapped in MRZ, and the Metadata child is wrapped
 * last.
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
public class PoIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Both constants are "PoIdCardBack"; requiredDocumentType returns DOCUMENT_TYPE.
     */
    public companion object {
        public const val DOCUMENT_TYPE: String = "PoIdCardBack"
        public const val DOCUMENT_NORMALIZED_TYPE: String = "PoIdCardBack"
    }

    public object FieldNames {
        public const val BARCODE: String = "Barcode"
        public const val BIRTHPLACE: String = "Birthplace"
        public const val ID: String = "ID"
        public const val ISSUE_DATE: String = "IssueDate"
        public const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        public const val PARENTS_GIVEN_NAMES: String = "ParentsGivenNames"
        public const val PERSONAL_NUMBER: String = "PersonalNumber"
        public const val RAW_MRZ: String = "RawMRZ"
        public const val SURNAME: String = "Surname"
    }

    /**
     * Normalized names add the "PoIdCardBack." prefix to each raw name, e.g. PERSONAL_NUMBER maps
     * "PersonalNumber" to "PoIdCardBack.PersonalNumber"; lookups in init use the raw names.
     */
    public object NormalizedFieldNames {
        public const val BARCODE: String = "PoIdCardBack.Barcode"
        public const val BIRTHPLACE: String = "PoIdCardBack.Birthplace"
        public const val ID: String = "PoIdCardBack.ID"
        public const val ISSUE_DATE: String = "PoIdCardBack.IssueDate"
        public const val ISSUING_AUTHORITY: String = "PoIdCardBack.IssuingAuthority"
        public const val PARENTS_GIVEN_NAMES: String = "PoIdCardBack.ParentsGivenNames"
        public const val PERSONAL_NUMBER: String = "PoIdCardBack.PersonalNumber"
        public const val RAW_MRZ: String = "PoIdCardBack.RawMRZ"
        public const val SURNAME: String = "PoIdCardBack.Surname"
    }

    /**
     * Overrides the base class's required type with this class's DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /** Barcode. */
    public val barcode: FieldWrapper

    /** Birth place, as mentioned on the document. */
    public val birthplace: TextFieldWrapper

    /** ID of the document, as mentioned on the document. */
    public val id: TextFieldWrapper

    /** Issue date, as mentioned on the document. */
    public val issueDate: TextFieldWrapper

    /** Issuing authority, as mentioned on the document. */
    public val issuingAuthority: TextFieldWrapper

    /** Parents' given names, as mentioned on the document. */
    public val parentsGivenNames: TextFieldWrapper

    /** Personal number, as mentioned on the document. */
    public val personalNumber: TextFieldWrapper

    /** Raw MRZ. */
    public val rawMRZ: TextFieldWrapper

    /** Surname, as mentioned on the document. */
    public val surname: TextFieldWrapper

    /** Machine Readable Zone data. */
    public val mrz: MRZ

    /** Document metadata. */
    public val metadata: Metadata

    /**
     * Each val is assigned in a let block, which the compiler accepts because let runs its lambda
     * exactly once; every val must be set before construction ends.
     */
    init {
        // Barcode is the only field here built with FieldWrapperFactory; the rest use
        // TextFieldWrapperFactory.
        fieldByTypeName(document, FieldNames.BARCODE).let { barcode = FieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.BIRTHPLACE).let { birthplace = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.ID).let { id = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.ISSUE_DATE).let { issueDate = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.ISSUING_AUTHORITY).let { issuingAuthority = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.PARENTS_GIVEN_NAMES).let { parentsGivenNames = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.PERSONAL_NUMBER).let { personalNumber = TextFieldWrapperFactory.create(it, it) }
        // Here the raw MRZ is a TextFieldWrapper, whereas MoIdentityCardBack exposes its raw MRZ
        // as a FieldWrapper.
        fieldByTypeName(document, FieldNames.RAW_MRZ).let { rawMRZ = TextFieldWrapperFactory.create(it, it) }
        fieldByTypeName(document, FieldNames.SURNAME).let { surname = TextFieldWrapperFactory.create(it, it) }
        ((document.childByDocumentType("MRZ"))!!).let { mrz = MRZ(it) }
        // Metadata is looked up last and passed to MetadataFactory with the same value as both
        // arguments.
        document.childByDocumentType("Metadata").let { metadata = MetadataFactory.create(it, it) }
    }
}
