/*
 * Wraps a GenericDocument of type USACheck and exposes its four fields as TextFieldWrapper
 * properties resolved once in init. The account, check and transit numbers are required:
 * construction throws a NullPointerException through TextFieldFactory.create if any of them is
 * absent. The auxiliary on-us field is optional.
 */
package io.gallero.sdk.check.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.TextFieldWrapper
import io.gallero.sdk.genericdocument.fieldByTypeName

class USACheck(document: GenericDocument) : Check(document) {

    companion object {
        const val DOCUMENT_TYPE = "USACheck"
        const val DOCUMENT_NORMALIZED_TYPE = "USACheck"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUXILIARY_ON_US = "AuxiliaryOnUs"
        const val CHECK_NUMBER = "CheckNumber"
        const val TRANSIT_NUMBER = "TransitNumber"
    }

    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "$DOCUMENT_TYPE.${FieldNames.ACCOUNT_NUMBER}"
        const val AUXILIARY_ON_US = "$DOCUMENT_TYPE.${FieldNames.AUXILIARY_ON_US}"
        const val CHECK_NUMBER = "$DOCUMENT_TYPE.${FieldNames.CHECK_NUMBER}"
        /**
         * Yields "USACheck.TransitNumber", which matches the key ModelConstants.fieldProps uses
         * for this field.
         */
        const val TRANSIT_NUMBER = "$DOCUMENT_TYPE.${FieldNames.TRANSIT_NUMBER}"
    }

    override val requiredDocumentType: String
        get() = DOCUMENT_TYPE

    val accountNumber: TextFieldWrapper
    /**
     * Null when the document returns no AuxiliaryOnUs field, unlike the three non-null properties.
     */
    val auxiliaryOnUs: TextFieldWrapper?
    val checkNumber: TextFieldWrapper
    val transitNumber: TextFieldWrapper


    init {
        document.fieldByTypeName(FieldNames.ACCOUNT_NUMBER).let { field ->
            accountNumber = TextFieldFactory.create(field, field)
        }
        // Wraps the field directly instead of calling TextFieldFactory, so a missing field leaves
        // the property null rather than throwing.
        document.fieldByTypeName(FieldNames.AUXILIARY_ON_US).let { field ->
            auxiliaryOnUs = field?.let { TextFieldWrapper(it) }
        }
        document.fieldByTypeName(FieldNames.CHECK_NUMBER).let { field ->
            checkNumber = TextFieldFactory.create(field, field)
        }
        document.fieldByTypeName(FieldNames.TRANSIT_NUMBER).let { field ->
            transitNumber = TextFieldFactory.create(field, field)
        }
    }
}
