/*
 * Holds a flat set of scanner, camera, text and color settings as one mutable record with every
 * property nullable, so a caller can set any subset and leave the rest null; the file has no logic
 * that reads, checks or fills in these values.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonCodeDensity
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange

/**
 * As a data class it gets equals, hashCode, toString, copy and componentN from these constructor
 * properties, so two instances with equal values compare equal. No parameter has a default, so
 * every construction must pass each argument, null included. Every property is a var, so an
 * instance can change after it is shared, and that also changes its hashCode while it is a key in
 * a hash-based map or set. Nothing here checks pairs such as minimumTextLength against
 * maximumTextLength, or zoom values, so whatever reads them must handle null and out-of-range
 * numbers.
 */
data class BatchBarcodeScannerJsonConfiguration(
    var version: String?,
    var screen: String?,
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>?,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter?,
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
    var finderAspectRatio: JsonAspectRatio?,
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
    var replaceCancelButtonWithIcon: Boolean?,
    var cameraPreviewMode: JsonCameraPreviewMode?,
    var autoCancelTimeout: Int?,
    var initialScanDelay: Double?,
    var viewFinderEnabled: Boolean?,
    var overlayConfiguration: JsonSelectionOverlayConfiguration?,
) {

}
