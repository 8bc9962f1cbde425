/*
 * Maps the JSON configuration enums for document types and field display states onto the SDK's own
 * types; neither when has an else branch, so every JSON constant must be given a mapping here.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Front and back sides of a card map to distinct root document types.
 */
fun JsonGenericDocumentType.toSdk(): RootDocumentType = when (this) {
    JsonGenericDocumentType.DE_ID_CARD_FRONT -> RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DE_ID_CARD_BACK -> RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DE_PASSPORT -> RootDocumentType.DePassport
    JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT -> RootDocumentType.DeDriverLicenseFront
    JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK -> RootDocumentType.DeDriverLicenseBack
}

/**
 * Each state maps to the one of the same meaning, e.g. HIDDEN to Hidden.
 */
fun JsonFieldDisplayState.toSdk(): FieldProperties.DisplayState =
    when (this) {
        JsonFieldDisplayState.HIDDEN -> FieldProperties.DisplayState.Hidden
        JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> FieldProperties.DisplayState.VisibleIfNotEmpty
        JsonFieldDisplayState.ALWAYS_VISIBLE -> FieldProperties.DisplayState.AlwaysVisible
    }
