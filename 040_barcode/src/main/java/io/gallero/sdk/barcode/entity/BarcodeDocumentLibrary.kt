/*
 * Maps a generic document to its typed barcode wrapper by the string name of its type, either
 * through the wrap extension or by calling the lookup directly. The extension is inline and only
 * forwards to the lookup, so both paths give the same result and fail the same way.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.barcodescanner.entity.AAMVA
import io.gallero.barcodescanner.entity.BoardingPass
import io.gallero.barcodescanner.entity.DEMedicalPlan
import io.gallero.barcodescanner.entity.GS1
import io.gallero.barcodescanner.entity.IDCardPDF417
import io.gallero.barcodescanner.entity.MedicalCertificate
import io.gallero.barcodescanner.entity.SEPA
import io.gallero.barcodescanner.entity.SwissQR
import io.gallero.barcodescanner.entity.VCard
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper

object BarcodeDocumentLibrary {
    inline fun GenericDocument.wrap(): GenericDocumentWrapper {
        return wrapperFromGenericDocument(this)
    }

    fun wrapperFromGenericDocument(
        genericDocument: GenericDocument
    ): GenericDocumentWrapper {
        // Matching is exact on the type name string: a name outside the nine listed, including a
        // differently cased one, reaches the else branch and throws AssertionError instead of
        // returning null.
        return when (genericDocument.type.name) {
            "MedicalCertificate" -> MedicalCertificate(genericDocument)
            "SwissQR" -> SwissQR(genericDocument)
            "GS1" -> GS1(genericDocument)
            "SEPA" -> SEPA(genericDocument)
            "AAMVA" -> AAMVA(genericDocument)
            "VCard" -> VCard(genericDocument)
            "BoardingPass" -> BoardingPass(genericDocument)
            "DEMedicalPlan" -> DEMedicalPlan(genericDocument)
            "IDCardPDF417" -> IDCardPDF417(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
    }
}
