/*
 * Lists the credit card root document types: there is one, whose name, full name and normalized
 * name are all "CreditCard", and ALL_TYPES holds it.
 */
package io.gallero.sdk.kmp.genericdocument.creditcard

import io.gallero.sdk.kmp.genericdocument.GenericDocumentType

internal enum class RootDocumentType(val type: GenericDocumentType) {
    CreditCard(
        type = GenericDocumentType(
            name = "CreditCard",
            fullName = "CreditCard",
            normalizedName = "CreditCard",
        ),
    );
    
    companion object {
        val ALL_TYPES: List<RootDocumentType> = listOf(CreditCard)
    }
}
