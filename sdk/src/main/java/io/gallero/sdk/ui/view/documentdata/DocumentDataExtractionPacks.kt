/*
 * Lists the packs the session recognises; the session ignores a result whose type is in none of
 * them.
 */
package io.gallero.sdk.ui.view.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType

internal object DocumentDataExtractionPacks {
    /**
     * setOf keeps insertion order, and the session takes the first pack that contains a type, so a
     * type listed twice would resolve to the earlier pack. The pack classes do not override
     * equals, so entries are compared by identity.
     */
    val packs = setOf(
        DocumentDataExtractionPack.OneSidedPack(
            RootDocumentType.DePassport
        ),
        DocumentDataExtractionPack.TwoSidedPack(
            RootDocumentType.DeIdCardFront,
            RootDocumentType.DeIdCardBack
        ),
        DocumentDataExtractionPack.TwoSidedPack(
            RootDocumentType.EuropeanDriverLicenseFront,
            RootDocumentType.EuropeanDriverLicenseBack
        ),
        DocumentDataExtractionPack.TwoSidedPack(
            RootDocumentType.DeResidencePermitFront,
            RootDocumentType.DeResidencePermitBack
        ),
        DocumentDataExtractionPack.OneSidedPack(
            RootDocumentType.DeHealthInsuranceCardFront
        ),
        DocumentDataExtractionPack.OneSidedPack(
            RootDocumentType.EuropeanHealthInsuranceCard
        )
    )
}
