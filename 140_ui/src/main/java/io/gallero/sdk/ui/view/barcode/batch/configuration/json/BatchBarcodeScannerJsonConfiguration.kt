/*
 * Holds the settings for a batch barcode scanner screen as one flat record of optional values,
 * with no logic of its own. The values cover the camera and zoom, the finder's look, the top bar
 * and its buttons, barcode decoding options, the texts and colors of the scanned-codes details
 * view, timing, and a selection overlay. Enums, colors, zoom ranges and the overlay use the
 * Json-prefixed types from the shared configuration json package.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonFinderAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange

/**
 * Every property is a nullable var with no default, so the constructor needs all arguments, and a
 * null passed in is kept as is. No property is checked: minimumTextLength may exceed
 * maximumTextLength, and numbers such as zoom factor or timeout are not bounded. Being a data
 * class, equals, hashCode, toString and copy use all properties, and copy shares the same list and
 * nested objects rather than duplicating them. Reassigning a property after using the object as a
 * hash key changes its hash code.
 */
data class BatchBarcodeScannerJsonConfiguration(
    var version: String?,
    var screen: String?,

    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>?,
    var cameraOverlayColor: JsonColor?,
    var cameraModule: JsonCameraModule?,
    var cameraZoomFactor: Double?,
    var cameraZoomRange: JsonZoomRange?,
    var cancelButtonHidden: Boolean?,
    var cancelButtonTitle: String?,
    var doubleTapToZoomEnabled: Boolean?,
    var pinchToZoomEnabled: Boolean?,
    var shouldAnimateZooming: Boolean?,
    var engineMode: JsonEngineMode?,
    var finderLineColor: JsonColor?,
    var finderLineWidth: Double?,
    var finderTextHint: String?,
    var finderTextHintColor: JsonColor?,
    var finderAspectRatio: JsonFinderAspectRatio?,
    var flashButtonHidden: Boolean?,
    var flashButtonTitle: String?,
    var flashEnabled: Boolean?,
    var focusLockEnabled: Boolean?,
    var focusLockPosition: Double?,
    var orientationLockMode: JsonOrientationLockMode?,
    var minimumTextLength: Int?,
    var maximumTextLength: Int?,
    var minimum1DBarcodesQuietZone: Int?,
    var minFocusDistanceLock: Boolean?,
    var stripCheckDigits: Boolean?,
    var successBeepEnabled: Boolean?,
    var topBarBackgroundColor: JsonColor?,
    var topBarButtonsColor: JsonColor?,
    var topBarButtonsInactiveColor: JsonColor?,

    var barcodeFormats: List<JsonBarcodeFormat>?,
    var useButtonsAllCaps: Boolean?,
    var gs1DecodingEnabled: Boolean?,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm?,
    var lowPowerMode: Boolean?,
    var barcodesCountText: String?,
    var barcodesCountTextColor: JsonColor?,
    var clearButtonTitle: String?,
    var detailsActionColor: JsonColor?,
    var detailsBackgroundColor: JsonColor?,
    var detailsPrimaryColor: JsonColor?,
    var deleteButtonTitle: String?,
    var enableCameraButtonTitle: String?,
    var enableCameraExplanationText: String?,
    var fetchingStateText: String?,
    var noBarcodesTitle: String?,
    var submitButtonTitle: String?,
    var codeDensity: JsonCodeDensity?,
    var decodeStacks1D: Int?,
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,

    var autoCancelTimeout: Int?,
    var initialScanDelay: Double?,
    var overlayConfiguration: JsonSelectionOverlayConfiguration?
)
