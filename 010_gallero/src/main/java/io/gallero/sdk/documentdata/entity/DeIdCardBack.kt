/*
 * Wraps a DeIdCardBack GenericDocument, reading its text fields by type name and its two nested
 * documents by document type, all in the constructor. Most text fields go through a local helper
 * that feeds one lookup result to TextFieldWrapperFactory as both arguments. Only Pseudonym is
 * optional and becomes null when absent. The MRZ and parsed address children are wrapped in their
 * own typed classes, so constructing this class also constructs both of them.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrapperFactory

class DeIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    // Fields
    val address: TextFieldWrapper
    val eyeColor: TextFieldWrapper
    val height: TextFieldWrapper
    val issueDate: TextFieldWrapper
    val issuingAuthority: TextFieldWrapper
    val pseudonym: TextFieldWrapper?
    val rawMRZ: TextFieldWrapper
    val series: TextFieldWrapper

    // Child documents
    val mrz: MRZ
    val parsedDeAddress: ParsedDeAddress

    init {
        // It is local to init so that it can read the constructor's document. It applies no null
        // check, so a missing field is passed to the factory as null.
        fun createSelfRefTextField(fieldName: String): TextFieldWrapper =
                document.fieldByTypeName(fieldName).let { TextFieldWrapperFactory.create(it, it) }

        address = createSelfRefTextField("Address")
        eyeColor = createSelfRefTextField("EyeColor")
        height = createSelfRefTextField("Height")
        issueDate = createSelfRefTextField("IssueDate")
        issuingAuthority = createSelfRefTextField("IssuingAuthority")
        // Optional field: the safe call yields null rather than a wrapper when Pseudonym is
        // missing.
        pseudonym = document.fieldByTypeName("Pseudonym")?.let(::TextFieldWrapper)
        rawMRZ = createSelfRefTextField("RawMRZ")
        series = createSelfRefTextField("Series")

        // The !! makes construction throw NullPointerException if the MRZ child is missing, so a
        // DeIdCardBack cannot be built without it. The same holds for ParsedDeAddress on the next
        // line.
        mrz = MRZ(document.childByDocumentType("MRZ")!!)
        parsedDeAddress = ParsedDeAddress(document.childByDocumentType("ParsedDeAddress")!!)
    }

    object FieldNames {
        const val ADDRESS = "Address"
        const val EYE_COLOR = "EyeColor"
        const val HEIGHT = "Height"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val PSEUDONYM = "Pseudonym"
        const val RAW_MRZ = "RawMRZ"
        const val SERIES = "Series"
    }

    /**
     * Each normalized name prefixes the FieldNames value with "DeIdCardBack.", so RAW_MRZ becomes
     * "DeIdCardBack.RawMRZ".
     */
    object NormalizedFieldNames {
        const val ADDRESS = "DeIdCardBack.Address"
        const val EYE_COLOR = "DeIdCardBack.EyeColor"
        const val HEIGHT = "DeIdCardBack.Height"
        const val ISSUE_DATE = "DeIdCardBack.IssueDate"
        const val ISSUING_AUTHORITY = "DeIdCardBack.IssuingAuthority"
        const val PSEUDONYM = "DeIdCardBack.Pseudonym"
        const val RAW_MRZ = "DeIdCardBack.RawMRZ"
        const val SERIES = "DeIdCardBack.Series"
    }

    companion object {
        const val DOCUMENT_TYPE = "DeIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "DeIdCardBack"
    }

    /**
     * Returns DOCUMENT_TYPE, which matches DOCUMENT_NORMALIZED_TYPE for this class.
     */
    override val requiredDocumentType: String get() {
        return DOCUMENT_TYPE
    }
}
