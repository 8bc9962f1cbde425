/*
 * Holds a health insurance card scanner screen configuration in which every setting is nullable,
 * so null means the setting was not given, and reports which settings were given. The data class
 * is Parcelable through @Parcelize, and two extension properties named iterator turn it into lists
 * of parameter entries. Each property checks its fields in declaration order and, through
 * listOfNotNull, keeps one entry per non-null field and drops the rest. The first covers the
 * top-level fields. It lists recognizerParameters only as one RecognizerParameters entry, and the
 * second property on that nested object lists its own set fields. Both properties rebuild their
 * list on every read, so they reflect the current var values. For example, if only version is set
 * and flashEnabled is false, the first list is [Version, FlashEnabled], because false is non-null
 * and still counts as set.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthInsuranceCardScannerJsonConfiguration(
    var version: String? = null,
    var screen: String? = null,
    var cameraModule: JsonCameraModule? = null,
    var cameraOverlayColor: JsonColor? = null,
    var cancelButtonTitle: String? = null,
    var detectionStatusFailedDetectionText: String? = null,
    var detectionStatusFailedValidationText: String? = null,
    var detectionStatusSuccessText: String? = null,
    var enableCameraButtonTitle: String? = null,
    var enableCameraExplanationText: String? = null,
    var finderLineColor: JsonColor? = null,
    var finderLineWidth: Double? = null,
    var finderTextHint: String? = null,
    var finderTextHintColor: JsonColor? = null,
    var flashEnabled: Boolean? = null,
    var orientationLockMode: JsonOrientationLockMode? = null,
    var topBarBackgroundColor: JsonColor? = null,
    var topBarButtonsActiveColor: JsonColor? = null,
    var topBarButtonsInactiveColor: JsonColor? = null,
    var useButtonsAllCaps: Boolean? = null,
    var replaceCancelButtonWithIcon: Boolean? = null,
    var cameraPreviewMode: JsonCameraPreviewMode? = null,
    var touchToFocusEnabled: Boolean? = null,
    var recognizerParameters: JsonHealthInsuranceCardRecognizerParameters? = null,
) : Parcelable

/***
 * Lists the parameters that are set (non-null) in this configuration,
 * in declaration order.
 */
val HealthInsuranceCardScannerJsonConfiguration.iterator: List<HealthInsuranceCardScannerParameter>
    get() = listOfNotNull(
        version?.let { HealthInsuranceCardScannerParameter.Version },
        screen?.let { HealthInsuranceCardScannerParameter.Screen },
        cameraModule?.let { HealthInsuranceCardScannerParameter.CameraModule },
        cameraOverlayColor?.let { HealthInsuranceCardScannerParameter.CameraOverlayColor },
        cancelButtonTitle?.let { HealthInsuranceCardScannerParameter.CancelButtonTitle },
        detectionStatusFailedDetectionText?.let { HealthInsuranceCardScannerParameter.DetectionStatusFailedDetectionText },
        detectionStatusFailedValidationText?.let { HealthInsuranceCardScannerParameter.DetectionStatusFailedValidationText },
        detectionStatusSuccessText?.let { HealthInsuranceCardScannerParameter.DetectionStatusSuccessText },
        enableCameraButtonTitle?.let { HealthInsuranceCardScannerParameter.EnableCameraButtonTitle },
        enableCameraExplanationText?.let { HealthInsuranceCardScannerParameter.EnableCameraExplanationText },
        finderLineColor?.let { HealthInsuranceCardScannerParameter.FinderLineColor },
        finderLineWidth?.let { HealthInsuranceCardScannerParameter.FinderLineWidth },
        finderTextHint?.let { HealthInsuranceCardScannerParameter.FinderTextHint },
        finderTextHintColor?.let { HealthInsuranceCardScannerParameter.FinderTextHintColor },
        flashEnabled?.let { HealthInsuranceCardScannerParameter.FlashEnabled },
        orientationLockMode?.let { HealthInsuranceCardScannerParameter.OrientationLockMode },
        topBarBackgroundColor?.let { HealthInsuranceCardScannerParameter.TopBarBackgroundColor },
        topBarButtonsActiveColor?.let { HealthInsuranceCardScannerParameter.TopBarButtonsActiveColor },
        topBarButtonsInactiveColor?.let { HealthInsuranceCardScannerParameter.TopBarButtonsInactiveColor },
        useButtonsAllCaps?.let { HealthInsuranceCardScannerParameter.UseButtonsAllCaps },
        replaceCancelButtonWithIcon?.let { HealthInsuranceCardScannerParameter.ReplaceCancelButtonWithIcon },
        cameraPreviewMode?.let { HealthInsuranceCardScannerParameter.CameraPreviewMode },
        touchToFocusEnabled?.let { HealthInsuranceCardScannerParameter.TouchToFocusEnabled },
        recognizerParameters?.let { HealthInsuranceCardScannerParameter.RecognizerParameters }
    )

/***
 * Lists the recognizer parameters that are set (non-null),
 * in declaration order.
 */
val JsonHealthInsuranceCardRecognizerParameters.iterator: List<HealthInsuranceCardRecognizerParametersParameter>
    get() = listOfNotNull(
        acceptedCountries?.let { HealthInsuranceCardRecognizerParametersParameter.AcceptedCountries },
        minBirthYear?.let { HealthInsuranceCardRecognizerParametersParameter.MinBirthYear },
        maxBirthYear?.let { HealthInsuranceCardRecognizerParametersParameter.MaxBirthYear },
        minExpirationYear?.let { HealthInsuranceCardRecognizerParametersParameter.MinExpirationYear },
        maxExpirationYear?.let { HealthInsuranceCardRecognizerParametersParameter.MaxExpirationYear },
        maxCountryDetectionAttempts?.let { HealthInsuranceCardRecognizerParametersParameter.MaxCountryDetectionAttempts },
        maxAccumulatedFrameCount?.let { HealthInsuranceCardRecognizerParametersParameter.MaxAccumulatedFrameCount },
        minEqualFrameCount?.let { HealthInsuranceCardRecognizerParametersParameter.MinEqualFrameCount }
    )
