/*
 * Wraps a generic document of type "DePassport" and exposes its named fields, the MRZ child and
 * the metadata child as properties built once at construction. Each field is looked up by its raw
 * type name in FieldNames and then wrapped: most go through TextFieldWrapperFactory, photo and
 * signature go through FieldWrapperFactory, and maiden name is wrapped directly and may be null.
 * The MRZ child is required. Construction throws if it is missing, while the metadata child is
 * passed to its factory as found.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class DePassport(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * These strings must match the field type names in the wrapped document exactly, or the
     * lookups find nothing.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val BIRTHPLACE = "Birthplace"
        const val COUNTRY_CODE = "CountryCode"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUE_DATE = "IssueDate"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val MAIDEN_NAME = "MaidenName"
        const val NATIONALITY = "Nationality"
        const val PASSPORT_TYPE = "PassportType"
        const val PHOTO = "Photo"
        const val RAW_MRZ = "RawMRZ"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
    }

    /**
     * These are the raw names with a "DePassport." prefix, e.g. RAW_MRZ becomes
     * "DePassport.RawMRZ"; the lookups below use FieldNames instead.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "DePassport.BirthDate"
        const val BIRTHPLACE = "DePassport.Birthplace"
        const val COUNTRY_CODE = "DePassport.CountryCode"
        const val EXPIRY_DATE = "DePassport.ExpiryDate"
        const val GENDER = "DePassport.Gender"
        const val GIVEN_NAMES = "DePassport.GivenNames"
        const val ID = "DePassport.ID"
        const val ISSUE_DATE = "DePassport.IssueDate"
        const val ISSUING_AUTHORITY = "DePassport.IssuingAuthority"
        const val MAIDEN_NAME = "DePassport.MaidenName"
        const val NATIONALITY = "DePassport.Nationality"
        const val PASSPORT_TYPE = "DePassport.PassportType"
        const val PHOTO = "DePassport.Photo"
        const val RAW_MRZ = "DePassport.RawMRZ"
        const val SIGNATURE = "DePassport.Signature"
        const val SURNAME = "DePassport.Surname"
    }

    companion object {
        const val DOCUMENT_TYPE = "DePassport"
        const val DOCUMENT_NORMALIZED_TYPE = "DePassport"
    }

    /**
     * Because this getter returns a constant, it gives "DePassport" even if the base class reads
     * it during its own construction, before the properties below exist.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE
    /**
     * Properties are initialized top to bottom after the base constructor, and each lookup passes
     * its result as both arguments of create, which handles a missing field.
     */
    val birthDate = fieldByTypeName(document, FieldNames.BIRTH_DATE).let { TextFieldWrapperFactory.create(it, it) }
    val birthplace = fieldByTypeName(document, FieldNames.BIRTHPLACE).let { TextFieldWrapperFactory.create(it, it) }
    val countryCode = fieldByTypeName(document, FieldNames.COUNTRY_CODE).let { TextFieldWrapperFactory.create(it, it) }
    val expiryDate = fieldByTypeName(document, FieldNames.EXPIRY_DATE).let { TextFieldWrapperFactory.create(it, it) }
    val gender = fieldByTypeName(document, FieldNames.GENDER).let { TextFieldWrapperFactory.create(it, it) }
    val givenNames = fieldByTypeName(document, FieldNames.GIVEN_NAMES).let { TextFieldWrapperFactory.create(it, it) }
    val id = fieldByTypeName(document, FieldNames.ID).let { TextFieldWrapperFactory.create(it, it) }
    val issueDate = fieldByTypeName(document, FieldNames.ISSUE_DATE).let { TextFieldWrapperFactory.create(it, it) }
    val issuingAuthority = fieldByTypeName(document, FieldNames.ISSUING_AUTHORITY).let { TextFieldWrapperFactory.create(it, it) }
    /**
     * The safe call leaves maidenName null when the lookup yields null; otherwise the field is
     * wrapped directly, without a factory.
     */
    val maidenName = fieldByTypeName(document, FieldNames.MAIDEN_NAME)?.let { TextFieldWrapper(it) }
    val nationality = fieldByTypeName(document, FieldNames.NATIONALITY).let { TextFieldWrapperFactory.create(it, it) }
    val passportType = fieldByTypeName(document, FieldNames.PASSPORT_TYPE).let { TextFieldWrapperFactory.create(it, it) }
    val photo = fieldByTypeName(document, FieldNames.PHOTO).let { FieldWrapperFactory.create(it, it) }
    /**
     * The raw MRZ text is kept as an ordinary text field, separate from the parsed mrz child
     * below.
     */
    val rawMRZ = fieldByTypeName(document, FieldNames.RAW_MRZ).let { TextFieldWrapperFactory.create(it, it) }
    val signature = fieldByTypeName(document, FieldNames.SIGNATURE).let { FieldWrapperFactory.create(it, it) }
    val surname = fieldByTypeName(document, FieldNames.SURNAME).let { TextFieldWrapperFactory.create(it, it) }
    /**
     * The !! throws NullPointerException when the document has no "MRZ" child, so building a
     * DePassport from such a document fails. Because the properties are initialized in order, any
     * fields above have already been looked up when this happens.
     */
    val mrz = childByDocumentType(document, "MRZ")!!.let { MRZ(it) }
    /**
     * Unlike mrz, a missing "Metadata" child does not throw here; the lookup result goes to
     * MetadataFactory.create as both arguments.
     */
    val metadata = childByDocumentType(document, "Metadata").let { MetadataFactory.create(it, it) }
}
