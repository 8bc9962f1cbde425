/*
 * Wraps a GenericDocument recognised as the front of a European driver licence and exposes its
 * fields as typed properties. Each property looks up a field by its plain name from FieldNames
 * during construction and stores the resulting wrapper. For optional fields the property becomes
 * null when the lookup yields nothing, while every required field passes the lookup result to a
 * factory. Property initializers run first, in declaration order, and then the init block fills
 * metadata from the child document of type "Metadata". The companion's DOCUMENT_TYPE is what
 * requiredDocumentType reports to the base wrapper.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * This entity represents fields which can be contained in the front part of a European Driver Licence.
 */
class EuropeanDriverLicenseFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Both constants hold the same string here. DOCUMENT_TYPE is the one returned by
     * requiredDocumentType below, and every entry in NormalizedFieldNames starts with
     * DOCUMENT_NORMALIZED_TYPE followed by a dot.
     */
    companion object {
        const val DOCUMENT_TYPE = "EuropeanDriverLicenseFront"
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseFront"
    }

    /**
     * These are the keys handed to fieldByTypeName, and each trailing comment names the wrapper
     * the matching property builds and marks fields whose property is nullable. Changing a value
     * changes which field is found, so it has to match the type name used in the wrapped document.
     * There are twenty names: eight required (Photo and Signature as FieldWrapper, the rest as
     * TextFieldWrapper) and twelve optional text fields.
     */
    object FieldNames {
        /**
         * For example, when the document has no "Address" field the lookup yields null, the ?.let
         * is skipped and the address property stays null.
         */
        const val ADDRESS = "Address" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val ADMINISTRATIVE_NUMBER = "AdministrativeNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val BARCODE = "Barcode" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        /**
         * A required field is marked only by the missing "(Optional)". Its property is non-null
         * and is built by TextFieldWrapperFactory.create with the lookup result as both arguments,
         * whether or not the field was found.
         */
        const val BIRTH_DATE = "BirthDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val BIRTHPLACE = "Birthplace" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val CITIZENSHIP = "Citizenship" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val COUNTRY = "Country" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val EXPIRY_DATE = "ExpiryDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val GENDER = "Gender" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val GIVEN_NAMES = "GivenNames" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ID = "ID" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ISSUE_DATE = "IssueDate" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val ISSUING_AUTHORITY = "IssuingAuthority" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val LICENSE_CATEGORIES = "LicenseCategories" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val MRZ = "MRZ" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        /**
         * Photo and Signature are the only required fields wrapped as a plain FieldWrapper rather
         * than a TextFieldWrapper, and they are built through FieldWrapperFactory.create.
         */
        const val PHOTO = "Photo" // io.gallero.sdk.genericdocument.FieldWrapper
        const val RESTRICTIONS = "Restrictions" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val SERIAL_NUMBER = "SerialNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val SIGNATURE = "Signature" // io.gallero.sdk.genericdocument.FieldWrapper
        const val SURNAME = "Surname" // io.gallero.sdk.genericdocument.TextFieldWrapper
    }

    /**
     * Normalized field names, prefixed with the document type.
     */
    object NormalizedFieldNames {
        /**
         * Each entry is DOCUMENT_NORMALIZED_TYPE, a dot, and the matching FieldNames value, e.g.
         * "EuropeanDriverLicenseFront" + "." + "Address". Renaming a field means updating both
         * objects together.
         */
        const val ADDRESS = "EuropeanDriverLicenseFront.Address" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val ADMINISTRATIVE_NUMBER = "EuropeanDriverLicenseFront.AdministrativeNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val BARCODE = "EuropeanDriverLicenseFront.Barcode" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val BIRTH_DATE = "EuropeanDriverLicenseFront.BirthDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val BIRTHPLACE = "EuropeanDriverLicenseFront.Birthplace" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val CITIZENSHIP = "EuropeanDriverLicenseFront.Citizenship" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val COUNTRY = "EuropeanDriverLicenseFront.Country" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val EXPIRY_DATE = "EuropeanDriverLicenseFront.ExpiryDate" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val GENDER = "EuropeanDriverLicenseFront.Gender" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val GIVEN_NAMES = "EuropeanDriverLicenseFront.GivenNames" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ID = "EuropeanDriverLicenseFront.ID" // io.gallero.sdk.genericdocument.TextFieldWrapper
        const val ISSUE_DATE = "EuropeanDriverLicenseFront.IssueDate" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val ISSUING_AUTHORITY = "EuropeanDriverLicenseFront.IssuingAuthority" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val LICENSE_CATEGORIES = "EuropeanDriverLicenseFront.LicenseCategories" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val MRZ = "EuropeanDriverLicenseFront.MRZ" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val PHOTO = "EuropeanDriverLicenseFront.Photo" // io.gallero.sdk.genericdocument.FieldWrapper
        const val RESTRICTIONS = "EuropeanDriverLicenseFront.Restrictions" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val SERIAL_NUMBER = "EuropeanDriverLicenseFront.SerialNumber" // io.gallero.sdk.genericdocument.TextFieldWrapper (Optional)
        const val SIGNATURE = "EuropeanDriverLicenseFront.Signature" // io.gallero.sdk.genericdocument.FieldWrapper
        const val SURNAME = "EuropeanDriverLicenseFront.Surname" // io.gallero.sdk.genericdocument.TextFieldWrapper
    }

    /**
     * Returns field containing general information.
     */
    val metadata: Metadata

    /**
     * Returns Address, optional
     */
    val address: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ADDRESS)?.let(::TextFieldWrapper)

    /**
     * Returns AdministrativeNumber, optional
     */
    val administrativeNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ADMINISTRATIVE_NUMBER)?.let(::TextFieldWrapper)

    /**
     * Returns Barcode, optional
     */
    val barcode: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.BARCODE)?.let(::TextFieldWrapper)

    /**
     * Returns BirthDate
     */
    val birthDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTH_DATE).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns Birthplace, optional
     */
    val birthplace: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.BIRTHPLACE)?.let(::TextFieldWrapper)

    /**
     * Returns Citizenship, optional
     */
    val citizenship: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.CITIZENSHIP)?.let(::TextFieldWrapper)

    /**
     * Returns Country
     */
    val country: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.COUNTRY).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns ExpiryDate
     */
    val expiryDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns Gender, optional
     */
    val gender: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.GENDER)?.let(::TextFieldWrapper)

    /**
     * Returns GivenNames
     */
    val givenNames: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns ID
     */
    val id: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ID).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Returns IssueDate, optional
     */
    val issueDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ISSUE_DATE)?.let(::TextFieldWrapper)

    /**
     * Returns IssuingAuthority, optional
     */
    val issuingAuthority: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY)?.let(::TextFieldWrapper)

    /**
     * Returns LicenseCategories, optional
     */
    val licenseCategories: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.LICENSE_CATEGORIES)?.let(::TextFieldWrapper)

    /**
     * Returns MRZ, optional
     */
    val mrz: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.MRZ)?.let(::TextFieldWrapper)

    /**
     * Returns Photo
     */
    val photo: FieldWrapper =
        document.fieldByTypeName(FieldNames.PHOTO).let { FieldWrapperFactory.create(it, it) }

    /**
     * Returns Restrictions, optional
     */
    val restrictions: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.RESTRICTIONS)?.let(::TextFieldWrapper)

    /**
     * Returns SerialNumber, optional
     */
    val serialNumber: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.SERIAL_NUMBER)?.let(::TextFieldWrapper)

    /**
     * Returns Signature
     */
    val signature: FieldWrapper =
        document.fieldByTypeName(FieldNames.SIGNATURE).let { FieldWrapperFactory.create(it, it) }

    /**
     * Returns Surname
     */
    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME).let { TextFieldWrapperFactory.create(it, it) }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block runs after
     * all the field lookups above even though metadata is declared first. Because metadata is a
     * val without an initializer, it must be assigned exactly once here before construction ends.
     */
    init {
        // The child typed "Metadata" is found by its document type rather than by field name. The
        // result is passed as both arguments to MetadataFactory.create, the same way the required
        // fields are built.
        metadata = document.childByDocumentType("Metadata").let { MetadataFactory.create(it, it) }
    }


    /**
     * This is a getter rather than a stored value, so it reports DOCUMENT_TYPE without holding any
     * state of its own.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE
}
