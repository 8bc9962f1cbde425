/*
 * Lists the fixed recognition packs: DePassport alone, plus ID card and driver license packs that
 * pair a front with its back.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType

object DocumentRecognitionPacks {

    /**
     * setOf keeps insertion order, so iteration yields the passport pack, then the ID card pack,
     * then the driver license pack.
     */
    val packs = setOf<DocumentRecognitionPack>(
        DocumentRecognitionPack.OneSidedPack(
            RootDocumentType.DePassport
        ),
        DocumentRecognitionPack.TwoSidedPack(
            RootDocumentType.DeIdCardFront,
            RootDocumentType.DeIdCardBack,
        ),
        DocumentRecognitionPack.TwoSidedPack(
            RootDocumentType.DeDriverLicenseFront,
            RootDocumentType.DeDriverLicenseBack
        )
    )
}
