/*
 * Turns a GenericDocument into a typed wrapper chosen by its type name. wrap delegates to
 * wrapperFromGenericDocument, which matches the name against ten fixed strings and builds the
 * matching wrapper around the same document.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.genericdocument.entity.GenericDocumentWrapper
import io.gallero.sdk.genericdocument.entity.GenericDocument

object BarcodeDocumentLibrary {

    /**
     * Extension form, so callers can write document.wrap(); it adds no logic beyond the lookup
     * below.
     */
    inline fun GenericDocument.wrap(): GenericDocumentWrapper {
        return wrapperFromGenericDocument(this)
    }

    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        // Matching is exact and case-sensitive, so a name outside the ten listed (for example
        // "sepa" in lower case) throws AssertionError instead of returning null.
        return when (genericDocument.type.name) {
            "MedicalCertificate" ->
                MedicalCertificate(genericDocument)
            "SwissQR" ->
                SwissQR(genericDocument)
            "GS1" ->
                GS1(genericDocument)
            "HIBC" ->
                HIBC(genericDocument)
            "SEPA" ->
                SEPA(genericDocument)
            "AAMVA" ->
                AAMVA(genericDocument)
            "VCard" ->
                VCard(genericDocument)
            "BoardingPass" ->
                BoardingPass(genericDocument)
            "DEMedicalPlan" ->
                DEMedicalPlan(genericDocument)
            "IDCardPDF417" ->
                IDCardPDF417(genericDocument)
            else ->
                throw AssertionError("Unsupported root document type")
        }
    }
}
