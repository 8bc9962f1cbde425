/*
 * Gives typed access to the fields of a GenericDocument of type CnPermanentResidentCardFront. It
 * follows the same pattern as the other wrappers: each property is resolved and wrapped once, in
 * declaration order, at construction. Issuing authority is the only optional field. Every other
 * lookup uses !!, so it throws if the field or the Metadata child is absent.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class CnPermanentResidentCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * A getter rather than a stored value, so the constant is available even before this class's
     * initializers have run.
     */
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    // region fields
    val birthDate = TextFieldWrapper(fieldByTypeName(document, FieldNames.BIRTH_DATE)!!)
    /**
     * Required on this card, so a missing gender makes construction throw.
     */
    val gender = TextFieldWrapper(fieldByTypeName(document, FieldNames.GENDER)!!)
    val givenNames = TextFieldWrapper(fieldByTypeName(document, FieldNames.GIVEN_NAMES)!!)
    val id = TextFieldWrapper(fieldByTypeName(document, FieldNames.ID)!!)
    /**
     * The only nullable field. It is null when the document has no IssuingAuthority field.
     */
    val issuingAuthority = fieldByTypeName(document, FieldNames.ISSUING_AUTHORITY)?.let { TextFieldWrapper(it) }
    val nationality = TextFieldWrapper(fieldByTypeName(document, FieldNames.NATIONALITY)!!)
    /**
     * The photo uses the plain FieldWrapper, not TextFieldWrapper.
     */
    val photo = FieldWrapper(fieldByTypeName(document, FieldNames.PHOTO)!!)
    val validFrom = TextFieldWrapper(fieldByTypeName(document, FieldNames.VALID_FROM)!!)
    val validUntil = TextFieldWrapper(fieldByTypeName(document, FieldNames.VALID_UNTIL)!!)
    // endregion

    // region child fields
    val metadata = Metadata(childByDocumentType(document, "Metadata")!!)
    // endregion

    companion object {
        // The document type and the normalized type are the same string, and requiredDocumentType
        // returns the first.
        const val DOCUMENT_TYPE = "CnPermanentResidentCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "CnPermanentResidentCardFront"
    }

    /**
     * These keys must match the field type names for fieldByTypeName to find them.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val ISSUING_AUTHORITY = "IssuingAuthority"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
    }

    /**
     * Each value is the normalized type joined to the FieldNames value by a dot. For example, ID
     * becomes "CnPermanentResidentCardFront.ID".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "CnPermanentResidentCardFront.BirthDate"
        const val GENDER = "CnPermanentResidentCardFront.Gender"
        const val GIVEN_NAMES = "CnPermanentResidentCardFront.GivenNames"
        const val ID = "CnPermanentResidentCardFront.ID"
        const val ISSUING_AUTHORITY = "CnPermanentResidentCardFront.IssuingAuthority"
        const val NATIONALITY = "CnPermanentResidentCardFront.Nationality"
        const val PHOTO = "CnPermanentResidentCardFront.Photo"
        const val VALID_FROM = "CnPermanentResidentCardFront.ValidFrom"
        const val VALID_UNTIL = "CnPermanentResidentCardFront.ValidUntil"
    }
}
