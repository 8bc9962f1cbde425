/*
 * Presents a scanned generic document of type "HkIdentityCardFront" as nine typed properties. Each
 * property wraps the field found under one of the names in FieldNames. The lookups run once, in
 * declaration order, while the object is constructed. Every lookup is forced with !!, so a
 * document lacking any of the nine fields makes the constructor throw a NullPointerException.
 * NormalizedFieldNames prefixes each name with DOCUMENT_TYPE to give keys qualified by this type.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.TextFieldWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument

class HkIdentityCardFront(document: GenericDocument) : GenericDocumentWrapper(document) {
    object FieldNames {
        const val BIRTH_DATE = "BirthDate"
        const val GENDER = "Gender"
        const val GIVEN_NAMES = "GivenNames"
        const val GIVEN_NAMES_IN_CHINESE_CODE = "GivenNamesInChineseCode"
        const val ID = "ID"
        const val ID_SYMBOLS = "IDSymbols"
        const val INITIAL_REGISTRATION_DATE = "InitialRegistrationDate"
        const val ISSUE_DATE = "IssueDate"
        const val PHOTO = "Photo"
    }

    /**
     * Built from string templates of constants, so each value is still a compile-time constant;
     * for example, BIRTH_DATE becomes "HkIdentityCardFront.BirthDate".
     */
    object NormalizedFieldNames {
        const val BIRTH_DATE = "$DOCUMENT_TYPE.${FieldNames.BIRTH_DATE}"
        const val GENDER = "$DOCUMENT_TYPE.${FieldNames.GENDER}"
        const val GIVEN_NAMES = "$DOCUMENT_TYPE.${FieldNames.GIVEN_NAMES}"
        const val GIVEN_NAMES_IN_CHINESE_CODE = "$DOCUMENT_TYPE.${FieldNames.GIVEN_NAMES_IN_CHINESE_CODE}"
        const val ID = "$DOCUMENT_TYPE.${FieldNames.ID}"
        const val ID_SYMBOLS = "$DOCUMENT_TYPE.${FieldNames.ID_SYMBOLS}"
        const val INITIAL_REGISTRATION_DATE = "$DOCUMENT_TYPE.${FieldNames.INITIAL_REGISTRATION_DATE}"
        const val ISSUE_DATE = "$DOCUMENT_TYPE.${FieldNames.ISSUE_DATE}"
        const val PHOTO = "$DOCUMENT_TYPE.${FieldNames.PHOTO}"
    }

    companion object {
        const val DOCUMENT_TYPE = "HkIdentityCardFront"
        /**
         * The normalized type name is the same string as the raw type name.
         */
        const val DOCUMENT_NORMALIZED_TYPE = DOCUMENT_TYPE
    }

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    /**
     * Each lookup below uses the plain name from FieldNames, not the prefixed one, and a null
     * result fails construction at that line.
     */
    val birthDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.BIRTH_DATE)!!.let { TextFieldWrapper(it) }
    val gender: TextFieldWrapper = document.fieldByTypeName(FieldNames.GENDER)!!.let { TextFieldWrapper(it) }
    val givenNames: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES)!!.let { TextFieldWrapper(it) }
    val givenNamesInChineseCode: TextFieldWrapper = document.fieldByTypeName(FieldNames.GIVEN_NAMES_IN_CHINESE_CODE)!!.let { TextFieldWrapper(it) }
    val id: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID)!!.let { TextFieldWrapper(it) }
    val idSymbols: TextFieldWrapper = document.fieldByTypeName(FieldNames.ID_SYMBOLS)!!.let { TextFieldWrapper(it) }
    val initialRegistrationDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.INITIAL_REGISTRATION_DATE)!!.let { TextFieldWrapper(it) }
    val issueDate: TextFieldWrapper = document.fieldByTypeName(FieldNames.ISSUE_DATE)!!.let { TextFieldWrapper(it) }
    /**
     * Photo is wrapped in the plain FieldWrapper rather than TextFieldWrapper, which makes it the
     * only field here not treated as text.
     */
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO)!!.let { FieldWrapper(it) }
}
