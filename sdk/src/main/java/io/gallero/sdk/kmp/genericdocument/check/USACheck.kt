/*
 * Wraps the text fields of a USACheck GenericDocument for typed reading. The field lookups happen
 * once, in the property initializers, which run after Check's constructor.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.TextFieldWrapper
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

class USACheck(document: GenericDocument) : Check(document) {
    /**
     * Account, check and transit numbers are required, and !! throws NullPointerException if one
     * is absent.
     */
    val accountNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.ACCOUNT_NUMBER)!!)
    /**
     * The only optional field: when fieldByTypeName gives null, this property is null instead of
     * throwing.
     */
    val auxiliaryOnUs = fieldByTypeName(document, FieldNames.AUXILIARY_ON_US)?.let { TextFieldWrapper(it) }
    val checkNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.CHECK_NUMBER)!!)
    val transitNumber = TextFieldWrapper(fieldByTypeName(document, FieldNames.TRANSIT_NUMBER)!!)

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "USACheck"
        const val DOCUMENT_NORMALIZED_TYPE = "USACheck"
    }

    /**
     * Each name is the document type, a dot, then the matching FieldNames entry.
     */
    object NormalizedFieldNames {
        const val ACCOUNT_NUMBER = "USACheck.AccountNumber"
        const val AUXILIARY_ON_US = "USACheck.AuxiliaryOnUs"
        const val CHECK_NUMBER = "USACheck.CheckNumber"
        const val TRANSIT_NUMBER = "USACheck.TransitNumber"
    }

    object FieldNames {
        const val ACCOUNT_NUMBER = "AccountNumber"
        const val AUXILIARY_ON_US = "AuxiliaryOnUs"
        const val CHECK_NUMBER = "CheckNumber"
        const val TRANSIT_NUMBER = "TransitNumber"
    }
}
