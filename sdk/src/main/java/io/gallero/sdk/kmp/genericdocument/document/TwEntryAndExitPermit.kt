/*
 * Wraps a GenericDocument of type TwEntryAndExitPermit and exposes its fields as typed properties.
 * The init block resolves every property once, at construction. Fields are looked up by the raw
 * names in FieldNames, and the MRZ and Metadata children are looked up by document type. Required
 * entries are forced with !!, so a document missing any of them makes the constructor throw, while
 * missing optional entries become null. NormalizedFieldNames offers the same names prefixed with
 * the document type.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class TwEntryAndExitPermit(document: GenericDocument) : GenericDocumentWrapper(document){
    /**
     * Returns a literal rather than DOCUMENT_TYPE, although both hold the same string, so a change
     * to one must be mirrored in the other.
     */
    override val requiredDocumentType: String get() {
        return "TwEntryAndExitPermit"
    }

    /**
     * Raw field names, without any prefix, as passed to fieldByTypeName in init.
     */
    object FieldNames {
        const val BARCODE_LEFT = "BarcodeLeft"
        const val BARCODE_RIGHT = "BarcodeRight"
        const val BIRTH_DATE = "BirthDate"
        const val COUNTRY_CODE = "CountryCode"
        const val COUNTRY_OF_RESIDENCY = "CountryOfResidency"
        const val DOCUMENT_TYPE = "DocumentType"
        const val ENTRY_INSPECTION = "EntryInspection"
        const val EXIT_INSPECTION = "ExitInspection"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val PASSPORT_NUMBER = "PassportNumber"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PHOTO = "Photo"
        const val RAW_MRZ = "RawMRZ"
        const val REMARKS = "Remarks"
    }

    object NormalizedFieldNames {
        /**
         * Each name is DOCUMENT_NORMALIZED_TYPE, a dot, then the raw name; for example,
         * BarcodeLeft becomes "TwEntryAndExitPermit.BarcodeLeft".
         */
        const val BARCODE_LEFT = "$DOCUMENT_NORMALIZED_TYPE.BarcodeLeft"
        const val BARCODE_RIGHT = "$DOCUMENT_NORMALIZED_TYPE.BarcodeRight"
        const val BIRTH_DATE = "$DOCUMENT_NORMALIZED_TYPE.BirthDate"
        const val COUNTRY_CODE = "$DOCUMENT_NORMALIZED_TYPE.CountryCode"
        const val COUNTRY_OF_RESIDENCY = "$DOCUMENT_NORMALIZED_TYPE.CountryOfResidency"
        const val DOCUMENT_TYPE = "$DOCUMENT_NORMALIZED_TYPE.DocumentType"
        const val ENTRY_INSPECTION = "$DOCUMENT_NORMALIZED_TYPE.EntryInspection"
        const val EXIT_INSPECTION = "$DOCUMENT_NORMALIZED_TYPE.ExitInspection"
        const val EXPIRY_DATE = "$DOCUMENT_NORMALIZED_TYPE.ExpiryDate"
        const val GENDER = "$DOCUMENT_NORMALIZED_TYPE.Gender"
        const val GIVEN_NAMES = "$DOCUMENT_NORMALIZED_TYPE.GivenNames"
        const val ID = "$DOCUMENT_NORMALIZED_TYPE.ID"
        const val ISSUE_DATE = "$DOCUMENT_NORMALIZED_TYPE.IssueDate"
        const val PASSPORT_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.PassportNumber"
        const val PERSONAL_NUMBER = "$DOCUMENT_NORMALIZED_TYPE.PersonalNumber"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.Photo"
        const val RAW_MRZ = "$DOCUMENT_NORMALIZED_TYPE.RawMRZ"
        const val REMARKS = "$DOCUMENT_NORMALIZED_TYPE.Remarks"
    }

    companion object {
        const val DOCUMENT_TYPE = "TwEntryAndExitPermit"
        /**
         * Aliases DOCUMENT_TYPE, so the normalized names carry only the document type as their
         * prefix.
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    /**
     * Nullable properties are fields the document may lack and stay null when fieldByTypeName
     * finds nothing. The barcodes, inspections, photo and raw MRZ use the plain FieldWrapper; all
     * others use TextFieldWrapper.
     */
    val barcodeLeft: FieldWrapper?
    val barcodeRight: FieldWrapper?
    val birthDate: TextFieldWrapper
    val countryCode: TextFieldWrapper?
    val countryOfResidency: TextFieldWrapper?
    val documentType: TextFieldWrapper?
    val entryInspection: FieldWrapper?
    val exitInspection: FieldWrapper?
    val expiryDate: TextFieldWrapper
    val gender: TextFieldWrapper
    val givenNames: TextFieldWrapper?
    val id: TextFieldWrapper
    val issueDate: TextFieldWrapper
    val passportNumber: TextFieldWrapper?
    val personalNumber: TextFieldWrapper
    val photo: FieldWrapper
    val rawMRZ: FieldWrapper?
    val remarks: TextFieldWrapper?

    val mrz: MRZ
    /**
     * Like mrz, this wraps a child document rather than a field, and both children are required.
     */
    val metadata: Metadata

    init {
        // Optional field: ?.let wraps it only when present and leaves the property null otherwise.
        this.barcodeLeft = document.fieldByTypeName(FieldNames.BARCODE_LEFT)?.let { FieldWrapper(it) }
        this.barcodeRight = document.fieldByTypeName(FieldNames.BARCODE_RIGHT)?.let { FieldWrapper(it) }
        // BirthDate is required. The !! turns a missing field into a NullPointerException that
        // aborts construction, so no wrapper is ever built for an incomplete document. The same
        // holds for ExpiryDate, Gender, ID, IssueDate, PersonalNumber and Photo.
        this.birthDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.BIRTH_DATE)!!)
        this.countryCode = document.fieldByTypeName(FieldNames.COUNTRY_CODE)?.let { TextFieldWrapper(it) }
        this.countryOfResidency = document.fieldByTypeName(FieldNames.COUNTRY_OF_RESIDENCY)?.let { TextFieldWrapper(it) }
        this.documentType = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)?.let { TextFieldWrapper(it) }
        this.entryInspection = document.fieldByTypeName(FieldNames.ENTRY_INSPECTION)?.let { FieldWrapper(it) }
        this.exitInspection = document.fieldByTypeName(FieldNames.EXIT_INSPECTION)?.let { FieldWrapper(it) }
        this.expiryDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.EXPIRY_DATE)!!)
        this.gender = TextFieldWrapper(document.fieldByTypeName(FieldNames.GENDER)!!)
        this.givenNames = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }
        this.id = TextFieldWrapper(document.fieldByTypeName(FieldNames.ID)!!)
        this.issueDate = TextFieldWrapper(document.fieldByTypeName(FieldNames.ISSUE_DATE)!!)
        this.passportNumber = document.fieldByTypeName(FieldNames.PASSPORT_NUMBER)?.let { TextFieldWrapper(it) }
        this.personalNumber = TextFieldWrapper(document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)!!)
        this.photo = FieldWrapper(document.fieldByTypeName(FieldNames.PHOTO)!!)
        this.rawMRZ = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }
        this.remarks = document.fieldByTypeName(FieldNames.REMARKS)?.let { TextFieldWrapper(it) }

        // Child lookups use the same strings as RootDocumentType.MRZ and Metadata. A missing child
        // throws just like a missing required field, after all the field lookups above have
        // already run.
        this.mrz = MRZ(document.childByDocumentType("MRZ")!!)
        this.metadata = Metadata(document.childByDocumentType("Metadata")!!)
    }
}
