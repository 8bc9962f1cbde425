/*
 * Holds the full set of optional settings for a barcode scanner screen as one flat, logic-free
 * value. Each setting is either a plain Kotlin value or one of the Json wrapper types from the
 * shared configuration package. Every field is nullable, so code that reads an instance has to
 * handle each setting being absent. The fields are var, so an instance can still be changed after
 * it has been built.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonConfirmationDialogConfiguration
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange

/**
 * No parameter has a default value, so a caller must pass every argument, with null for each unset
 * option. Because this is a data class, equals, hashCode, toString and copy cover every property,
 * and lists are compared element by element. copy is shallow: for example, copy(flashEnabled =
 * true) returns a new object that shares the same list and nested configuration references as the
 * source. All properties are vars that feed hashCode, so changing one after the instance has been
 * put in a hash set or used as a map key makes it impossible to find there.
 */
data class BarcodeScannerJsonConfiguration(
        var version: String?,
        var screen: String?,
        var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>?,
        var cameraOverlayColor: JsonColor?,
        var cameraModule: JsonCameraModule?,
        var cameraZoomFactor: Double?,
        var cancelButtonHidden: Boolean?,
        var cancelButtonTitle: String?,
        var engineMode: JsonEngineMode?,
        var enableCameraButtonTitle: String?,
        var enableCameraExplanationText: String?,
        var finderLineColor: JsonColor?,
        var finderLineWidth: Double?,
        var finderTextHint: String?,
        var finderTextHintColor: JsonColor?,
        var finderAspectRatio: JsonFinderAspectRatio?,
        var flashButtonHidden: Boolean?,
        var flashButtonTitle: String?,
        var flashButtonInactiveColor: JsonColor?,
        var flashEnabled: Boolean?,
        var focusLockEnabled: Boolean?,
        var focusLockPosition: Double?,
        var orientationLockMode: JsonOrientationLockMode?,
        var minimumTextLength: Int?,
        var maximumTextLength: Int?,
        var minFocusDistanceLock: Boolean?,
        var minimum1DBarcodesQuietZone: Int?,
        var stripCheckDigits: Boolean?,
        var successBeepEnabled: Boolean?,
        var topBarBackgroundColor: JsonColor?,
        var topBarButtonsColor: JsonColor?,
        var barcodeFormats: List<JsonBarcodeFormat>?,
        var useButtonsAllCaps: Boolean?,
        var replaceCancelButtonWithIcon: Boolean?,
        var cameraPreviewMode: JsonCameraPreviewMode?,
        var cameraZoomRange: JsonZoomRange?,
        var autoCancelTimeout: Int?,
        var gs1DecodingEnabled: Boolean?,
        var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm?,
        var lowPowerMode: Boolean?,
        var codeDensity: JsonCodeDensity?,
        var decodeStacks1D: Int?,
        var barcodeImageGenerationType: JsonBarcodeImageGenerationType?,
        var initialScanDelay: Double?,
        var delayAfterScan: Double?,
        var doubleTapToZoomEnabled: Boolean?,
        var pinchToZoomEnabled: Boolean?,
        var shouldAnimateZooming: Boolean?,
        var confirmationDialogConfiguration: JsonConfirmationDialogConfiguration?,
        var overlayConfiguration: JsonSelectionOverlayConfiguration?
)
