/*
 * Wraps a GenericDocument of type "PoIdCardBack" and exposes its fields and child documents as
 * typed properties. Each property is computed once, eagerly, in declaration order while the
 * constructor runs, from the `document` parameter passed to the GenericDocumentWrapper base.
 * Fields are found by the plain type names in FieldNames, and the two child documents by the
 * document type strings "MRZ" and "Metadata". NormalizedFieldNames pairs each of those names with
 * the same name prefixed by "PoIdCardBack.", matching the class doc's table. A missing MRZ child
 * makes construction throw before later properties are set.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

/**
 * Document type: ID Card  
 * Field list:  
 * | Field | Normalized value |
 * | -------- | --------- |
 * | `Barcode`  | `PoIdCardBack.Barcode` |
 * | `Birthplace`  | `PoIdCardBack.Birthplace` |
 * | `ExpiryDate`  | `PoIdCardBack.ExpiryDate` |
 * | `ID`  | `PoIdCardBack.ID` |
 * | `IssueDate`  | `PoIdCardBack.IssueDate` |
 * | `IssuingAuthority`  | `PoIdCardBack.IssuingAuthority` |
 * | `Nationality`  | `PoIdCardBack.Nationality` |
 * | `ParentsGivenNames`  | `PoIdCardBack.ParentsGivenNames` |
 * | `PersonalNumber`  | `PoIdCardBack.PersonalNumber` |
 * | `RawMRZ`  | `PoIdCardBack.RawMRZ` |
 * | `Surname`  | `PoIdCardBack.Surname` |
 *
 */
class PoIdCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    /**
     * Returns the same string as DOCUMENT_TYPE, so the two must be changed together. It is a
     * getter, so the literal is returned on each access rather than stored.
     */
    override val requiredDocumentType: String
        get() = "PoIdCardBack"

    /**
     * The only field wrapped as a plain FieldWrapper rather than a TextFieldWrapper. The looked-up
     * field is passed as both arguments to FieldWrappers.create.
     */
    val barcode: FieldWrapper =
        document.fieldByTypeName(FieldNames.BARCODE).let { field -> FieldWrappers.create(field, field) }

    /**
     * Uses `.let` without a safe call, so whatever fieldByTypeName returns, null included, reaches
     * TextFieldWrappers.create as both arguments.
     */
    val birthplace: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.BIRTHPLACE).let { field -> TextFieldWrappers.create(field, field) }

    /**
     * Optional field: the safe call `?.let` skips wrapping when the lookup yields null, leaving
     * this property null. Present fields are wrapped through the TextFieldWrapper constructor
     * directly, not through TextFieldWrappers.create.
     */
    val expiryDate: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.EXPIRY_DATE)?.let { field -> TextFieldWrapper(field) }

    /**
     * Named `id` but read from the field whose type name is "ID". Wrapped the same way as the
     * other non-null text fields.
     */
    val id: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ID).let { field -> TextFieldWrappers.create(field, field) }

    val issueDate: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUE_DATE).let { field -> TextFieldWrappers.create(field, field) }

    /**
     * The lambda is only split across lines for length. It is handled exactly like the single-line
     * create calls around it.
     */
    val issuingAuthority: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.ISSUING_AUTHORITY).let { field ->
            TextFieldWrappers.create(field, field)
        }

    /**
     * Nullable like expiryDate: absent from the result whenever the lookup gives null.
     */
    val nationality: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.NATIONALITY)?.let { field -> TextFieldWrapper(field) }

    /**
     * The third and last nullable field. Callers must null-check it, as with expiryDate and
     * nationality.
     */
    val parentsGivenNames: TextFieldWrapper? =
        document.fieldByTypeName(FieldNames.PARENTS_GIVEN_NAMES)?.let { field -> TextFieldWrapper(field) }

    val personalNumber: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.PERSONAL_NUMBER).let { field ->
            TextFieldWrappers.create(field, field)
        }

    /**
     * Holds the field typed "RawMRZ" from this document. This is separate from the `mrz` property,
     * which wraps a child document.
     */
    val rawMRZ: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.RAW_MRZ).let { field -> TextFieldWrappers.create(field, field) }

    val surname: TextFieldWrapper =
        document.fieldByTypeName(FieldNames.SURNAME).let { field -> TextFieldWrappers.create(field, field) }

    /**
     * The `!!` throws NullPointerException if no child of type "MRZ" is found. That aborts
     * construction, and `metadata` below is never initialized.
     */
    val mrz: MRZ =
        MRZ(document.childByDocumentType("MRZ")!!)

    /**
     * Unlike `mrz`, this has no `!!`. The lookup result, null or not, is passed as both arguments
     * to MetadataWrappers.create.
     */
    val metadata: Metadata =
        document.childByDocumentType("Metadata")
            .let { childDocument -> MetadataWrappers.create(childDocument, childDocument) }

    /**
     * Field type names of this document
     */
    object FieldNames {
        /**
         * Name "Barcode"
         */
        const val BARCODE = "Barcode"

        /**
         * Name "Birthplace"
         */
        const val BIRTHPLACE = "Birthplace"

        /**
         * Name "ExpiryDate"
         */
        const val EXPIRY_DATE = "ExpiryDate"

        /**
         * Name "ID"
         */
        const val ID = "ID"

        /**
         * Name "IssueDate"
         */
        const val ISSUE_DATE = "IssueDate"

        /**
         * Name "IssuingAuthority"
         */
        const val ISSUING_AUTHORITY = "IssuingAuthority"

        /**
         * Name "Nationality"
         */
        const val NATIONALITY = "Nationality"

        /**
         * Name "ParentsGivenNames"
         */
        const val PARENTS_GIVEN_NAMES = "ParentsGivenNames"

        /**
         * Name "PersonalNumber"
         */
        const val PERSONAL_NUMBER = "PersonalNumber"

        /**
         * Name "RawMRZ"
         */
        const val RAW_MRZ = "RawMRZ"

        /**
         * Name "Surname"
         */
        const val SURNAME = "Surname"

    }

    /**
     * Normalized field names of this document
     */
    object NormalizedFieldNames {
        /**
         * NormalizedName "PoIdCardBack.Barcode"
         */
        const val BARCODE = "PoIdCardBack.Barcode"

        /**
         * NormalizedName "PoIdCardBack.Birthplace"
         */
        const val BIRTHPLACE = "PoIdCardBack.Birthplace"

        /**
         * NormalizedName "PoIdCardBack.ExpiryDate"
         */
        const val EXPIRY_DATE = "PoIdCardBack.ExpiryDate"

        /**
         * NormalizedName "PoIdCardBack.ID"
         */
        const val ID = "PoIdCardBack.ID"

        /**
         * NormalizedName "PoIdCardBack.IssueDate"
         */
        const val ISSUE_DATE = "PoIdCardBack.IssueDate"

        /**
         * NormalizedName "PoIdCardBack.IssuingAuthority"
         */
        const val ISSUING_AUTHORITY = "PoIdCardBack.IssuingAuthority"

        /**
         * NormalizedName "PoIdCardBack.Nationality"
         */
        const val NATIONALITY = "PoIdCardBack.Nationality"

        /**
         * NormalizedName "PoIdCardBack.ParentsGivenNames"
         */
        const val PARENTS_GIVEN_NAMES = "PoIdCardBack.ParentsGivenNames"

        /**
         * NormalizedName "PoIdCardBack.PersonalNumber"
         */
        const val PERSONAL_NUMBER = "PoIdCardBack.PersonalNumber"

        /**
         * NormalizedName "PoIdCardBack.RawMRZ"
         */
        const val RAW_MRZ = "PoIdCardBack.RawMRZ"

        /**
         * NormalizedName "PoIdCardBack.Surname"
         */
        const val SURNAME = "PoIdCardBack.Surname"

    }

    /**
     * DOCUMENT_TYPE and DOCUMENT_NORMALIZED_TYPE currently hold the same value. They are separate
     * constants, so each can be referenced on its own.
     */
    companion object {
        /**
         * Value "PoIdCardBack"
         */
        const val DOCUMENT_TYPE = "PoIdCardBack"

        /**
         * Value "PoIdCardBack"
         */
        const val DOCUMENT_NORMALIZED_TYPE = "PoIdCardBack"

    }
}
