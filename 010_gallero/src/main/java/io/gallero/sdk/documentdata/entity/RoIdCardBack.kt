package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Typed view over a GenericDocument of type "RoIdCardBack". Only address is optional. Issue date,
 * issuing authority and raw MRZ always go through the factory.
 */
class RoIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    companion object {
        /**
         * Type name of this document type.
         */
        const val DOCUMENT_TYPE = "RoIdCardBack"

        /**
         * Normalized type name of this document type.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "RoIdCardBack"
    }

    /**
     * Immutable holder of the field names.
     */
    object FieldNames {
        /**
         * "Address" field name.
         */
        const val ADDRESS = "Address"

        /**
         * "IssueDate" field name.
         */
        const val ISSUE_DATE = "IssueDate"

        /**
         * "IssuingAuthority" field name.
         */
        const val ISSUING_AUTHORITY = "IssuingAuthority"

        /**
         * "RawMRZ" field name.
         */
        const val RAW_MRZ = "RawMRZ"
    }

    /**
     * Immutable holder of the normalized field names.
     */
    object NormalizedFieldNames {
        /**
         * "Address" normalized field name.
         */
        const val ADDRESS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS

        /**
         * "IssueDate" normalized field name.
         */
        const val ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUE_DATE

        /**
         * "IssuingAuthority" normalized field name.
         */
        const val ISSUING_AUTHORITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_AUTHORITY

        /**
         * "RawMRZ" normalized field name.
         */
        const val RAW_MRZ = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RAW_MRZ
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * The address of the Document.
     */
    val address: TextFieldWrapper?

    /**
     * The issue date of the Document.
     */
    val issueDate: TextFieldWrapper

    /**
     * The issuing authority of the Document.
     */
    val issuingAuthority: TextFieldWrapper

    /**
     * The raw MRZ of the Document.
     */
    val rawMRZ: TextFieldWrapper

    /**
     * The MRZ of the Document.
     */
    val mrz: MRZ

    /**
     * The Metadata of the Document.
     */
    val metadata: Metadata

    init {
        this.address = document.fieldByTypeName(FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }
        this.issueDate = document.fieldByTypeName(FieldNames.ISSUE_DATE).let {
            TextFieldFactory.create(it, it)
        }
        this.issuingAuthority = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let {
            TextFieldFactory.create(it, it)
        }
        // rawMRZ keeps the MRZ as a text field. The mrz property below comes from a separate child
        // document.
        this.rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ).let {
            TextFieldFactory.create(it, it)
        }

        // The !! throws NullPointerException during construction when no "MRZ" child exists, so
        // such a document cannot be wrapped at all.
        val mrzField = document.childByDocumentType("MRZ")!!
        this.mrz = MRZ(mrzField)

        // Unlike MRZ, the Metadata lookup is not asserted. A null result goes to the factory
        // unchanged.
        val mdField = document.childByDocumentType("Metadata")
        this.metadata = MetadataFactory.create(mdField, mdField)
    }
}
