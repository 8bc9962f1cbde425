/*
 * Wraps a GenericDocument of type "BrIdCardFrontPhotoOnly" and exposes just two non-text fields,
 * fingerprint and photo, each looked up once during construction.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.genericdocument.entity.FieldWrapper
import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.genericdocument.entity.fieldByTypeName
import io.gallero.sdk.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdkcoredocumentdata.RequiredField

class BrIdCardFrontPhotoOnly(document: GenericDocument) : GenericDocumentWrapper(document) {

    /**
     * Both fields are required here, unlike on BrIdCardFront, so a null lookup goes to
     * RequiredField.wrap, which must return a non-null FieldWrapper.
     */
    val fingerprint: FieldWrapper = document.fieldByTypeName(FieldNames.FINGERPRINT).let { RequiredField.wrap(it, it) }
    val photo: FieldWrapper = document.fieldByTypeName(FieldNames.PHOTO).let { RequiredField.wrap(it, it) }

    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    object FieldNames {
        const val FINGERPRINT = "Fingerprint"
        const val PHOTO = "Photo"
    }

    object NormalizedFieldNames {
        /**
         * Yields "BrIdCardFrontPhotoOnly.Fingerprint": the same key as on BrIdCardFront with a
         * different prefix.
         */
        const val FINGERPRINT: String = DOCUMENT_TYPE + "." + FieldNames.FINGERPRINT
        const val PHOTO: String = DOCUMENT_TYPE + "." + FieldNames.PHOTO
    }

    companion object {
        const val DOCUMENT_TYPE = "BrIdCardFrontPhotoOnly"
        const val DOCUMENT_NORMALIZED_TYPE: String = DOCUMENT_TYPE
    }
}
