/*
 * Holds a flat record of optional settings as mutable, nullable properties of plain types (text,
 * doubles, booleans, one Int and one list) and of types imported from sibling configuration
 * packages. No property has a default value, so every construction must pass each argument, even
 * when it is null, and named arguments keep those long calls readable. Nothing here checks ranges
 * or combinations of values, so any value, including null, is stored exactly as given.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.configuration.json.JsonDocumentDetectorMode
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSize

/**
 * As a data class, its equals, hashCode, toString, copy and componentN functions cover every
 * constructor property in declaration order. Because the properties are var, changing one after
 * the object is placed in a hash-based set or map changes its hash, so it should not be mutated
 * while used there. Inserting a new property anywhere but the end shifts the componentN numbering
 * and breaks positional constructor calls and destructuring. copy lets a caller change a few
 * fields while the rest are carried over as the same references, since the copy is shallow.
 */
data class DocumentScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var acceptedAngleScore: Double?,
    var acceptedSizeScore: Double?,
    var autoSnappingButtonHidden: Boolean?,
    var autoSnappingButtonTitle: String?,
    var autoSnappingEnabled: Boolean?,
    var autoSnappingSensitivity: Double?,
    var autoSnappingDelay: Double?,
    var bottomBarBackgroundColor: JsonColor?,
    var bottomBarButtonsColor: JsonColor?,
    var cameraModule: JsonCameraModule?,
    var cameraBackgroundColor: JsonColor?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var cameraUnavailableExplanationText: String?,
    var cancelButtonHidden: Boolean?,
    var cancelButtonTitle: String?,
    var defaultPageFilter: JsonImageFilterType?,
    var detectorMode: JsonDocumentDetectorMode?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var forceUserGuidance: Boolean?,
    var ignoreBadAspectRatio: Boolean?,
    var imageScale: Double?,
    var multiPageButtonHidden: Boolean?,
    var multiPageButtonTitle: String?,
    var multiPageEnabled: Boolean?,
    var orientationLockMode: JsonOrientationLockMode?,
    var pageCounterButtonTitle: String?,
    var photoQualityPriorization: JsonCapturePhotoQualityPrioritization?,
    var polygonBackgroundColor: JsonColor?,
    var polygonBackgroundColorOK: JsonColor?,
    var polygonColor: JsonColor?,
    var polygonColorOK: JsonColor?,
    var polygonLineWidth: Double?,
    var polygonCornerRadius: Double?,
    var polygonAutoSnapProgressColor: JsonColor?,
    var polygonAutoSnapProgressLineWidth: Double?,
    var polygonAutoSnapProgressEnabled: Boolean?,
    var requiredAspectRatios: List<JsonFinderAspectRatio>?,
    var shutterButtonAutoInnerColor: JsonColor?,
    var shutterButtonAutoOuterColor: JsonColor?,
    var shutterButtonIndicatorColor: JsonColor?,
    var shutterButtonManualInnerColor: JsonColor?,
    var shutterButtonManualOuterColor: JsonColor?,
    var stopsCameraSessionWhenDisappeared: Boolean?,
    var textHintBadAngles: String?,
    var textHintBadAspectRatio: String?,
    var textHintNothingDetected: String?,
    var textHintOffCenter: String?,
    var textHintOK: String?,
    var textHintTooDark: String?,
    var textHintTooNoisy: String?,
    var textHintTooSmall: String?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsActiveColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,
    var userGuidanceBackgroundColor: JsonColor?,
    var userGuidanceTextColor: JsonColor?,
    var userGuidanceFontSize: Double?,
    var documentImageSizeLimit: JsonSize?,
    var shutterButtonHidden: Boolean?,
    var textHintEnergySavingActive: String?,
    var maxNumberOfPages: Int?,
    var useButtonsAllCaps: Boolean?,
    var accessibilityConfiguration: JsonDocumentScannerAccessibilityConfiguration?
)
