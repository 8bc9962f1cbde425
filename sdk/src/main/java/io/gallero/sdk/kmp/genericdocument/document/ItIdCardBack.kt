/*
 * Wraps a GenericDocument of type ItIdCardBack and exposes its fields and its MRZ and Metadata
 * sub-documents as typed properties. Each property is set once during construction, after the
 * GenericDocumentWrapper constructor has run. It looks up a FieldNames key with fieldByTypeName,
 * or a child type with childByDocumentType, and wraps the result. Every lookup except
 * IssuingAuthority is asserted with !!, so if any of them comes back null the constructor throws a
 * NullPointerException.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Convenience wrapper for the ItIdCardBack document.
 */
public class ItIdCardBack(document: GenericDocument) :
    GenericDocumentWrapper(document) {

    /**
     * Overrides the base class member with DOCUMENT_TYPE, so it reads "ItIdCardBack".
     */
    protected override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    public val address: TextFieldWrapper = document.fieldByTypeName(FieldNames.ADDRESS)!!.let { TextFieldWrapper(it) }
    /**
     * Barcode and ValidationPhoto get the plain FieldWrapper, while the other fields get
     * TextFieldWrapper.
     */
    public val barcode: FieldWrapper = document.fieldByTypeName(FieldNames.BARCODE)!!.let { FieldWrapper(it) }
    public val fiscalCode: TextFieldWrapper = document.fieldByTypeName(FieldNames.FISCAL_CODE)!!.let { TextFieldWrapper(it) }
    /**
     * This is the only optional entry: a null lookup leaves the property null instead of throwing.
     */
    public val issuingAuthority: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
    public val parents: TextFieldWrapper = document.fieldByTypeName(FieldNames.PARENTS)!!.let { TextFieldWrapper(it) }
    public val rawMRZ: TextFieldWrapper = document.fieldByTypeName(FieldNames.RAW_MRZ)!!.let { TextFieldWrapper(it) }
    public val remarks: TextFieldWrapper = document.fieldByTypeName(FieldNames.REMARKS)!!.let { TextFieldWrapper(it) }
    public val validationPhoto: FieldWrapper = document.fieldByTypeName(FieldNames.VALIDATION_PHOTO)!!.let { FieldWrapper(it) }
    /**
     * Sub-documents are looked up by literal type names, and both MRZ and Metadata are required.
     */
    public val mrz: MRZ = document.childByDocumentType("MRZ")!!.let { MRZ(it) }
    public val metadata: Metadata = document.childByDocumentType("Metadata")!!.let { Metadata(it) }

    /**
     * Both constants hold the same string in this class.
     */
    public companion object {
        /**
         * Document type string.
         */
        public const val DOCUMENT_TYPE: String = "ItIdCardBack"

        /**
         * Normalized document type string.
         */
        public const val DOCUMENT_NORMALIZED_TYPE: String = "ItIdCardBack"

    }

    /**
     * Each value is DOCUMENT_TYPE, a dot and the matching FieldNames entry, e.g. ADDRESS becomes
     * "ItIdCardBack.Address".
     */
    public object NormalizedFieldNames {
        public const val ADDRESS: String = "ItIdCardBack.Address"
        public const val BARCODE: String = "ItIdCardBack.Barcode"
        public const val FISCAL_CODE: String = "ItIdCardBack.FiscalCode"
        public const val ISSUING_AUTHORITY: String = "ItIdCardBack.IssuingAuthority"
        public const val PARENTS: String = "ItIdCardBack.Parents"
        public const val RAW_MRZ: String = "ItIdCardBack.RawMRZ"
        public const val REMARKS: String = "ItIdCardBack.Remarks"
        public const val VALIDATION_PHOTO: String = "ItIdCardBack.ValidationPhoto"
    }
    /**
     * These are the keys the properties above pass to fieldByTypeName; changing one changes which
     * field that property is built from.
     */
    public object FieldNames {
        public const val ADDRESS: String = "Address"
        public const val BARCODE: String = "Barcode"
        public const val FISCAL_CODE: String = "FiscalCode"
        public const val ISSUING_AUTHORITY: String = "IssuingAuthority"
        public const val PARENTS: String = "Parents"
        public const val RAW_MRZ: String = "RawMRZ"
        public const val REMARKS: String = "Remarks"
        public const val VALIDATION_PHOTO: String = "ValidationPhoto"

    }
}
