/*
 * Picks the typed wrapper for a GenericDocument by the exact, case-sensitive name of its type. Any
 * name outside the ten listed cases throws AssertionError rather than falling back to a generic
 * wrapper.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

object BarcodeDocumentLibrary {
    /**
     * Extension form of wrapperFromGenericDocument. It allows doc.wrap() where this object's
     * members are in scope or imported.
     */
    inline fun GenericDocument.wrap(): GenericDocumentWrapper = wrapperFromGenericDocument(this)

    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        return when (genericDocument.type.name) {
            "GS1" -> GS1(genericDocument)
            "SwissQR" -> SwissQR(genericDocument)
            "HIBC" -> HIBC(genericDocument)
            "SEPA" -> SEPA(genericDocument)
            "VCard" -> VCard(genericDocument)
            "BoardingPass" -> BoardingPass(genericDocument)
            "IDCardPDF417" -> IDCardPDF417(genericDocument)
            "AAMVA" -> AAMVA(genericDocument)
            "DEMedicalPlan" -> DEMedicalPlan(genericDocument)
            "MedicalCertificate" -> MedicalCertificate(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
    }
}
