package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.check.entity.RootDocumentType

/**
 * No else branch, so a new CheckStandard constant won't compile until mapped here.
 */
fun CheckStandard.toSdk(): RootDocumentType = when (this) {
    CheckStandard.USA -> RootDocumentType.USACheck
    CheckStandard.FRA -> RootDocumentType.FRACheck
    CheckStandard.KWT -> RootDocumentType.KWTCheck
    CheckStandard.AUS -> RootDocumentType.AUSCheck
    CheckStandard.IND -> RootDocumentType.INDCheck
}
