/*
 * Wraps a GenericDocument of type RoIdCardTD3 and exposes thirteen named fields together with its
 * MRZ and Metadata child documents. The init block resolves each field through fieldByTypeName
 * using the FieldNames strings and wraps the result, then reads the two children by literal type
 * name. All properties are set once and stay fixed. Twelve fields are text wrappers, while the
 * photo uses FieldWrapperFactory. The MRZ child is mandatory, since its lookup is asserted
 * non-null, but the Metadata child is not asserted.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Romanian ID TD3
 */
class RoIdCardTD3(document: GenericDocument) : GenericDocumentWrapper(document) {
    val address: TextFieldWrapper
    val birthplace: TextFieldWrapper
    val expiryDate: TextFieldWrapper
    val gender: TextFieldWrapper
    val givenNames: TextFieldWrapper
    val id: TextFieldWrapper
    val issuingAuthority: TextFieldWrapper
    val nationality: TextFieldWrapper
    val personalNumber: TextFieldWrapper
    /**
     * This is the only non-text field here. It is built through FieldWrapperFactory and typed
     * FieldWrapper.
     */
    val photo: FieldWrapper
    /**
     * Holds the raw MRZ field as text, separate from mrz, which wraps the MRZ child document
     * rather than this field.
     */
    val rawMRZ: TextFieldWrapper
    val surname: TextFieldWrapper
    val validFromDate: TextFieldWrapper
    val mrz: MRZ
    val metadata: Metadata

    /**
     * Each property is assigned exactly once here, as Kotlin requires for a val without an
     * initializer. The lookups run in declaration order, and each passes the looked-up field as
     * both factory arguments.
     */
    init {
        val addressField = fieldByTypeName(document, RoIdCardTD3.FieldNames.ADDRESS)
        address = TextFieldWrapperFactory.create(addressField, addressField)
        val birthplaceField = fieldByTypeName(document, RoIdCardTD3.FieldNames.BIRTHPLACE)
        birthplace = TextFieldWrapperFactory.create(birthplaceField, birthplaceField)
        val expiryDateField = fieldByTypeName(document, RoIdCardTD3.FieldNames.EXPIRY_DATE)
        expiryDate = TextFieldWrapperFactory.create(expiryDateField, expiryDateField)
        val genderField = fieldByTypeName(document, RoIdCardTD3.FieldNames.GENDER)
        gender = TextFieldWrapperFactory.create(genderField, genderField)
        val givenNamesField = fieldByTypeName(document, RoIdCardTD3.FieldNames.GIVEN_NAMES)
        givenNames = TextFieldWrapperFactory.create(givenNamesField, givenNamesField)
        val idField = fieldByTypeName(document, RoIdCardTD3.FieldNames.ID)
        id = TextFieldWrapperFactory.create(idField, idField)
        val issuingAuthorityField = fieldByTypeName(document, RoIdCardTD3.FieldNames.ISSUING_AUTHORITY)
        issuingAuthority = TextFieldWrapperFactory.create(issuingAuthorityField, issuingAuthorityField)
        val nationalityField = fieldByTypeName(document, RoIdCardTD3.FieldNames.NATIONALITY)
        nationality = TextFieldWrapperFactory.create(nationalityField, nationalityField)
        val personalNumberField = fieldByTypeName(document, RoIdCardTD3.FieldNames.PERSONAL_NUMBER)
        personalNumber = TextFieldWrapperFactory.create(personalNumberField, personalNumberField)
        val photoField = fieldByTypeName(document, RoIdCardTD3.FieldNames.PHOTO)
        photo = FieldWrapperFactory.create(photoField, photoField)
        val rawMRZField = fieldByTypeName(document, RoIdCardTD3.FieldNames.RAW_MRZ)
        rawMRZ = TextFieldWrapperFactory.create(rawMRZField, rawMRZField)
        val surnameField = fieldByTypeName(document, RoIdCardTD3.FieldNames.SURNAME)
        surname = TextFieldWrapperFactory.create(surnameField, surnameField)
        val validFromDateField = fieldByTypeName(document, RoIdCardTD3.FieldNames.VALID_FROM_DATE)
        validFromDate = TextFieldWrapperFactory.create(validFromDateField, validFromDateField)
        // If the document has no MRZ child, the !! throws NullPointerException, and construction
        // fails after all the field wrappers above have been created.
        mrz = MRZ(childByDocumentType(document, "MRZ")!!)
        // The Metadata lookup result goes to the factory unasserted, so its absence is left for
        // MetadataFactory to handle.
        val metadataDocument = childByDocumentType(document, "Metadata")
        metadata = MetadataFactory.create(metadataDocument, metadataDocument)
    }

    companion object {
        const val DOCUMENT_TYPE = "RoIdCardTD3"
        const val DOCUMENT_NORMALIZED_TYPE = "RoIdCardTD3"
    }

    /**
     * Supplies "RoIdCardTD3" to the base wrapper as the required document type.
     */
    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    /**
     * These are the raw names that init looks up, and they hold no document-type prefix.
     */
    object FieldNames {
        const val ADDRESS = "Address"
        const val BIRTHPLACE = "Birthplace"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PERSONAL_NUMBER = "PersonalNumber"
        const val PHOTO = "Photo"
        const val RAW_MRZ = "RawMRZ"
        const val SURNAME = "Surname"
        const val VALID_FROM_DATE = "ValidFromDate"
    }
    /**
     * Each entry is the prefixed form of a FieldNames entry: DOCUMENT_NORMALIZED_TYPE plus a dot.
     * For example, VALID_FROM_DATE becomes "RoIdCardTD3.ValidFromDate".
     */
    object NormalizedFieldNames {
        const val ADDRESS = "RoIdCardTD3.Address"
        const val BIRTHPLACE = "RoIdCardTD3.Birthplace"
        const val EXPIRY_DATE = "RoIdCardTD3.ExpiryDate"
        const val GENDER = "RoIdCardTD3.Gender"
        const val GIVEN_NAMES = "RoIdCardTD3.GivenNames"
        const val ID = "RoIdCardTD3.ID"
        const val ISSUING_AUTHORITY = "RoIdCardTD3.IssuingAuthority"
        const val NATIONALITY = "RoIdCardTD3.Nationality"
        const val PERSONAL_NUMBER = "RoIdCardTD3.PersonalNumber"
        const val PHOTO = "RoIdCardTD3.Photo"
        const val RAW_MRZ = "RoIdCardTD3.RawMRZ"
        const val SURNAME = "RoIdCardTD3.Surname"
        const val VALID_FROM_DATE = "RoIdCardTD3.ValidFromDate"
    }
}
