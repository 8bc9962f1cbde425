/*
 * Wraps a BrIdCardFrontPhotoOnly generic document with typed accessors. It reads the Fingerprint
 * and Photo fields and the Metadata child once, when the object is built. Each lookup result, even
 * a null one, is handed to a factory and is not checked here.
 */
package io.gallero.sdk.documentdata.entity

import io.gallero.sdk.genericdocument.FieldWrapper
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName

class BrIdCardFrontPhotoOnly(document: GenericDocument) : GenericDocumentWrapper(document) {
    val fingerprint: FieldWrapper = fieldByTypeName(document, FieldNames.FINGERPRINT).run { FieldWrapperFactory.create(this, this) }
    val photo: FieldWrapper = fieldByTypeName(document, FieldNames.PHOTO).run { FieldWrapperFactory.create(this, this) }
    val metadata: Metadata = childByDocumentType(document, "Metadata").run { MetadataFactory.create(this, this) }
    override val requiredDocumentType: String get() = DOCUMENT_TYPE

    object FieldNames {
        const val FINGERPRINT = "Fingerprint"
        const val PHOTO = "Photo"
    }

    object NormalizedFieldNames {
        /**
         * Joins the normalized type and the field name with a dot, giving
         * "BrIdCardFrontPhotoOnly.Fingerprint".
         */
        const val FINGERPRINT = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.FINGERPRINT}"
        const val PHOTO = "$DOCUMENT_NORMALIZED_TYPE.${FieldNames.PHOTO}"
    }

    companion object {
        const val DOCUMENT_TYPE = "BrIdCardFrontPhotoOnly"
        const val DOCUMENT_NORMALIZED_TYPE = "BrIdCardFrontPhotoOnly"
    }
}
