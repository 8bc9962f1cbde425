/*
 * Wraps a GenericDocument as a Check whose required document type is the "UnknownCheck" constant.
 */
package io.gallero.sdk.kmp.genericdocument.check

import io.gallero.sdk.kmp.genericdocument.GenericDocument

class UnknownCheck(document: GenericDocument) : Check(document) {
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    companion object {
        const val DOCUMENT_TYPE = "UnknownCheck"
        /**
         * Holds the same string as DOCUMENT_TYPE.
         */
        const val DOCUMENT_NORMALIZED_TYPE = "UnknownCheck"
    }
}
