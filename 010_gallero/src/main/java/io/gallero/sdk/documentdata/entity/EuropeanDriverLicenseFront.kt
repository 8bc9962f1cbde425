package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrappers
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrappers

/**
 * Wrapper that provides typed access to the GenericDocument data.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class EuropeanDriverLicenseFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Birth date field of the European driver's license.
     */
    val birthDate: TextFieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.BIRTH_DATE).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Country of the European driver's license.
     */
    val country: TextFieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.COUNTRY).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Expiry date field of the European driver's license.
     */
    val expiryDate: TextFieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.EXPIRY_DATE).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Given names field of the European driver's license.
     */
    val givenNames: TextFieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.GIVEN_NAMES).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Identifier field of the European driver's license.
     */
    val id: TextFieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.ID).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Photo field of the European driver's license.
     */
    val photo: FieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.PHOTO).let { FieldWrappers.requireWrapper(it, it) }

    /**
     * Surname field of the European driver's license.
     */
    val surname: TextFieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.SURNAME).let { TextFieldWrappers.requireWrapper(it, it) }

    /**
     * Address field of the European driver's license.
     */
    val address: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.ADDRESS)?.let { TextFieldWrapper(it) }

    /**
     * Administrative number field of the European driver's license.
     */
    val administrativeNumber: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.ADMINISTRATIVE_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Barcode field of the European driver's license.
     */
    val barcode: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.BARCODE)?.let { TextFieldWrapper(it) }

    /**
     * Birthplace field of the European driver's license.
     */
    val birthplace: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.BIRTHPLACE)?.let { TextFieldWrapper(it) }

    /**
     * Citizenship field of the European driver's license.
     */
    val citizenship: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.CITIZENSHIP)?.let { TextFieldWrapper(it) }

    /**
     * Gender of the owner.
     */
    val gender: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.GENDER)?.let { TextFieldWrapper(it) }

    /**
     * Issue date field of the European driver's license.
     */
    val issueDate: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.ISSUE_DATE)?.let { TextFieldWrapper(it) }

    /**
     * Issuing authority field of the European driver's license.
     */
    val issuingAuthority: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }

    /**
     * License categories field of the European driver's license.
     */
    val licenseCategories: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.LICENSE_CATEGORIES)?.let { TextFieldWrapper(it) }

    /**
     * Machine readable zone field of the European driver's license.
     */
    val mrz: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.MRZ)?.let { TextFieldWrapper(it) }

    /**
     * Restrictions field of the European driver's license.
     */
    val restrictions: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.RESTRICTIONS)?.let { TextFieldWrapper(it) }

    /**
     * Serial number of the European driver's license.
     */
    val serialNumber: TextFieldWrapper? = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.SERIAL_NUMBER)?.let { TextFieldWrapper(it) }

    /**
     * Signature field of the European driver's license.
     */
    val signature: FieldWrapper = fieldByTypeName(document, EuropeanDriverLicenseFront.FieldNames.SIGNATURE).let { FieldWrappers.requireWrapper(it, it) }

    /**
     * Returns the companion's compile-time constant rather than any instance state, so the result
     * is the same whether or not the property initializers above have run yet. Each property above
     * is filled during construction by looking up a FieldNames key with fieldByTypeName. Eight
     * fields are required: the six text fields birthDate, country, expiryDate, givenNames, id and
     * surname, plus photo and signature. These pass the lookup result to requireWrapper as both
     * arguments, and that result may be null. The other twelve fields use ?.let, so a field
     * missing from the document leaves its property null and no wrapper is built. Moving a field
     * from one group to the other changes its declared type between nullable and non-null, which
     * breaks any caller that reads it. All optional fields here wrap as TextFieldWrapper. Only
     * photo and signature use the plain FieldWrapper.
     */
    override val requiredDocumentType: String get() =
            EuropeanDriverLicenseFront.DOCUMENT_TYPE

    /**
     * Unique logical field names of the European driver's license.
     */
    object FieldNames {
        /**
         * Birth date field of the European driver's license.
         */
        const val BIRTH_DATE = "BirthDate"

        /**
         * Country of the European driver's license.
         */
        const val COUNTRY = "Country"

        /**
         * Expiry date field of the European driver's license.
         */
        const val EXPIRY_DATE = "ExpiryDate"

        /**
         * Given names field of the European driver's license.
         */
        const val GIVEN_NAMES = "GivenNames"

        /**
         * Identifier field of the European driver's license.
         */
        const val ID = "ID"

        /**
         * Photo field of the European driver's license.
         */
        const val PHOTO = "Photo"

        /**
         * Surname field of the European driver's license.
         */
        const val SURNAME = "Surname"

        /**
         * Address field of the European driver's license.
         */
        const val ADDRESS = "Address"

        /**
         * Administrative number field of the European driver's license.
         */
        const val ADMINISTRATIVE_NUMBER = "AdministrativeNumber"

        /**
         * Barcode field of the European driver's license.
         */
        const val BARCODE = "Barcode"

        /**
         * Birthplace field of the European driver's license.
         */
        const val BIRTHPLACE = "Birthplace"

        /**
         * Citizenship field of the European driver's license.
         */
        const val CITIZENSHIP = "Citizenship"

        /**
         * Gender of the owner.
         */
        const val GENDER = "Gender"

        /**
         * Issue date field of the European driver's license.
         */
        const val ISSUE_DATE = "IssueDate"

        /**
         * Issuing authority field of the European driver's license.
         */
        const val ISSUING_AUTHORITY = "IssuingAuthority"

        /**
         * License categories field of the European driver's license.
         */
        const val LICENSE_CATEGORIES = "LicenseCategories"

        /**
         * Machine readable zone field of the European driver's license.
         */
        const val MRZ = "MRZ"

        /**
         * Restrictions field of the European driver's license.
         */
        const val RESTRICTIONS = "Restrictions"

        /**
         * Serial number of the European driver's license.
         */
        const val SERIAL_NUMBER = "SerialNumber"

        /**
         * Signature field of the European driver's license.
         */
        const val SIGNATURE = "Signature"
    }

    /**
     * Unique normalized field names of the European driver's license.
     */
    object NormalizedFieldNames {
        /**
         * Birth date field of the European driver's license.
         */
        const val BIRTH_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTH_DATE

        /**
         * Country of the European driver's license.
         */
        const val COUNTRY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.COUNTRY

        /**
         * Expiry date field of the European driver's license.
         */
        const val EXPIRY_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.EXPIRY_DATE

        /**
         * Given names field of the European driver's license.
         */
        const val GIVEN_NAMES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GIVEN_NAMES

        /**
         * Identifier field of the European driver's license.
         */
        const val ID = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ID

        /**
         * Photo field of the European driver's license.
         */
        const val PHOTO = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.PHOTO

        /**
         * Surname field of the European driver's license.
         */
        const val SURNAME = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SURNAME

        /**
         * Address field of the European driver's license.
         */
        const val ADDRESS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADDRESS

        /**
         * Administrative number field of the European driver's license.
         */
        const val ADMINISTRATIVE_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ADMINISTRATIVE_NUMBER

        /**
         * Barcode field of the European driver's license.
         */
        const val BARCODE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BARCODE

        /**
         * Birthplace field of the European driver's license.
         */
        const val BIRTHPLACE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.BIRTHPLACE

        /**
         * Citizenship field of the European driver's license.
         */
        const val CITIZENSHIP = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.CITIZENSHIP

        /**
         * Gender of the owner.
         */
        const val GENDER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.GENDER

        /**
         * Issue date field of the European driver's license.
         */
        const val ISSUE_DATE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUE_DATE

        /**
         * Issuing authority field of the European driver's license.
         */
        const val ISSUING_AUTHORITY = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.ISSUING_AUTHORITY

        /**
         * License categories field of the European driver's license.
         */
        const val LICENSE_CATEGORIES = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.LICENSE_CATEGORIES

        /**
         * Machine readable zone field of the European driver's license.
         */
        const val MRZ = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.MRZ

        /**
         * Restrictions field of the European driver's license.
         */
        const val RESTRICTIONS = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.RESTRICTIONS

        /**
         * Serial number of the European driver's license.
         */
        const val SERIAL_NUMBER = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SERIAL_NUMBER

        /**
         * Signature field of the European driver's license.
         */
        const val SIGNATURE = DOCUMENT_NORMALIZED_TYPE + "." + FieldNames.SIGNATURE
    }

    /**
     * Both constants hold the same string, but they do different jobs. DOCUMENT_TYPE is what
     * requiredDocumentType returns. DOCUMENT_NORMALIZED_TYPE is the prefix of every entry in
     * NormalizedFieldNames. For example, NormalizedFieldNames.BIRTH_DATE is
     * "EuropeanDriverLicenseFront" + "." + "BirthDate", giving
     * "EuropeanDriverLicenseFront.BirthDate". Editing one constant leaves the other unchanged, so
     * renaming the type means updating both. Because they are const val, the strings are inlined
     * into calling code at compile time, and code built against an older value keeps the old
     * string until it is recompiled. Plain FieldNames keys such as "Signature", "Barcode" and
     * "BirthDate" also appear in other document classes. Only the normalized form carries the type
     * prefix that tells them apart.
     */
    companion object {
        /**
         * Type of the European driver's license Front document.
         */
        const val DOCUMENT_TYPE = "EuropeanDriverLicenseFront"

        /**
         * Normalized type of the European driver's license Front document.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "EuropeanDriverLicenseFront"
    }
}
