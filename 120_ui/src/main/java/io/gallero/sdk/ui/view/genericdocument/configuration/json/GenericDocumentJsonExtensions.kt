package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.genericdocument.entity.FieldProperties.DisplayState
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Exhaustive `when` with no else: adding a JsonGenericDocumentType constant will not compile until
 * it is mapped here.
 */
fun JsonGenericDocumentType.toSdk(): RootDocumentType = when (this) {
    JsonGenericDocumentType.DeIdCardFront -> RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DeIdCardBack -> RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DePassport -> RootDocumentType.DePassport
    JsonGenericDocumentType.DeDriverLicenseFront -> RootDocumentType.DeDriverLicenseFront
    JsonGenericDocumentType.DeDriverLicenseBack -> RootDocumentType.DeDriverLicenseBack
}

/**
 * Exhaustive like the type mapping, so each new JSON display state needs an SDK counterpart here.
 */
fun JsonFieldDisplayState.toSdk(): DisplayState = when (this) {
    JsonFieldDisplayState.Hidden -> DisplayState.Hidden
    JsonFieldDisplayState.VisibleIfNotEmpty -> DisplayState.VisibleIfNotEmpty
    JsonFieldDisplayState.AlwaysVisible -> DisplayState.AlwaysVisible
}
