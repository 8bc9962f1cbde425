/*
 * Wraps a GenericDocument as a DeResidencePermitFront and resolves every field once, at
 * construction, by passing a FieldNames entry to fieldByTypeName. Text fields become
 * TextFieldWrapper values, and photo and signature become plain FieldWrapper values. Optional
 * properties stay null when the lookup finds nothing. Required ones pass the lookup result to
 * TextFieldWrappers.required or FieldWrappers.required, which decide how an absent field is
 * treated. The lookups are not repeated after the constructor finishes.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrappers
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrappers

class DeResidencePermitFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * These are the exact type names that the property initializers below look up, so renaming a
     * value changes which field of the document is found.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val CARD_ACCESS_NUMBER = "CardAccessNumber"
        const val EXPIRY_DATE = "ExpiryDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val NATIONALITY = "Nationality"
        const val PHOTO = "Photo"
        const val PLACE_OF_ISSUE = "PlaceOfIssue"
        const val REMARKS = "Remarks"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val TITLE_TYPE = "TitleType"
        const val VALID_FROM = "ValidFrom"
    }

    /**
     * Each value is the document type, a dot, and the matching FieldNames value, for example
     * BIRTH_DATE gives "DeResidencePermitFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "DeResidencePermitFront.BirthDate"
        const val CARD_ACCESS_NUMBER = "DeResidencePermitFront.CardAccessNumber"
        const val EXPIRY_DATE = "DeResidencePermitFront.ExpiryDate"
        const val GENDER = "DeResidencePermitFront.Gender"
        const val GIVEN_NAMES = "DeResidencePermitFront.GivenNames"
        const val ID = "DeResidencePermitFront.ID"
        const val NATIONALITY = "DeResidencePermitFront.Nationality"
        const val PHOTO = "DeResidencePermitFront.Photo"
        const val PLACE_OF_ISSUE = "DeResidencePermitFront.PlaceOfIssue"
        const val REMARKS = "DeResidencePermitFront.Remarks"
        const val SIGNATURE = "DeResidencePermitFront.Signature"
        const val SURNAME = "DeResidencePermitFront.Surname"
        const val TITLE_TYPE = "DeResidencePermitFront.TitleType"
        const val VALID_FROM = "DeResidencePermitFront.ValidFrom"
    }

    /**
     * Both constants hold the same string as the literal in requiredDocumentType, so changing one
     * means changing all three.
     */
    companion object {
        const val DOCUMENT_TYPE = "DeResidencePermitFront"
        const val DOCUMENT_NORMALIZED_TYPE = "DeResidencePermitFront"
    }

    // Fields; optional ones are null when the document lacks them
    val birthDate: TextFieldWrapper? = document.fieldByTypeName(FieldNames.BIRTH_DATE)?.let { TextFieldWrapper(it) }
    /**
     * The lookup here is not null-checked. The possibly null result is passed as both arguments to
     * required, whose return gives this non-null property.
     */
    val cardAccessNumber: TextFieldWrapper = document.fieldByTypeName(FieldNames.CARD_ACCESS_NUMBER).let { TextFieldWrappers.required(it, it) }
    val expiryDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.EXPIRY_DATE).let { TextFieldWrappers.required(it, it) }
    val gender: TextFieldWrapper? = document.fieldByTypeName(FieldNames.GENDER)?.let { TextFieldWrapper(it) }
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { TextFieldWrappers.required(it, it) }
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID).let { TextFieldWrappers.required(it, it) }
    val nationality: TextFieldWrapper? = document.fieldByTypeName(FieldNames.NATIONALITY)?.let { TextFieldWrapper(it) }
    /**
     * Photo and signature are read through the untyped FieldWrapper, not TextFieldWrapper, so
     * callers get no text accessors for them.
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { FieldWrappers.required(it, it) }
    val placeOfIssue: TextFieldWrapper? = document.fieldByTypeName(FieldNames.PLACE_OF_ISSUE)?.let { TextFieldWrapper(it) }
    val remarks: TextFieldWrapper = document.fieldByTypeName(FieldNames.REMARKS).let { TextFieldWrappers.required(it, it) }
    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).let { FieldWrappers.required(it, it) }
    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let { TextFieldWrappers.required(it, it) }
    val titleType: TextFieldWrapper = document.fieldByTypeName(FieldNames.TITLE_TYPE).let { TextFieldWrappers.required(it, it) }
    val validFrom: TextFieldWrapper? = document.fieldByTypeName(FieldNames.VALID_FROM)?.let { TextFieldWrapper(it) }

    /**
     * The base wrapper compares this value against the wrapped document's type. It repeats
     * DOCUMENT_TYPE as a literal rather than referencing it.
     */
    override val requiredDocumentType = "DeResidencePermitFront"
}
