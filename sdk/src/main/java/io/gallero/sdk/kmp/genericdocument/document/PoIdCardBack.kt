/*
 * Gives typed access to the back side of a card held in a GenericDocument. Every property is
 * resolved once, at construction: fields are looked up by plain type name, and the MRZ and
 * Metadata child documents are looked up by type string. Required lookups use !!, so a missing one
 * makes the constructor throw NullPointerException, while optional ones are simply null.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class PoIdCardBack constructor(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Plain type names passed to fieldByTypeName; each matches the NormalizedFieldNames entry with
     * the "PoIdCardBack." prefix removed.
     */
    object FieldNames {
        const val BARCODE = "Barcode"
        const val BIRTHPLACE = "Birthplace"
        const val EXPIRY_DATE = "ExpiryDate"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PARENTS_GIVEN_NAMES = "ParentsGivenNames"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val RAW_MRZ = "RawMRZ"
        const val SURNAME = "Surname"
    }

    /**
     * The same fields qualified by document type, e.g. BARCODE "Barcode" becomes
     * "PoIdCardBack.Barcode"; nothing in this class reads them.
     */
    object NormalizedFieldNames {
        const val BARCODE = "PoIdCardBack.Barcode"
        const val BIRTHPLACE = "PoIdCardBack.Birthplace"
        const val EXPIRY_DATE = "PoIdCardBack.ExpiryDate"
        const val ID = "PoIdCardBack.ID"
        const val ISSUE_DATE = "PoIdCardBack.IssueDate"
        const val ISSUING_AUTHORITY = "PoIdCardBack.IssuingAuthority"
        const val NATIONALITY = "PoIdCardBack.Nationality"
        const val PARENTS_GIVEN_NAMES = "PoIdCardBack.ParentsGivenNames"
        const val PERSONAL_NUMBER = "PoIdCardBack.PersonalNumber"
        const val RAW_MRZ = "PoIdCardBack.RawMRZ"
        const val SURNAME = "PoIdCardBack.Surname"
    }

    companion object {
        const val DOCUMENT_TYPE = "PoIdCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "PoIdCardBack"
    }

    /**
     * Initializers run top to bottom, so the first missing required field throws and the later
     * lines never run; barcode is a plain FieldWrapper, not a TextFieldWrapper.
     */
    val barcode: FieldWrapper = FieldWrapper(document.fieldByTypeName(FieldNames.BARCODE)!!)
    val birthplace: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTHPLACE)!!)
    /**
     * Optional: if ExpiryDate is absent, let is skipped and the property is null instead of the
     * constructor failing.
     */
    val expiryDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { TextFieldWrapper(it) }
    val id: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID)!!)
    val issueDate: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUE_DATE)!!)
    val issuingAuthority: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)!!)
    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
    val parentsGivenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PARENTS_GIVEN_NAMES)?.let { TextFieldWrapper(it) }
    val personalNumber: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!)
    val rawMRZ: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.RAW_MRZ)!!)
    val surname: TextFieldWrapper = TextFieldWrapper(document.fieldByTypeName(FieldNames.SURNAME)!!)

    /**
     * Child documents are looked up by literal type strings rather than constants; both are
     * required and throw if absent.
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)
    val metadata: Metadata = Metadata(document.childByDocumentType("Metadata")!!)

    /**
     * Supplies this type's DOCUMENT_TYPE constant to the base wrapper.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

}
