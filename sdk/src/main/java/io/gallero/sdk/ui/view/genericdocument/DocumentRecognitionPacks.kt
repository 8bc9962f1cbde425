/*
 * Fixed set of recognition packs: DePassport as a single side, and the DeIdCard and
 * DeDriverLicense front/back pairs.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.RootDocumentType

internal object DocumentRecognitionPacks {

    val packs: Set<DocumentRecognitionPack> = setOf(
        DocumentRecognitionPack.OneSidedPack(RootDocumentType.DePassport),
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeIdCardFront, RootDocumentType.DeIdCardBack),
        DocumentRecognitionPack.TwoSidedPack(RootDocumentType.DeDriverLicenseFront, RootDocumentType.DeDriverLicenseBack)
    )

}
