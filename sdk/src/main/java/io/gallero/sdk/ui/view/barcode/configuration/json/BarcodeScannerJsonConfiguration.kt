/*
 * Holds the barcode screen settings in their JSON form and reports which of them are set. Every
 * field is a nullable var defaulting to null, so null means not set. Gson fills the class from the
 * asset defaults, merged with the caller's JSON in fromJson, and keys absent from both stay null.
 * The setters of BarcodeScannerConfiguration then overwrite single fields in place. getIterator
 * reads the fields when it is called and turns each non-null one into its BarcodeScannerParameter.
 * The timing fields hold seconds as those setters write them, so setDelayAfterScanMs(1500) leaves
 * delayAfterScan at 1.5.
 */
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

/**
 * Builds the list of parameters that are set on this configuration, in the fixed order written
 * below. Each takeIf returns its parameter object when the field is non-null and null otherwise,
 * and listOfNotNull drops the nulls. A field holding false, zero or an empty string still counts
 * as set, so its parameter is included. If every field is null, the result is an empty list. Each
 * parameter appears at most once, because each is listed once. The fields are read when this is
 * called, so later changes to the configuration are not reflected in a list that was already
 * returned. A new configuration field is left out of the result until a matching entry is added
 * here.
 */
fun BarcodeScannerJsonConfiguration.getIterator(): List<BarcodeScannerParameter> = listOfNotNull(
            BarcodeScannerParameter.Version.takeIf { version != null },
            BarcodeScannerParameter.Screen.takeIf { screen != null },
            BarcodeScannerParameter.AcceptedDocumentFormats.takeIf { acceptedDocumentFormats != null },
            BarcodeScannerParameter.BarcodesExtensionFilter.takeIf { barcodesExtensionFilter != null },
            BarcodeScannerParameter.CameraOverlayColor.takeIf { cameraOverlayColor != null },
            BarcodeScannerParameter.CameraModule.takeIf { cameraModule != null },
            BarcodeScannerParameter.CameraZoomFactor.takeIf { cameraZoomFactor != null },
            BarcodeScannerParameter.CancelButtonTitle.takeIf { cancelButtonTitle != null },
            BarcodeScannerParameter.EngineMode.takeIf { engineMode != null },
            BarcodeScannerParameter.EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
            BarcodeScannerParameter.EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
            BarcodeScannerParameter.FinderLineColor.takeIf { finderLineColor != null },
            BarcodeScannerParameter.FinderLineWidth.takeIf { finderLineWidth != null },
            BarcodeScannerParameter.FinderTextHint.takeIf { finderTextHint != null },
            BarcodeScannerParameter.FinderTextHintColor.takeIf { finderTextHintColor != null },
            BarcodeScannerParameter.FinderAspectRatio.takeIf { finderAspectRatio != null },
            BarcodeScannerParameter.FlashButtonInactiveColor.takeIf { flashButtonInactiveColor != null },
            BarcodeScannerParameter.FlashEnabled.takeIf { flashEnabled != null },
            BarcodeScannerParameter.TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
            BarcodeScannerParameter.OrientationLockMode.takeIf { orientationLockMode != null },
            BarcodeScannerParameter.MinimumTextLength.takeIf { minimumTextLength != null },
            BarcodeScannerParameter.MaximumTextLength.takeIf { maximumTextLength != null },
            BarcodeScannerParameter.MinFocusDistanceLock.takeIf { minFocusDistanceLock != null },
            BarcodeScannerParameter.Minimum1DBarcodesQuietZone.takeIf { minimum1DBarcodesQuietZone != null },
            BarcodeScannerParameter.StripCheckDigits.takeIf { stripCheckDigits != null },
            BarcodeScannerParameter.UseIATA2OF5Checksum.takeIf { useIATA2OF5Checksum != null },
            BarcodeScannerParameter.UseCode11Checksum.takeIf { useCode11Checksum != null },
            BarcodeScannerParameter.SuccessBeepEnabled.takeIf { successBeepEnabled != null },
            BarcodeScannerParameter.TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
            BarcodeScannerParameter.TopBarButtonsColor.takeIf { topBarButtonsColor != null },
            BarcodeScannerParameter.BarcodeFormats.takeIf { barcodeFormats != null },
            BarcodeScannerParameter.UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
            BarcodeScannerParameter.ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
            BarcodeScannerParameter.CameraPreviewMode.takeIf { cameraPreviewMode != null },
            BarcodeScannerParameter.CameraZoomRange.takeIf { cameraZoomRange != null },
            BarcodeScannerParameter.AutoCancelTimeout.takeIf { autoCancelTimeout != null },
            BarcodeScannerParameter.Gs1HandlingMode.takeIf { gs1HandlingMode != null },
            BarcodeScannerParameter.MsiPlesseyChecksumAlgorithm.takeIf { msiPlesseyChecksumAlgorithm != null },
            BarcodeScannerParameter.AustraliaPostCustomerFormat.takeIf { australiaPostCustomerFormat != null },
            BarcodeScannerParameter.LowPowerMode.takeIf { lowPowerMode != null },
            BarcodeScannerParameter.BarcodeImageGenerationType.takeIf { barcodeImageGenerationType != null },
            BarcodeScannerParameter.InitialScanningDelay.takeIf { initialScanningDelay != null },
            BarcodeScannerParameter.DelayAfterScan.takeIf { delayAfterScan != null },
            BarcodeScannerParameter.ViewFinderEnabled.takeIf { viewFinderEnabled != null },
            BarcodeScannerParameter.ConfirmationDialogConfiguration.takeIf { confirmationDialogConfiguration != null },
            BarcodeScannerParameter.OverlayConfiguration.takeIf { overlayConfiguration != null }
        )
