/*
 * Wraps a MoIdentityCardFront GenericDocument and exposes its ten named fields as properties, each
 * looked up by its raw type name when the wrapper is built. The seven text fields (dates, names,
 * gender and ID) are wrapped by TextFieldWrappers. The other three (Photo, Signature and
 * ValidationPhoto) go through FieldWrappers and are typed only as FieldWrapper. Both wrap helpers
 * receive the looked-up field as both of their arguments.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrappers
import io.gallero.sdk.sdkcoredocumentdata.TextFieldWrappers

class MoIdentityCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardFront"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardFront"
    }

    /**
     * Raw type names passed to fieldByTypeName; changing one changes which field the matching
     * property reads.
     */
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val ID = "ID"
        const val PHOTO = "Photo"
        const val SIGNATURE = "Signature"
        const val SURNAME = "Surname"
        const val VALID_FROM = "ValidFrom"
        const val VALID_UNTIL = "ValidUntil"
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    /**
     * Each value is DOCUMENT_NORMALIZED_TYPE, a dot and the matching FieldNames entry, for example
     * MoIdentityCardFront.BirthDate; no property here reads them.
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "MoIdentityCardFront.BirthDate"
        const val GENDER = "MoIdentityCardFront.Gender"
        const val GIVEN_NAMES = "MoIdentityCardFront.GivenNames"
        const val ID = "MoIdentityCardFront.ID"
        const val PHOTO = "MoIdentityCardFront.Photo"
        const val SIGNATURE = "MoIdentityCardFront.Signature"
        const val SURNAME = "MoIdentityCardFront.Surname"
        const val VALID_FROM = "MoIdentityCardFront.ValidFrom"
        const val VALID_UNTIL = "MoIdentityCardFront.ValidUntil"
        const val VALIDATION_PHOTO = "MoIdentityCardFront.ValidationPhoto"
    }

    /**
     * Returns DOCUMENT_TYPE, which holds the same string as DOCUMENT_NORMALIZED_TYPE for this
     * type.
     */
    override val requiredDocumentType get() = DOCUMENT_TYPE

    /**
     * Every property is a val computed during construction, in declaration order, so each lookup
     * happens once per wrapper instance.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE).let { TextFieldWrappers.wrap(it, it) }

    val gender: TextFieldWrapper = document.fieldByTypeName(FieldNames.GENDER).let { TextFieldWrappers.wrap(it, it) }

    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES).let { TextFieldWrappers.wrap(it, it) }

    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID).let { TextFieldWrappers.wrap(it, it) }

    /**
     * Photo, signature and validation photo use the plain FieldWrapper type rather than
     * TextFieldWrapper.
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { FieldWrappers.wrap(it, it) }

    val signature: FieldWrapper = document.fieldByTypeName(FieldNames.SIGNATURE).let { FieldWrappers.wrap(it, it) }

    val surname: TextFieldWrapper = document.fieldByTypeName(FieldNames.SURNAME).let { TextFieldWrappers.wrap(it, it) }

    val validFrom: TextFieldWrapper = document.fieldByTypeName(FieldNames.VALID_FROM).let { TextFieldWrappers.wrap(it, it) }

    val validUntil: TextFieldWrapper = document.fieldByTypeName(FieldNames.VALID_UNTIL).let { TextFieldWrappers.wrap(it, it) }

    val validationPhoto: FieldWrapper = document.fieldByTypeName(FieldNames.VALIDATION_PHOTO).let { FieldWrappers.wrap(it, it) }
}
