/*
 * Gives typed, named access to the fields of an ItIdCardBack GenericDocument. The init block looks
 * up each field once by its raw type name from FieldNames and wraps it. The MRZ and the metadata
 * come from child documents, which are found by document type. Every property is assigned once,
 * during construction.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 *   @see [GenericDocumentWrapper]
 */
class ItIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /** <br>**Type:**&nbsp;Text */
    val address: TextFieldWrapper
    /** Barcode as printed on the document.<br>**Type:**&nbsp;image */
    val barcode: FieldWrapper
    /** <br>**Type:**&nbsp;Text */
    val fiscalCode: TextFieldWrapper
    /** <br>**Type:**&nbsp;Text */
    val issuingAuthority: TextFieldWrapper?
    /** <br>**Type:**&nbsp;Text */
    val parents: TextFieldWrapper
    /** Document MRZ as printed on the card.<br>**Type:**&nbsp;Text */
    val rawMRZ: TextFieldWrapper
    /** <br>**Type:**&nbsp;Text */
    val remarks: TextFieldWrapper
    /** The card validation photo.<br>**Type:**&nbsp;image  */
    val validationPhoto: FieldWrapper
    /** document MRZ */
    val mrz: MRZ
    /** document metadata */
    val metadata: Metadata

    /**
     * Raw field type names, which are the keys the init block passes to fieldByTypeName.
     */
    object FieldNames {

        const val ADDRESS = "Address"
        /** Barcode as printed on the document. */
        const val BARCODE = "Barcode"
        const val FISCAL_CODE = "FiscalCode"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val PARENTS = "Parents"
        /** Document MRZ as printed on the card. */
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
        /** The card validation photo.  */
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    /**
     * Each normalized name is the document type, a dot, and the raw name, so "Address" becomes
     * "ItIdCardBack.Address". The init block reads none of these.
     */
    object NormalizedFieldNames {
        const val ADDRESS = "ItIdCardBack.Address"
        /** Barcode as printed on the document. */
        const val BARCODE = "ItIdCardBack.Barcode"
        const val FISCAL_CODE = "ItIdCardBack.FiscalCode"
        const val ISSUING_AUTHORITY = "ItIdCardBack.IssuingAuthority"
        const val PARENTS = "ItIdCardBack.Parents"
        /** Document MRZ as printed on the card. */
        const val RAW_MRZ = "ItIdCardBack.RawMRZ"
        const val REMARKS = "ItIdCardBack.Remarks"
        /** The card validation photo.  */
        const val VALIDATION_PHOTO = "ItIdCardBack.ValidationPhoto"
    }

    init {
        address= fieldByTypeName(document, FieldNames.ADDRESS).let { field -> TextFieldWrapperFactory.create(field, field) }
        barcode= fieldByTypeName(document, FieldNames.BARCODE).let { field -> FieldWrapperFactory.create(field, field) }
        fiscalCode= fieldByTypeName(document, FieldNames.FISCAL_CODE).let { field -> TextFieldWrapperFactory.create(field, field) }
        // Unlike the other fields, issuingAuthority may be absent. The safe call leaves it null
        // when no IssuingAuthority field is found, and the field is wrapped with the
        // TextFieldWrapper constructor rather than the factory.
        issuingAuthority= fieldByTypeName(document, FieldNames.ISSUING_AUTHORITY)?.let { field -> TextFieldWrapper(field) }
        parents= fieldByTypeName(document, FieldNames.PARENTS).let { field -> TextFieldWrapperFactory.create(field, field) }
        rawMRZ= fieldByTypeName(document, FieldNames.RAW_MRZ).let { field -> TextFieldWrapperFactory.create(field, field) }
        remarks= fieldByTypeName(document, FieldNames.REMARKS).let { field -> TextFieldWrapperFactory.create(field, field) }
        validationPhoto= fieldByTypeName(document, FieldNames.VALIDATION_PHOTO).let { field -> FieldWrapperFactory.create(field, field) }
        // The MRZ child document is required. The !! throws a NullPointerException during
        // construction when the document has no child of type "MRZ", so no ItIdCardBack can be
        // built without one.
        mrz=childByDocumentType(document, "MRZ")!!.let { mrzDocument -> MRZ(mrzDocument) }

        // Metadata comes from the child document of type "Metadata", which is handed to
        // MetadataFactory.create exactly as childByDocumentType returns it.
        metadata=childByDocumentType(document, "Metadata").let { metadataDocument -> MetadataFactory.create(metadataDocument, metadataDocument) }

    }

    /**
     * Both type constants hold the same string, "ItIdCardBack".
     */
    companion object {
        const val DOCUMENT_TYPE = "ItIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "ItIdCardBack"
    }

    /**
     * Returns the normalized type, so the document type this wrapper requires is "ItIdCardBack".
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_NORMALIZED_TYPE
}
