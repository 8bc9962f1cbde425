/*
 * Converts document types and field display states between the JSON configuration enums and the
 * SDK types, in both directions. Each conversion is a `when` expression with no else branch, so
 * adding a value to the source type of any conversion stops compilation here until it is mapped.
 */
@file:JvmName("DocumentDataJsonExtensionsKt")

package io.gallero.sdk.ui.view.documentdata.configuration.json

import io.gallero.sdk.documentdata.entity.RootDocumentType
import io.gallero.sdk.genericdocument.FieldProperties
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonFieldDisplayState
import io.gallero.sdk.ui.view.genericdocument.configuration.json.JsonGenericDocumentType

/**
 * Conversions between the JSON configuration enums and the SDK enums.
 */

/**
 * Document types
 */
internal fun JsonGenericDocumentType.toSdk() : RootDocumentType = when (this) {
    // Each of the nine JSON types has an SDK counterpart, so this direction never throws.
    JsonGenericDocumentType.DE_ID_CARD_FRONT -> RootDocumentType.DeIdCardFront
    JsonGenericDocumentType.DE_ID_CARD_BACK -> RootDocumentType.DeIdCardBack
    JsonGenericDocumentType.DE_PASSPORT -> RootDocumentType.DePassport
    // Both German driver license sides map to the European driver license types, and toJson maps
    // those back, so the pairs round-trip.
    JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT -> RootDocumentType.EuropeanDriverLicenseFront
    JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK -> RootDocumentType.EuropeanDriverLicenseBack
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT -> RootDocumentType.DeResidencePermitFront
    JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK -> RootDocumentType.DeResidencePermitBack
    JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT -> RootDocumentType.DeHealthInsuranceCardFront
    JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD -> RootDocumentType.EuropeanHealthInsuranceCard
}
/**
 * Inverse of toSdk for the nine supported types.
 */
internal fun RootDocumentType.toJson() : JsonGenericDocumentType = when (this) {
    RootDocumentType.DeIdCardFront -> JsonGenericDocumentType.DE_ID_CARD_FRONT
    RootDocumentType.DeIdCardBack -> JsonGenericDocumentType.DE_ID_CARD_BACK
    RootDocumentType.DePassport -> JsonGenericDocumentType.DE_PASSPORT
    RootDocumentType.EuropeanDriverLicenseBack -> JsonGenericDocumentType.DE_DRIVER_LICENSE_BACK
    RootDocumentType.EuropeanDriverLicenseFront -> JsonGenericDocumentType.DE_DRIVER_LICENSE_FRONT
    RootDocumentType.DeResidencePermitFront -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_FRONT
    RootDocumentType.DeResidencePermitBack -> JsonGenericDocumentType.DE_RESIDENCE_PERMIT_BACK
    RootDocumentType.EuropeanHealthInsuranceCard -> JsonGenericDocumentType.EU_HEALTH_INSURANCE_CARD
    RootDocumentType.DeHealthInsuranceCardFront -> JsonGenericDocumentType.DE_HEALTH_INSURANCE_CARD_FRONT
    // Every SDK type listed from here on has no JSON counterpart, so converting any of them throws
    // IllegalArgumentException.
    RootDocumentType.Metadata,
    RootDocumentType.ParsedDeAddress,
      RootDocumentType.BrIdCardFront,
      RootDocumentType.BrIdCardBack,
      RootDocumentType.BrIdCardFrontPhotoOnly,
      RootDocumentType.CnEntryAndExitPermitBack,
      RootDocumentType.CnEntryAndExitPermitFront,
      RootDocumentType.CnPermanentResidentCardFront,
      RootDocumentType.HkIdentityCardFront,
      RootDocumentType.TwEntryAndExitPermit,
      RootDocumentType.MoIdentityCardBack,
      RootDocumentType.MoIdentityCardFront,
      RootDocumentType.MRZ,
      -> throw IllegalArgumentException("MRZ type is not supported in DocumentDataExtractorConfiguration")
}

/**
 * Display states
 */
internal fun JsonFieldDisplayState.toSdk() = when (this) {
    // Display states map one-to-one, so toSdk followed by toJson returns the starting value.
    JsonFieldDisplayState.HIDDEN -> FieldProperties.DisplayState.Hidden
    JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY -> FieldProperties.DisplayState.VisibleIfNotEmpty
    JsonFieldDisplayState.ALWAYS_VISIBLE -> FieldProperties.DisplayState.AlwaysVisible
}
/**
 * Inverse of the mapping above; no state is left out, so this never throws.
 */
internal fun FieldProperties.DisplayState.toJson() = when (this) {
    FieldProperties.DisplayState.Hidden -> JsonFieldDisplayState.HIDDEN
    FieldProperties.DisplayState.VisibleIfNotEmpty -> JsonFieldDisplayState.VISIBLE_IF_NOT_EMPTY
    FieldProperties.DisplayState.AlwaysVisible -> JsonFieldDisplayState.ALWAYS_VISIBLE
}
