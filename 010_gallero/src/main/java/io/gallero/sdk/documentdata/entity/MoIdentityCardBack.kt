/*
 * Wraps a MoIdentityCardBack GenericDocument and exposes its RawMRZ and ValidationPhoto fields and
 * its MRZ child document as properties that are read once, when the wrapper is constructed.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.childByDocumentType
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.FieldWrappers

class MoIdentityCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {

    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardBack"
    }

    object FieldNames {
        const val RAW_MRZ = "RawMRZ"
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    /**
     * Each value is the type name, a dot, then the raw field name; the lookups below use
     * FieldNames instead.
     */
    object NormalizedFieldNames {
        const val RAW_MRZ = "MoIdentityCardBack.RawMRZ"
        const val VALIDATION_PHOTO = "MoIdentityCardBack.ValidationPhoto"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE

    val rawMRZ: FieldWrapper = document.fieldByTypeName(FieldNames.RAW_MRZ).let { FieldWrappers.wrap(it, it) }

    val validationPhoto: FieldWrapper = document.fieldByTypeName(FieldNames.VALIDATION_PHOTO).let { FieldWrappers.wrap(it, it) }

    /**
     * The !! makes construction throw NullPointerException when the document has no child of type
     * "MRZ", so having that child is a precondition.
     */
    val mrz = MRZ(document.childByDocumentType("MRZ")!!)
}
