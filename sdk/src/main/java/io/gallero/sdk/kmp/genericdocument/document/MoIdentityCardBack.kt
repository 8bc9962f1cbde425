/*
 * Wraps a MoIdentityCardBack GenericDocument, resolving at construction two fields by type name
 * and two child documents by document type, each in its own wrapper. Every lookup is forced with
 * !!, so a document lacking any of them throws NullPointerException before the object exists.
 */
package io.gallero.sdk.kmp.genericdocument.document

import io.gallero.sdk.kmp.genericdocument.FieldWrapper
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.kmp.genericdocument.childByDocumentType
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName

/**
 * Wrapper class for MoIdentityCardBack.
 *
 *
 * GDR_DOCUMENT_TYPE=MoIdentityCardBack
 * GDR_DOCUMENT_NORMALIZED_TYPE=MoIdentityCardBack
 */
class MoIdentityCardBack(document: GenericDocument) : GenericDocumentWrapper(document) {
    val rawMRZ: FieldWrapper = FieldWrapper(fieldByTypeName(document, FieldNames.RAW_MRZ)!!)
    val validationPhoto: FieldWrapper = FieldWrapper(fieldByTypeName(document, FieldNames.VALIDATION_PHOTO)!!)
    /**
     * Finds the child by the literal type name "MRZ" and hands it to the MRZ wrapper; the Metadata
     * child below is found through Metadata.DOCUMENT_TYPE instead.
     */
    val mrz: MRZ = MRZ(childByDocumentType(document, "MRZ")!!)
    val metadata: Metadata = Metadata(childByDocumentType(document, Metadata.DOCUMENT_TYPE)!!)

    override val requiredDocumentType: String get() = "MoIdentityCardBack"

    object FieldNames {
        const val RAW_MRZ = "RawMRZ"
        const val VALIDATION_PHOTO = "ValidationPhoto"
    }

    object NormalizedFieldNames {
        const val RAW_MRZ = "MoIdentityCardBack.RawMRZ"
        const val VALIDATION_PHOTO = "MoIdentityCardBack.ValidationPhoto"
    }

    companion object {
        const val DOCUMENT_TYPE = "MoIdentityCardBack"
        const val DOCUMENT_NORMALIZED_TYPE = "MoIdentityCardBack"
    }
}
