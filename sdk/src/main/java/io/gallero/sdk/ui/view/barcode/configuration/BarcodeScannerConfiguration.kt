/*
 * Holds the settings for the barcode scanner screen in two objects: params, a JSON-shaped
 * configuration, and nativeParams, which keeps values that never pass through JSON, such as a
 * filter class, an icon resource, the zoom ratio, the focus delay and the full checksum set.
 * Defaults come from a bundled asset that is parsed as a generic map, written back out and bound
 * to the typed configuration. fromJson lays a caller's JSON over those defaults first. The setters
 * then change params or nativeParams in place, turning SDK types into their JSON forms and
 * milliseconds into seconds.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * Both public ways of building an instance pass only params, so nativeParams always starts as a
 * fresh default object.
 */
class BarcodeScannerConfiguration private constructor(
    val params: BarcodeScannerJsonConfiguration,
    val nativeParams: BarcodeScannerNativeConfiguration = BarcodeScannerNativeConfiguration(),
) {
    /**
     * Uses the asset defaults unchanged, with no caller JSON merged in.
     */
    constructor() : this(getJsonConfig())

    companion object {
        // Name of the asset file that both loaders read through SapSingleton.context.
        private const val ASSET_FILE_JSON = "BarcodeScreen.json"

        // Loads the bundled default configuration and round-trips it through Gson
        private fun getJsonConfig(): BarcodeScannerJsonConfiguration {
            val gson = GsonHelper.prepareGson()
            return getJsonReader(SapSingleton.context, ASSET_FILE_JSON).use { reader ->
                val defaultJson: MutableMap<String, Any> = gson.fromJson(reader.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type)
                // The parsed map is serialized again, so GsonHelper's Gson binds the typed class
                // from that output rather than from the raw asset text.
                val fullJson = gson.toJson(defaultJson)
                gson.fromJson(fullJson, BarcodeScannerJsonConfiguration::class.java)
            }
        }

        // The input is parsed with the same map type as the defaults, so it must be a JSON object;
        // Gson fails on other top-level JSON.
        fun fromJson(input: String): BarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            return getJsonReader(SapSingleton.context, ASSET_FILE_JSON).use { reader ->
                val defaultConfiguration: MutableMap<String, Any> = gson.fromJson(reader.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type)
                val configuration: MutableMap<String, Any> = gson.fromJson(input, object : TypeToken<MutableMap<String, Any>>() {}.type)
                // Merge the given values into the defaults
                updateParameters(configuration, defaultConfiguration)
                // The result is built from defaultConfiguration, not from configuration, so a
                // caller's value counts only if updateParameters writes it into that map.
                val fixedJson = gson.toJson(defaultConfiguration)
                // Native-only settings cannot come from the JSON input; they stay at their
                // defaults until a setter changes them.
                BarcodeScannerConfiguration(gson.fromJson(fixedJson, BarcodeScannerJsonConfiguration::class.java))
            }
        }
    }

    fun setDelayAfterFocusCompleteMs(delay: Long) { nativeParams.delayAfterFocusCompleteMs = delay }
    /**
     * Stored in seconds, e.g. 1500 ms becomes 1500.0 / 1000 = 1.5.
     */
    fun setDelayAfterScanMs(milliseconds: Long) { params.delayAfterScan = milliseconds.toDouble() / 1000 }
    fun setConfirmationDialogConfiguration(configuration: BarcodeConfirmationDialogConfiguration) { params.confirmationDialogConfiguration = configuration.toJsonV1() }
    /**
     * Only the filter's class is kept, not the instance passed in, so any state held by that
     * instance is lost.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) { nativeParams.barcodeFilter = barcodeFilter.javaClass }
    /**
     * Formats whose toJsonV1 gives null are dropped, so the stored list can be shorter than the
     * input or empty.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) { params.barcodeFormats = barcodeFormat.mapNotNull { it.toJsonV1() } }
    fun setEngineMode(engineMode: BarcodeScannerEngineMode) { params.engineMode = engineMode.toJsonV1() }
    fun setExtractedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) { params.acceptedDocumentFormats = documentFormats.mapNotNull { it.toJsonV1() } }
    fun setFlashEnabled(flashEnabled: Boolean) { params.flashEnabled = flashEnabled }
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) { params.orientationLockMode = cameraOrientationMode.toJson() }
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) { params.successBeepEnabled = successBeepEnabled }
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) { params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor() }
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) { params.topBarButtonsColor = topBarButtonsColor.toJsonColor() }
    /**
     * The inactive colour is written to flashButtonInactiveColor, not to a top-bar field.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) { params.flashButtonInactiveColor = topBarButtonsInactiveColor.toJsonColor() }
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) { params.cameraOverlayColor = cameraOverlayColor.toJsonColor() }
    fun setViewFinderEnabled(viewFinderEnabled: Boolean) { params.viewFinderEnabled = viewFinderEnabled }
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) { params.finderAspectRatio = JsonAspectRatio(finderAspectRatio.width, finderAspectRatio.height) }
    /**
     * Converts the width using the display density, e.g. 6 at densityDpi 480 gives 6 / (480 / 160) =
     * 2.0. If the context is null, the width becomes null.
     */
    fun setFinderLineWidth(finderLineWidth: Int) { params.finderLineWidth = SapSingleton.context?.run { (finderLineWidth / (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt().toDouble() } }
    fun setFinderLineColor(@ColorInt finderLineColor: Int) { params.finderLineColor = finderLineColor.toJsonColor() }
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) { params.finderTextHintColor = finderTextHintColor.toJsonColor() }
    fun setUseButtonsAllCaps(allCaps: Boolean) { params.useButtonsAllCaps = allCaps }
    /**
     * Stored as whole seconds with no unit conversion, unlike the millisecond delay setters.
     */
    fun setAutoCancelTimeout(seconds: Int) { params.autoCancelTimeout = seconds }
    /**
     * The exact ratio lives in nativeParams, while the allowed range set below goes into params.
     */
    fun setCameraZoomRatio(zoomFactor: Float) { nativeParams.cameraZoomRatio = zoomFactor }
    fun setCameraZoomRange(zoomRange: ZoomRange) { params.cameraZoomRange = zoomRange.toJson() }
    fun setCameraModule(cameraModule: CameraModule) { params.cameraModule = cameraModule.toJson() }
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) { params.cameraPreviewMode = cameraPreviewMode.toJson() }
    fun setMinFocusDistanceLock(lock: Boolean) { params.minFocusDistanceLock = lock }
    fun setCancelButtonTitle(cancelButtonTitle: String) { params.cancelButtonTitle = cancelButtonTitle }
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) { nativeParams.cancelButtonIcon = cancelButtonIcon }
    fun setFinderTextHint(finderTextHint: String) { params.finderTextHint = finderTextHint }
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) { params.enableCameraExplanationText = enableCameraExplanationText }
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) { params.enableCameraButtonTitle = enableCameraButtonTitle }
    /**
     * Copies every field of the additional configuration at call time; later changes to that
     * object do not reach this configuration.
     */
    fun setAdditionalScanningParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        params.minimumTextLength = additionalConfiguration.minimumTextLength
        params.maximumTextLength = additionalConfiguration.maximumTextLength
        params.minimum1DBarcodesQuietZone = additionalConfiguration.minimum1DQuietZoneSize
        params.gs1HandlingMode = additionalConfiguration.gs1HandlingMode.toJsonV1()
        // nativeParams keeps the whole set of checksum algorithms.
        nativeParams.msiPlesseyChecksumAlgorithms = additionalConfiguration.msiPlesseyChecksumAlgorithms.map { it }.toSet()
        // The JSON field holds at most one algorithm, the first one the collection yields, and
        // becomes null when the collection is empty.
        params.msiPlesseyChecksumAlgorithm = additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJsonV1()
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
        params.useIATA2OF5Checksum = additionalConfiguration.useIata2Of5Checksum
        params.useCode11Checksum = additionalConfiguration.useCode11Checksum
        params.australiaPostCustomerFormat = additionalConfiguration.australiaPostCustomerFormat.toJsonV1()
    }

    /**
     * The overlay settings are converted to their JSON form when this is called, so the stored
     * value reflects the object as it was at that moment.
     */
    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) { params.overlayConfiguration = configuration.toJsonV1() }
    /**
     * Converted to seconds like the delay after a scan, e.g. 500 ms becomes 0.5.
     */
    fun setInitialScanDelayMs(milliseconds: Long) { params.initialScanningDelay = milliseconds.toDouble() / 1000 }
    fun setTouchToFocusEnabled(enabled: Boolean) { params.touchToFocusEnabled = enabled }
}
