/*
 * Holds the check scanner screen's JSON-style settings in one Parcelable data class and derives
 * from it the list of parameters the caller actually gave. BaseCheckScannerActivity reads this
 * object from the CUSTOM_CONFIGURATION bundle of its intent and passes it, with the optional
 * native configuration, to CheckScannerConfigurationHelper.setConfiguration. The two iterator
 * properties turn non-null fields into CheckScannerParameter and CheckUserGuidanceStringsParameter
 * values. The nested userGuidanceStringValues object counts as one parameter in the top-level
 * list. Its individual strings are listed only by the second property.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and reading for every primary-constructor property, which
 * lets this object travel inside the intent bundle. Every field is nullable and defaults to null,
 * so a caller sets only what it needs and a null field is simply absent from iterator. For
 * example, a configuration with only flashEnabled = false and finderLineWidth = 2.0 yields
 * [FinderLineWidth, FlashEnabled]. FinderLineWidth comes first because iterator follows its own
 * line order, not the order the caller set the fields. The properties are var, so a caller can
 * fill an instance step by step before it is parceled.
 */
@Parcelize
data class CheckScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var acceptedCheckStandards: List<CheckStandard>? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var captureHighResolutionImage: Boolean? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderAspectRatio: JsonAspectRatio? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var userGuidanceBackgroundColor: JsonColor? = null,
    var userGuidanceTextColor: JsonColor? = null,
    var userGuidanceStringValues: JsonCheckUserGuidanceStrings? = null,
    var useButtonsAllCaps: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
) : Parcelable

/**
 * Lists only the parameters whose field is non-null, in the order written here. Any non-null
 * value, including false or zero, counts as set. A configuration with nothing set yields an empty
 * list. A new field needs its own line here, or it is never listed.
 */
val CheckScannerJsonConfiguration.iterator: List<CheckScannerParameter>
    get() =
    listOfNotNull(
            version?.let { CheckScannerParameter.Version },
            screen?.let { CheckScannerParameter.Screen },
            acceptedCheckStandards?.let { CheckScannerParameter.AcceptedCheckStandards },
            cameraModule?.let { CheckScannerParameter.CameraModule },
            cameraOverlayColor?.let { CheckScannerParameter.CameraOverlayColor },
            cancelButtonTitle?.let { CheckScannerParameter.CancelButtonTitle },
            captureHighResolutionImage?.let { CheckScannerParameter.CaptureHighResolutionImage },
            enableCameraButtonTitle?.let { CheckScannerParameter.EnableCameraButtonTitle },
            enableCameraExplanationText?.let { CheckScannerParameter.EnableCameraExplanationText },
            finderAspectRatio?.let { CheckScannerParameter.FinderAspectRatio },
            finderLineColor?.let { CheckScannerParameter.FinderLineColor },
            finderLineWidth?.let { CheckScannerParameter.FinderLineWidth },
            flashEnabled?.let { CheckScannerParameter.FlashEnabled },
            orientationLockMode?.let { CheckScannerParameter.OrientationLockMode },
            topBarBackgroundColor?.let { CheckScannerParameter.TopBarBackgroundColor },
            topBarButtonsActiveColor?.let { CheckScannerParameter.TopBarButtonsActiveColor },
            topBarButtonsInactiveColor?.let { CheckScannerParameter.TopBarButtonsInactiveColor },
            userGuidanceBackgroundColor?.let { CheckScannerParameter.UserGuidanceBackgroundColor },
            userGuidanceTextColor?.let { CheckScannerParameter.UserGuidanceTextColor },
            userGuidanceStringValues?.let { CheckScannerParameter.UserGuidanceStringValues },
            useButtonsAllCaps?.let { CheckScannerParameter.UseButtonsAllCaps },
            cameraPreviewMode?.let { CheckScannerParameter.CameraPreviewMode },
            touchToFocusEnabled?.let { CheckScannerParameter.TouchToFocusEnabled }
    )

/**
 * Same rule for guidance strings: a null string is left out, and any other value is listed. With
 * no strings set, the list is empty.
 */
val JsonCheckUserGuidanceStrings.iterator: List<CheckUserGuidanceStringsParameter>
    get() =
        listOfNotNull(
                startScanning?.let { CheckUserGuidanceStringsParameter.StartScanning },
                scanning?.let { CheckUserGuidanceStringsParameter.Scanning },
                energySaving?.let { CheckUserGuidanceStringsParameter.EnergySaving },
                capturing?.let { CheckUserGuidanceStringsParameter.Capturing },
                processing?.let { CheckUserGuidanceStringsParameter.Processing }
        )
