/*
 * Holds, as one flat mutable record, the settings a JSON configuration can give a finder-based
 * document scanner screen: score and auto-snapping numbers, camera and detector options, finder,
 * polygon and shutter colors and widths, hint texts, a document image size limit and a nested
 * accessibility configuration. The class has no logic of its own. It gathers values typed by the
 * Json* types imported from the SDK's configuration packages. JsonImageFilterType,
 * JsonCapturePhotoQualityPrioritization and the accessibility type are not imported, so they
 * resolve from this same package.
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
 * Every constructor parameter is nullable and has no default, so a caller must supply all of them,
 * positionally or by name. Null is the only way to leave a setting unset. As a data class, its
 * equals, hashCode, toString and copy cover every property, including the nested accessibility
 * object. Because the properties are var, an instance can change after construction, which changes
 * its hashCode if it sits in a hash-based collection.
 */
data class FinderDocumentScannerJsonConfiguration(
    var version: String?,

    var screen: String?,
    var acceptedAngleScore: Double?,
    var acceptedSizeScore: Double?,
    var autoSnappingEnabled: Boolean?,
    var autoSnappingSensitivity: Double?,
    var autoSnappingDelay: Double?,

    var cameraModule: JsonCameraModule?,
    var cameraBackgroundColor: JsonColor?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var cameraUnavailableExplanationText: String?,
    var cancelButtonTitle: String?,
    var defaultPageFilter: JsonImageFilterType?,
    var detectorMode: JsonDocumentDetectorMode?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var flashButtonHidden: Boolean?,
    var flashEnabled: Boolean?,
    var forceUserGuidance: Boolean?,

    var finderEnabled: Boolean?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var cameraOverlayColor: JsonColor?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var ignoreBadAspectRatio: Boolean?,
    var imageScale: Double?,
    var orientationLockMode: JsonOrientationLockMode?,
    var photoQualityPriorization: JsonCapturePhotoQualityPrioritization?,
    var polygonEnabled: Boolean?,
    var polygonBackgroundColor: JsonColor?,
    var polygonBackgroundColorOK: JsonColor?,
    var polygonColor: JsonColor?,
    var polygonColorOK: JsonColor?,
    var polygonLineWidth: Double?,
    var polygonCornerRadius: Double?,
    var autoSnapProgressColor: JsonColor?,
    var autoSnapProgressLineWidth: Double?,
    var autoSnapProgressEnabled: Boolean?,
    var lockDocumentAspectRatioToFinder: Boolean?,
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

    var useButtonsAllCaps: Boolean?,

    //A11y related
    var accessibilityConfiguration: JsonFinderDocumentScannerAccessibilityConfiguration?) {
}
