/*
 * Wraps a GenericDocument as a typed view of a TwEntryAndExitPermit by looking up each known field
 * by its type name and wrapping it. Every property is filled once, in declaration order, while the
 * object is constructed, so later reads do no further lookups. Fields marked optional are wrapped
 * only when the lookup returns a value and are otherwise null. Required text fields go through
 * TextFieldWrapperFactory.createRequired, and Photo goes through
 * FieldWrapperFactory.createRequired. The MRZ child is found by document type, and FieldNames
 * supplies the lookup keys.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrapperFactory
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrapperFactory

/**
 * The constructor parameter is read directly by the property initializers rather than kept as a
 * property of this class. If the document has no child of type "MRZ", the !! on that lookup throws
 * a NullPointerException and construction fails.
 */
class TwEntryAndExitPermit constructor(
    document: GenericDocument
) : GenericDocumentWrapper(document) {


    /**
     * This is a getter over a compile-time constant, not a stored field, so it returns the right
     * value even if it is read before this class's own initializers have run.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
        /**
         * This is the value that requiredDocumentType returns.
         */
        const val DOCUMENT_TYPE = "TwEntryAndExitPermit"
        /**
         * This holds the same string as DOCUMENT_TYPE. It is the prefix of every entry in
         * NormalizedFieldNames.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "TwEntryAndExitPermit"
    }

    /**
     * Field BarcodeLeft [optional]
     */
    val barcodeLeft: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE_LEFT)?.let { FieldWrapper(it) }

    /**
     * Field BarcodeRight [optional]
     */
    val barcodeRight: FieldWrapper? = document.fieldByTypeName(FieldNames.BARCODE_RIGHT)?.let { FieldWrapper(it) }

    /**
     * Field BirthDate [required]
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE)
        .let { TextFieldWrapperFactory.createRequired(it, it) }

    /**
     * Field CountryCode [optional]
     */
    val countryCode: TextFieldWrapper? = document.fieldByTypeName(FieldNames.COUNTRY_CODE)?.let { TextFieldWrapper(it) }

    /**
     * Field CountryOfResidency [optional]
     */
    val countryOfResidency: TextFieldWrapper? = document.fieldByTypeName(FieldNames.COUNTRY_OF_RESIDENCY)?.let { TextFieldWrapper(it) }

    /**
     * Field DocumentType [optional]
     */
    val documentType: TextFieldWrapper? = document.fieldByTypeName(FieldNames.DOCUMENT_TYPE)?.let { TextFieldWrapper(it) }

    /**
     * Field EntryInspection [optional]
     */
    val entryInspection: FieldWrapper? = document.fieldByTypeName(FieldNames.ENTRY_INSPECTION)?.let { FieldWrapper(it) }

    /**
     * Field ExitInspection [optional]
     */
    val exitInspection: FieldWrapper? = document.fieldByTypeName(FieldNames.EXIT_INSPECTION)?.let { FieldWrapper(it) }

    /**
     * Field ExpiryDate [required]
     */
    val expiryDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.EXPIRY_DATE)
        .let { TextFieldWrapperFactory.createRequired(it, it) }

    /**
     * Field Gender [required]
     */
    val gender: TextFieldWrapper = document.fieldByTypeName(FieldNames.GENDER)
        .let { TextFieldWrapperFactory.createRequired(it, it) }

    /**
     * Field GivenNames [optional]
     */
    val givenNames: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GIVEN_NAMES)?.let { TextFieldWrapper(it) }

    /**
     * Field ID [required]
     */
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID)
        .let { TextFieldWrapperFactory.createRequired(it, it) }

    /**
     * Field IssueDate [required]
     */
    val issueDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUE_DATE)
        .let { TextFieldWrapperFactory.createRequired(it, it) }

    /**
     * Field PassportNumber [optional]
     */
    val passportNumber: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PASSPORT_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Field PersonalNumber [required]
     */
    val personalNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.PERSONAL_NUMBER)
        .let { TextFieldWrapperFactory.createRequired(it, it) }

    /**
     * Field Photo [required]
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { FieldWrapperFactory.createRequired(it, it) }

    /**
     * Field RawMRZ [optional]
     */
    val rawMRZ: FieldWrapper? = document.fieldByTypeName(FieldNames.RAW_MRZ)?.let { FieldWrapper(it) }

    /**
     * Field Remarks [optional]
     */
    val remarks: TextFieldWrapper? = document.fieldByTypeName(FieldNames.REMARKS)?.let { TextFieldWrapper(it) }

    /**
     * Child MRZ [required]
     */
    val mrz: MRZ = MRZ(document.childByDocumentType("MRZ")!!)


    /**
     * These strings are the keys passed to fieldByTypeName, so renaming one changes which field a
     * property finds. A key that matches nothing leaves an optional property null and hands null
     * to createRequired for a required one.
     */
    object FieldNames {
        
        const val BARCODE_LEFT: String = "BarcodeLeft"
        
        const val BARCODE_RIGHT: String = "BarcodeRight"
        
        // This is the key for birthDate, one of the required text fields.
        const val BIRTH_DATE: String = "BirthDate"
        
        const val COUNTRY_CODE: String = "CountryCode"
        
        const val COUNTRY_OF_RESIDENCY: String = "CountryOfResidency"
        
        const val DOCUMENT_TYPE: String = "DocumentType"
        
        const val ENTRY_INSPECTION: String = "EntryInspection"
        
        const val EXIT_INSPECTION: String = "ExitInspection"
        
        const val EXPIRY_DATE: String = "ExpiryDate"
        
        const val GENDER: String = "Gender"
        
        const val GIVEN_NAMES: String = "GivenNames"
        
        // This is the key for the required id property. The short string "ID" is matched as
        // written.
        const val ID: String = "ID"
        
        const val ISSUE_DATE: String = "IssueDate"
        
        const val PASSPORT_NUMBER: String = "PassportNumber"
        
        const val PERSONAL_NUMBER: String = "PersonalNumber"
        
        // Photo is the only required field built through FieldWrapperFactory rather than
        // TextFieldWrapperFactory, so its property is a plain FieldWrapper.
        const val PHOTO: String = "Photo"
        
        // This key names the optional raw MRZ field. The required mrz property is found
        // separately, through childByDocumentType with the literal "MRZ", and uses no entry in
        // this object.
        const val RAW_MRZ: String = "RawMRZ"
        
        // This key names the optional Remarks text field, the last entry in this object.
        const val REMARKS: String = "Remarks"
    }


    /**
     * Each entry is DOCUMENT_NORMALIZED_TYPE, then a dot, then the matching FieldNames value; for
     * example, "BirthDate" becomes "TwEntryAndExitPermit.BirthDate". This class does not read
     * these names itself. A field added to FieldNames needs a matching entry here to keep the two
     * objects in step.
     */
    object NormalizedFieldNames {
        
        const val BARCODE_LEFT: String = "TwEntryAndExitPermit.BarcodeLeft"
        
        const val BARCODE_RIGHT: String = "TwEntryAndExitPermit.BarcodeRight"
        
        const val BIRTH_DATE: String = "TwEntryAndExitPermit.BirthDate"
        
        const val COUNTRY_CODE: String = "TwEntryAndExitPermit.CountryCode"
        
        const val COUNTRY_OF_RESIDENCY: String = "TwEntryAndExitPermit.CountryOfResidency"
        
        const val DOCUMENT_TYPE: String = "TwEntryAndExitPermit.DocumentType"
        
        const val ENTRY_INSPECTION: String = "TwEntryAndExitPermit.EntryInspection"
        
        const val EXIT_INSPECTION: String = "TwEntryAndExitPermit.ExitInspection"
        
        /**
         * This is the normalized form of EXPIRY_DATE, which names the required expiryDate
         * property.
         */
        const val EXPIRY_DATE: String = "TwEntryAndExitPermit.ExpiryDate"
        
        const val GENDER: String = "TwEntryAndExitPermit.Gender"
        
        const val GIVEN_NAMES: String = "TwEntryAndExitPermit.GivenNames"
        
        const val ID: String = "TwEntryAndExitPermit.ID"
        
        const val ISSUE_DATE: String = "TwEntryAndExitPermit.IssueDate"
        
        const val PASSPORT_NUMBER: String = "TwEntryAndExitPermit.PassportNumber"
        
        const val PERSONAL_NUMBER: String = "TwEntryAndExitPermit.PersonalNumber"
        
        /**
         * This is the normalized form of PHOTO, built with the same type-name prefix as every
         * other entry.
         */
        const val PHOTO: String = "TwEntryAndExitPermit.Photo"
        
        const val RAW_MRZ: String = "TwEntryAndExitPermit.RawMRZ"
        
        /**
         * This is the last normalized name and mirrors FieldNames.REMARKS.
         */
        const val REMARKS: String = "TwEntryAndExitPermit.Remarks"
    }

}
