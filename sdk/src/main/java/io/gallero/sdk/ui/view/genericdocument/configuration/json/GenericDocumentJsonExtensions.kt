/*
 * Maps the JSON-side enums for document types and field display states onto the SDK's own types,
 * one fixed case per constant. Both when expressions are exhaustive and have no else branch, so
 * adding a constant to either JSON enum stops compilation until a mapping is added here.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.sdk.genericdocument.FieldProperties.DisplayState
import io.gallero.genericdocument.entity.RootDocumentType

/**
 * Nine document types map one to one; EU_HEALTH_INSURANCE_CARD becomes
 * EuropeanHealthInsuranceCard, the only case whose SDK name is not the JSON name in camel case.
 */
fun JsonGenericDocumentType.toSdk(): RootDocumentType = when (this) {
    JsonGenericDocumentType.DE_ID_CARD_FRONT -> RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DE_ID_CARD_BACK -> RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DE_PASSPORT -> RootDocumentType.DePassport
    JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT -> RootDocumentType.DeDriverLicenseFront
    JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK -> RootDocumentType.DeDriverLicenseBack
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT -> RootDocumentType.DeResidencePermitFront
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK -> RootDocumentType.DeResidencePermitBack
    JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT -> RootDocumentType.DeHealthInsuranceCardFront
    JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD -> RootDocumentType.EuropeanHealthInsuranceCard
}

/**
 * The three display states map one to one, keeping the same meaning on both sides.
 */
fun JsonFieldDisplayState.toSdk(): DisplayState = when (this) {
    JsonFieldDisplayState.HIDDEN -> DisplayState.Hidden
    JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> DisplayState.VisibleIfNotEmpty
    JsonFieldDisplayState.ALWAYS_VISIBLE -> DisplayState.AlwaysVisible
}
