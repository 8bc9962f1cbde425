package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeImageGenerationType
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonConfirmationDialogConfiguration
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraZoomFactor: Double? = null,
    var cancelButtonTitle: String? = null,
    var engineMode: JsonEngineMode? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashButtonInactiveColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var touchToFocusEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var stripCheckDigits: Boolean? = null,
    var useIATA2OF5Checksum: Boolean? = null,
    var useCode11Checksum: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsColor: JsonColor? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var autoCancelTimeout: Int? = null,
    var gs1HandlingMode: JsonGs1HandlingMode? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    var australiaPostCustomerFormat: JsonAustraliaPostCustomerFormat? = null,
    var lowPowerMode: Boolean? = null,
    var barcodeImageGenerationType: JsonBarcodeImageGenerationType? = null,
    var initialScanningDelay: Double? = null,
    var delayAfterScan: Double? = null,
    var viewFinderEnabled: Boolean? = null,
    var confirmationDialogConfiguration: JsonConfirmationDialogConfiguration? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null
) : Parcelable
