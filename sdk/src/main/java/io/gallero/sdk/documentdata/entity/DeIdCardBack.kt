/*
 * Wraps a generic document holding the back of this ID card type. Eight fields become text
 * wrappers, and two required child documents are wrapped as MRZ and ParsedDeAddress objects,
 * alongside the metadata. The init block reads the fields by the type names in FieldNames, then
 * the two children, then the metadata. Because of that order, construction fails before metadata
 * is read if either required child is absent.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DeIdCardBack(
    document: GenericDocument
) : GenericDocumentWrapper(document) {

    val address: TextFieldWrapper
    val eyeColor: TextFieldWrapper
    val height: TextFieldWrapper
    val issueDate: TextFieldWrapper
    val issuingAuthority: TextFieldWrapper
    /**
     * pseudonym is the only nullable field. It is null when the document has no "Pseudonym" field,
     * and otherwise it is wrapped directly without the factory.
     */
    val pseudonym: TextFieldWrapper?
    val rawMRZ: TextFieldWrapper
    val series: TextFieldWrapper

    /**
     * These two properties come from child documents rather than fields, and the constructor
     * requires both children to exist.
     */
    val mrz: MRZ
    val parsedDeAddress: ParsedDeAddress

    val metadata: Metadata

    init {
        val addressField = document.fieldByTypeName(FieldNames.ADDRESS)
        this.address = TextFieldWrapperFactory.create(field = addressField, documentField = addressField)

        val eyeColorField = document.fieldByTypeName(FieldNames.EYE_COLOR)
        this.eyeColor = TextFieldWrapperFactory.create(field = eyeColorField, documentField = eyeColorField)

        val heightField = document.fieldByTypeName(FieldNames.HEIGHT)
        this.height = TextFieldWrapperFactory.create(field = heightField, documentField = heightField)

        val issueDateField = document.fieldByTypeName(FieldNames.ISSUE_DATE)
        this.issueDate = TextFieldWrapperFactory.create(field = issueDateField, documentField = issueDateField)

        val issuingAuthorityField = document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)
        this.issuingAuthority = TextFieldWrapperFactory.create(field = issuingAuthorityField, documentField = issuingAuthorityField)

        val pseudonymField = document.fieldByTypeName(FieldNames.PSEUDONYM)
        this.pseudonym = if (pseudonymField != null) TextFieldWrapper(pseudonymField) else null

        val rawMRZField = document.fieldByTypeName(FieldNames.RAW_MRZ)
        this.rawMRZ = TextFieldWrapperFactory.create(field = rawMRZField, documentField = rawMRZField)

        val seriesField = document.fieldByTypeName(FieldNames.SERIES)
        this.series = TextFieldWrapperFactory.create(field = seriesField, documentField = seriesField)

        // The !! operator throws NullPointerException when no child of type "MRZ" exists, so a
        // document lacking it cannot be wrapped. The same holds for "ParsedDeAddress" on the
        // following lines.
        val mrzDocument = document.childByDocumentType("MRZ")!!
        this.mrz = MRZ(mrzDocument)
        val parsedDeAddressDocument = document.childByDocumentType("ParsedDeAddress")!!
        this.parsedDeAddress = ParsedDeAddress(parsedDeAddressDocument)

        // Unlike MRZ and ParsedDeAddress, the "Metadata" child is not asserted non-null. Whatever
        // the lookup returns goes to MetadataFactory as both arguments.
        val metadataDocument = document.childByDocumentType("Metadata")
        this.metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    /**
     * Returns "DeIdCardBack", the same value as DOCUMENT_TYPE.
     */
    override val requiredDocumentType: String get() = DOCUMENT_NORMALIZED_TYPE

    /**
     * These are the bare type names read by the init block, one per text field, with RawMRZ being
     * a field separate from the MRZ child document.
     */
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
     * Each entry prefixes the bare name with "DeIdCardBack.", so RAW_MRZ is "DeIdCardBack.RawMRZ".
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
        const val DOCUMENT_TYPE : String = "DeIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE : String = "DeIdCardBack"
    }

}
