package io.gallero.genericdocument.entity

import io.gallero.sdk.documentdata.entity.DeIdCardBack
import io.gallero.sdk.documentdata.entity.DeIdCardFront
import io.gallero.sdk.documentdata.entity.DePassport
import io.gallero.sdk.documentdata.entity.DeResidencePermitBack
import io.gallero.sdk.documentdata.entity.DeResidencePermitFront
import io.gallero.sdk.documentdata.entity.MRZ
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Wraps a recognized document in its typed wrapper (written from its caller, 120's scanning session, in the form
 * of the barcode documents' library); a type without one gets the plain wrapper.
 */
object GenericDocumentLibrary {

    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        return when (genericDocument.type.name) {
            DeIdCardFront.DOCUMENT_TYPE -> DeIdCardFront(genericDocument)
            DeIdCardBack.DOCUMENT_TYPE -> DeIdCardBack(genericDocument)
            DePassport.DOCUMENT_TYPE -> DePassport(genericDocument)
            DeResidencePermitFront.DOCUMENT_TYPE -> DeResidencePermitFront(genericDocument)
            DeResidencePermitBack.DOCUMENT_TYPE -> DeResidencePermitBack(genericDocument)
            MRZ.DOCUMENT_TYPE -> MRZ(genericDocument)
            else -> GenericDocumentWrapper(genericDocument)
        }
    }
}
