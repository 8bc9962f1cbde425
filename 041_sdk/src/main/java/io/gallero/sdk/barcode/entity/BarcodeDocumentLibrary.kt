/*
 * Turns a generic document into a typed wrapper chosen by its root type name. The wrap extension
 * is a shorthand for the same lookup.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

object BarcodeDocumentLibrary {

    inline fun GenericDocument.wrap(): GenericDocumentWrapper = wrapperFromGenericDocument(this)

    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        // Names must match exactly; any other type name throws AssertionError, so only root
        // documents of the listed types may be passed.
        return when (genericDocument.type.name) {
            "SwissQR" -> SwissQR(genericDocument)
            "SEPA" -> SEPA(genericDocument)
            "VCard" -> VCard(genericDocument)
            "GS1" -> GS1(genericDocument)
            "HIBC" -> HIBC(genericDocument)
            "BoardingPass" -> BoardingPass(genericDocument)
            "MedicalCertificate" -> MedicalCertificate(genericDocument)
            "DEMedicalPlan" -> DEMedicalPlan(genericDocument)
            "AAMVA" -> AAMVA(genericDocument)
            "IDCardPDF417" -> IDCardPDF417(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
    }

}
