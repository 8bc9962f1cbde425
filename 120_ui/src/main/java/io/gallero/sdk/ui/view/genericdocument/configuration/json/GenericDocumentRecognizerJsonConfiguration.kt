/*
 * Carries the settings for a generic document recognizer screen as one flat value: camera and
 * flash options, colors, button and hint texts, accepted document types, sharpness factor, field
 * display lists and excluded field types. All properties are nullable and mutable, so a setting
 * that is not given stays null rather than taking a default, and each consumer must choose its own
 * fallback. No logic runs here.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * No parameter has a default, so every argument must be passed, even if only as null. Because the
 * properties are var and all take part in equals and hashCode, changing one after storing an
 * instance in a hash-based set or map changes its hash.
 */
data class GenericDocumentRecognizerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var flashEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var cameraModule: JsonCameraModule?,

    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var cameraOverlayColor: JsonColor?,

    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var fieldsCountTextColor: JsonColor?,
    var fieldConfidenceHighColor: JsonColor?,
    var fieldConfidenceModerateColor: JsonColor?,
    var fieldConfidenceLowColor: JsonColor?,
    var fieldConfidenceTextColor: JsonColor?,
    var tipTextColor: JsonColor?,
    var tipBackgroundColor: JsonColor?,

    var detailsBackgroundColor: JsonColor?,
    var detailsPrimaryColor: JsonColor?,
    var detailsActionColor: JsonColor?,
    var cancelButtonTitle: String?,
    var clearButtonTitle: String?,
    var submitButtonTitle: String?,
    var fieldsCountText: String?,
    var confidenceValue: String?,

    var scanBackSideTitle: String?,
    var scanFrontSideTitle: String?,
    var startScanningTitle: String?,
    var scannedEverythingTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,

    var imageTitle: String?,
    var noDataTitle: String?,
    var acceptedDocumentTypes: List<JsonGenericDocumentType>?,
    var sharpnessAcceptanceFactor: Double?,
    var fieldsDisplayConfiguration: List<JsonFieldsDisplayConfiguration>?,
    var documentsDisplayConfiguration: List<JsonDocumentsDisplayConfiguration>?,
    var excludedFieldTypes: List<String>?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var useButtonsAllCaps: Boolean?
)
