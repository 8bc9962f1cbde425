/*
 * Wraps a GenericDocument of type RoIdCardBack and exposes its issue date, issuing authority and
 * raw MRZ as text-field wrappers, plus its MRZ and Metadata child documents. All lookups run once
 * in init, so every property is fixed at construction. The FieldNames constants feed
 * fieldByTypeName, while the two child lookups use literal type strings.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Romanian ID Back
 */
class RoIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    val issueDate: TextFieldWrapper
    val issuingAuthority: TextFieldWrapper
    val rawMRZ: TextFieldWrapper
    val mrz: MRZ
    val metadata: Metadata

    init {
        val issueDateField = fieldByTypeName(document, RoIdCardBack.FieldNames.ISSUE_DATE)
        issueDate = TextFieldWrapperFactory.create(issueDateField, issueDateField)
        val issuingAuthorityField = fieldByTypeName(document, RoIdCardBack.FieldNames.ISSUING_AUTHORITY)
        issuingAuthority = TextFieldWrapperFactory.create(issuingAuthorityField, issuingAuthorityField)
        val rawMRZField = fieldByTypeName(document, RoIdCardBack.FieldNames.RAW_MRZ)
        rawMRZ = TextFieldWrapperFactory.create(rawMRZField, rawMRZField)
        // The !! makes construction fail with a NullPointerException when the document has no MRZ
        // child, so an RoIdCardBack cannot be built without one.
        mrz = MRZ(childByDocumentType(document, "MRZ")!!)
        // Unlike the MRZ lookup above, this result is handed to the factory without a non-null
        // assertion.
        val metadataDocument = childByDocumentType(document, "Metadata")
        metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    companion object {
        const val DOCUMENT_TYPE = "RoIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "RoIdCardBack"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    object FieldNames {
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val RAW_MRZ = "RawMRZ"
    }
    object NormalizedFieldNames {
        const val ISSUE_DATE = "RoIdCardBack.IssueDate"
        const val ISSUING_AUTHORITY = "RoIdCardBack.IssuingAuthority"
        const val RAW_MRZ = "RoIdCardBack.RawMRZ"
    }

}
