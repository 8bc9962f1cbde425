/*
 * Wraps the back side of a card held in a GenericDocument, pulling four text fields plus the MRZ
 * and Metadata child documents at construction. Every entry except address is required and throws
 * NullPointerException through !! when absent.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class RoIdCardBack constructor(document: GenericDocument) : GenericDocumentWrapper(document) {

    object FieldNames {
        const val ADDRESS = "Address"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val RAW_MRZ = "RawMRZ"
    }

    object NormalizedFieldNames {
        const val ADDRESS = "RoIdCardBack.Address"
        const val ISSUE_DATE = "RoIdCardBack.IssueDate"
        const val ISSUING_AUTHORITY = "RoIdCardBack.IssuingAuthority"
        const val RAW_MRZ = "RoIdCardBack.RawMRZ"
    }

    companion object {
        const val DOCUMENT_TYPE = "RoIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "RoIdCardBack"
    }

    /**
     * The only optional entry: a missing Address yields null rather than a failed construction.
     */
    val address: TextFieldWrapper? = document.fieldByTypeName(FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }
    val issueDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUE_DATE)!!)
    val issuingAuthority: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)
    val rawMRZ: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_MRZ)!!)

    /**
     * Both children must exist; MRZ is looked up before Metadata, so a document lacking both fails
     * on MRZ.
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    /**
     * Returns DOCUMENT_TYPE, which holds the same string as DOCUMENT_NORMALIZED_TYPE.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

}
