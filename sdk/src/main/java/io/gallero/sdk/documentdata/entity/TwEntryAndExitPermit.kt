/*
 * Exposes a GenericDocument of type TwEntryAndExitPermit through typed properties, each looked up
 * once while the object is constructed. Required fields are read with !! and built via
 * TextFieldWrapperFactory or FieldWrapperFactory, so a missing one throws NullPointerException.
 * Optional fields are read with ?. and built by calling the wrapper constructor directly, so a
 * missing one yields null. The MRZ and Metadata child documents are also required.
 * NormalizedFieldNames prefixes each raw name with the normalized type.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class TwEntryAndExitPermit(document: GenericDocument): GenericDocumentWrapper(document) {
    companion object {
        /**
         * In the class body an unqualified DOCUMENT_TYPE means this companion constant, while
         * FieldNames.DOCUMENT_TYPE is the unrelated field name "DocumentType"; keep the qualifier
         * when referring to either.
         */
        const val DOCUMENT_TYPE: String = "TwEntryAndExitPermit"
        const val DOCUMENT_NORMALIZED_TYPE: String = "TwEntryAndExitPermit"
    }

    object FieldNames {
        const val BARCODE_LEFT: String = "BarcodeLeft"
        const val BARCODE_RIGHT: String = "BarcodeRight"
        const val BIRTH_DATE: String = "BirthDate"
        const val COUNTRY_CODE: String = "CountryCode"
        const val COUNTRY_OF_RESIDENCY: String = "CountryOfResidency"
        /**
         * Names a field inside the document, not the document's own type held by the companion
         * constant of the same name.
         */
        const val DOCUMENT_TYPE: String = "DocumentType"
        const val ENTRY_INSPECTION: String = "EntryInspection"
        const val EXIT_INSPECTION: String = "ExitInspection"
        const val EXPIRY_DATE: String = "ExpiryDate"
        const val GENDER: String = "Gender"
        const val GIVEN_NAMES: String = "GivenNames"
        const val ID: String = "ID"
        const val ISSUE_DATE: String = "IssueDate"
        const val PASSPORT_NUMBER: String = "PassportNumber"
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        const val PHOTO: String = "Photo"
        const val RAW_MRZ: String = "RawMRZ"
        const val REMARKS: String = "Remarks"
    }

    /**
     * Entries are dot-joined with the normalized type, e.g. DOCUMENT_TYPE here is
     * "TwEntryAndExitPermit.DocumentType", built from FieldNames.DOCUMENT_TYPE rather than from
     * the companion constant.
     */
    object NormalizedFieldNames {
        const val BARCODE_LEFT: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BARCODE_LEFT}"
        const val BARCODE_RIGHT: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BARCODE_RIGHT}"
        const val BIRTH_DATE: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.BIRTH_DATE}"
        const val COUNTRY_CODE: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COUNTRY_CODE}"
        const val COUNTRY_OF_RESIDENCY: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.COUNTRY_OF_RESIDENCY}"
        const val DOCUMENT_TYPE: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.DOCUMENT_TYPE}"
        const val ENTRY_INSPECTION: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ENTRY_INSPECTION}"
        const val EXIT_INSPECTION: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXIT_INSPECTION}"
        const val EXPIRY_DATE: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.EXPIRY_DATE}"
        const val GENDER: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GENDER}"
        const val GIVEN_NAMES: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.GIVEN_NAMES}"
        const val ID: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ID}"
        const val ISSUE_DATE: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.ISSUE_DATE}"
        const val PASSPORT_NUMBER: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PASSPORT_NUMBER}"
        const val PERSONAL_NUMBER: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PERSONAL_NUMBER}"
        const val PHOTO: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.PHOTO}"
        const val RAW_MRZ: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.RAW_MRZ}"
        const val REMARKS: String = "${TwEntryAndExitPermit.DOCUMENT_NORMALIZED_TYPE}.${FieldNames.REMARKS}"
    }

    /**
     * Reports the companion's DOCUMENT_TYPE, "TwEntryAndExitPermit", never the DocumentType field
     * name.
     */
    override val requiredDocumentType: String get() {
        return TwEntryAndExitPermit.DOCUMENT_TYPE
    }

    /**
     * Optional field: when fieldByTypeName yields null, ?.let skips the wrapper and the property
     * stays null instead of failing construction.
     */
    val barcodeLeft: FieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.BARCODE_LEFT)?.let {FieldWrapper(it)}
    val barcodeRight: FieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.BARCODE_RIGHT)?.let {FieldWrapper(it)}
    /**
     * Required field: !! throws NullPointerException during construction if the lookup returns
     * null, and properties declared after it are then not initialized. Of the 18 names, seven are
     * required: birthDate, expiryDate, gender, id, issueDate, personalNumber and photo.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.BIRTH_DATE)!!.let {TextFieldWrapperFactory.create(it, it)}
    val countryCode: TextFieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.COUNTRY_CODE)?.let {TextFieldWrapper(it)}
    val countryOfResidency: TextFieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.COUNTRY_OF_RESIDENCY)?.let {TextFieldWrapper(it)}
    val documentType: TextFieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.DOCUMENT_TYPE)?.let {TextFieldWrapper(it)}
    val entryInspection: FieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.ENTRY_INSPECTION)?.let {FieldWrapper(it)}
    val exitInspection: FieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.EXIT_INSPECTION)?.let {FieldWrapper(it)}
    val expiryDate: TextFieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.EXPIRY_DATE)!!.let {TextFieldWrapperFactory.create(it, it)}
    val gender: TextFieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.GENDER)!!.let {TextFieldWrapperFactory.create(it, it)}
    /**
     * givenNames is optional here, though the same field name is required in other document types.
     */
    val givenNames: TextFieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.GIVEN_NAMES)?.let {TextFieldWrapper(it)}
    val id: TextFieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.ID)!!.let {TextFieldWrapperFactory.create(it, it)}
    val issueDate: TextFieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.ISSUE_DATE)!!.let {TextFieldWrapperFactory.create(it, it)}
    val passportNumber: TextFieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.PASSPORT_NUMBER)?.let {TextFieldWrapper(it)}
    val personalNumber: TextFieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.PERSONAL_NUMBER)!!.let {TextFieldWrapperFactory.create(it, it)}
    /**
     * photo is the one required field wrapped as a plain FieldWrapper, via FieldWrapperFactory.
     */
    val photo: FieldWrapper = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.PHOTO)!!.let {FieldWrapperFactory.create(it, it)}
    val rawMRZ: FieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.RAW_MRZ)?.let {FieldWrapper(it)}
    val remarks: TextFieldWrapper? = document.fieldByTypeName(TwEntryAndExitPermit.FieldNames.REMARKS)?.let {TextFieldWrapper(it)}
    /**
     * Unlike metadata, the MRZ child goes straight to the MRZ constructor without a factory; both
     * children are found by document type, and both throw if absent.
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)
    /**
     * Declared last, so it is reached only when every required field and the MRZ child were found.
     */
    val metadata: Metadata = document.childByDocumentType("Metadata")!!.let {MetadataFactory.create(it, it)}
}
