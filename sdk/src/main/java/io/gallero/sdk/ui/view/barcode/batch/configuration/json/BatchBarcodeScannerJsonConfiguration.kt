package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter.*
import kotlinx.parcelize.Parcelize

/**
 * Json configuration for the batch barcode scanner screen.
 */
@Parcelize
data class BatchBarcodeScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,

    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null,
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraZoomFactor: Double? = null,
    var cameraZoomRange: JsonZoomRange? = null,
    var cancelButtonTitle: String? = null,
    var engineMode: JsonEngineMode? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var flashEnabled: Boolean? = null,
    var touchToFocusEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var minimumTextLength: Int? = null,
    var maximumTextLength: Int? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var minFocusDistanceLock: Boolean? = null,
    var stripCheckDigits: Boolean? = null,
    var useIATA2OF5Checksum: Boolean? = null,
    var useCode11Checksum: Boolean? = null,
    var successBeepEnabled: Boolean? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var barcodeFormats: List<JsonBarcodeFormat>? = null,
    var useButtonsAllCaps: Boolean? = null,
    var gs1HandlingMode: JsonGs1HandlingMode? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null,
    var australiaPostCustomerFormat: JsonAustraliaPostCustomerFormat? = null,
    var lowPowerMode: Boolean? = null,
    var barcodesCountText: String? = null,
    var barcodesCountTextColor: JsonColor? = null,
    var clearButtonTitle: String? = null,
    var detailsActionColor: JsonColor? = null,
    var detailsBackgroundColor: JsonColor? = null,
    var detailsPrimaryColor: JsonColor? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var fetchingStateText: String? = null,
    var noBarcodesTitle: String? = null,
    var submitButtonTitle: String? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var autoCancelTimeout: Int? = null,
    var initialScanningDelay: Double? = null,
    var viewFinderEnabled: Boolean? = null,
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null,
) : Parcelable

// Lists the parameters that are set (non-null) in this configuration, in declaration order.
val BatchBarcodeScannerJsonConfiguration.iterator: List<BatchBarcodeScannerParameter>
    get() = listOfNotNull(
        if (version != null) Version else null,
        if (screen != null) Screen else null,
        if (acceptedDocumentFormats != null) AcceptedDocumentFormats else null,
        if (barcodesExtensionFilter != null) BarcodesExtensionFilter else null,
        if (cameraOverlayColor != null) CameraOverlayColor else null,
        if (cameraModule != null) CameraModule else null,
        if (cameraZoomFactor != null) CameraZoomFactor else null,
        if (cameraZoomRange != null) CameraZoomRange else null,
        if (cancelButtonTitle != null) CancelButtonTitle else null,
        if (engineMode != null) EngineMode else null,
        if (finderLineColor != null) FinderLineColor else null,
        if (finderLineWidth != null) FinderLineWidth else null,
        if (finderTextHint != null) FinderTextHint else null,
        if (finderTextHintColor != null) FinderTextHintColor else null,
        if (finderAspectRatio != null) FinderAspectRatio else null,
        if (flashEnabled != null) FlashEnabled else null,
        if (touchToFocusEnabled != null) TouchToFocusEnabled else null,
        if (orientationLockMode != null) OrientationLockMode else null,
        if (minimumTextLength != null) MinimumTextLength else null,
        if (maximumTextLength != null) MaximumTextLength else null,
        if (minimum1DBarcodesQuietZone != null) Minimum1DBarcodesQuietZone else null,
        if (minFocusDistanceLock != null) MinFocusDistanceLock else null,
        if (stripCheckDigits != null) StripCheckDigits else null,
        if (useIATA2OF5Checksum != null) UseIATA2OF5Checksum else null,
        if (useCode11Checksum != null) UseCode11Checksum else null,
        if (successBeepEnabled != null) SuccessBeepEnabled else null,
        if (topBarBackgroundColor != null) TopBarBackgroundColor else null,
        if (topBarButtonsColor != null) TopBarButtonsColor else null,
        if (topBarButtonsInactiveColor != null) TopBarButtonsInactiveColor else null,
        if (barcodeFormats != null) BarcodeFormats else null,
        if (useButtonsAllCaps != null) UseButtonsAllCaps else null,
        if (gs1HandlingMode != null) Gs1HandlingMode else null,
        if (msiPlesseyChecksumAlgorithm != null) MsiPlesseyChecksumAlgorithm else null,
        if (australiaPostCustomerFormat != null) AustraliaPostCustomerFormat else null,
        if (lowPowerMode != null) LowPowerMode else null,
        if (barcodesCountText != null) BarcodesCountText else null,
        if (barcodesCountTextColor != null) BarcodesCountTextColor else null,
        if (clearButtonTitle != null) ClearButtonTitle else null,
        if (detailsActionColor != null) DetailsActionColor else null,
        if (detailsBackgroundColor != null) DetailsBackgroundColor else null,
        if (detailsPrimaryColor != null) DetailsPrimaryColor else null,
        if (enableCameraButtonTitle != null) EnableCameraButtonTitle else null,
        if (enableCameraExplanationText != null) EnableCameraExplanationText else null,
        if (fetchingStateText != null) FetchingStateText else null,
        if (noBarcodesTitle != null) NoBarcodesTitle else null,
        if (submitButtonTitle != null) SubmitButtonTitle else null,
        if (replaceCancelButtonWithIcon != null) ReplaceCancelButtonWithIcon else null,
        if (cameraPreviewMode != null) CameraPreviewMode else null,
        if (autoCancelTimeout != null) AutoCancelTimeout else null,
        if (initialScanningDelay != null) InitialScanningDelay else null,
        if (viewFinderEnabled != null) ViewFinderEnabled else null,
        if (overlayConfiguration != null) OverlayConfiguration else null,
    )
