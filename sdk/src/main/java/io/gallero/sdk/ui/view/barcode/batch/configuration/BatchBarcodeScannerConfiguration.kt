/*
 * Assembles the settings for a batch barcode scanning screen in two parts: a parameter object that
 * is mapped to and from JSON, and a native object for values kept outside JSON, such as class
 * references, a checksum set and raw numbers. Each setter writes one field, converting platform
 * values like color ints, enums, pixel widths and milliseconds into their JSON forms with the
 * toJson, toJsonV1 and toJsonColor helpers. Defaults come from the bundled BatchBarcodeScreen.json
 * asset, read with the context held by SapSingleton. fromJson lays the caller's JSON over those
 * defaults before mapping the result to the parameter type.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.io.readText
import kotlin.math.roundToInt

/**
 * The primary constructor is private, so an instance is built either from the asset defaults or
 * through fromJson. Both objects are public vals that the setters change in place, so later setter
 * calls overwrite earlier ones.
 */
class BatchBarcodeScannerConfiguration private constructor(
        val params: BatchBarcodeScannerJsonConfiguration,
        val nativeParams: BatchBarcodeScannerNativeConfiguration = BatchBarcodeScannerNativeConfiguration()
) {
    /**
     * Reads and parses the asset file again on every call, so each configuration gets its own
     * parameter object.
     */
    constructor() : this(loadDefaultJsonConfig())

    fun setClearButtonTitle(clearButtonTitle: String) { params.clearButtonTitle = clearButtonTitle }

    fun setNoBarcodesTitle(noBarcodesTitle: String) { params.noBarcodesTitle = noBarcodesTitle }

    fun setSubmitButtonTitle(submitButtonTitle: String) { params.submitButtonTitle = submitButtonTitle }

    /**
     * Color ints go through toJsonColor, so the stored field holds the JSON color form rather than
     * the int. The other color setters below work the same way.
     */
    fun setDetailsBackgroundColor(color: Int) { params.detailsBackgroundColor = color.toJsonColor() }

    fun setDetailsPrimaryColor(color: Int) { params.detailsPrimaryColor = color.toJsonColor() }

    fun setDetailsActionColor(color: Int) { params.detailsActionColor = color.toJsonColor() }

    fun setBarcodesCountText(placeholder: String) { params.barcodesCountText = placeholder }

    fun setBarcodesCountTextColor(color: Int) { params.barcodesCountTextColor = color.toJsonColor() }

    fun setFetchingStateText(text: String) {
        params.fetchingStateText = text
    }

    /**
     * Only the filter's class is stored, not the instance passed in, so any state held by that
     * instance is not part of the configuration.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) { nativeParams.barcodeFilter = barcodeFilter::class.java }

    /**
     * mapNotNull drops any format whose toJsonV1 gives null. An empty list is stored as an empty
     * list, not null.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) { params.barcodeFormats = barcodeFormat.mapNotNull { it.toJsonV1() } }

    /**
     * As with the barcode filter, only the mapper's class is kept.
     */
    fun setFormattedBarcodeDataMapper(dataMapper: FormattedBarcodeDataMapper) { nativeParams.formattedDataMapper = dataMapper::class.java }

    /**
     * The interval is held in the native object and is not written to the JSON parameters.
     */
    fun setSuccessfulScanningInterval(scanningIntervalInMs: Long) { nativeParams.successfulScanningInterval = scanningIntervalInMs }

    fun setEngineMode(engineMode: BarcodeScannerEngineMode) { params.engineMode = engineMode.toJsonV1() }

    /**
     * Document formats whose toJsonV1 gives null are dropped, just as with barcode formats.
     */
    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) { params.acceptedDocumentFormats = documentFormats.mapNotNull { it.toJsonV1() } }

    fun setFlashEnabled(flashEnabled: Boolean) { params.flashEnabled = flashEnabled }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) { params.orientationLockMode = cameraOrientationMode.toJson() }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) { params.successBeepEnabled = successBeepEnabled }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) { params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor() }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) { params.topBarButtonsColor = topBarButtonsColor.toJsonColor() }

    fun setTopBarButtonsInactiveColor(
            @ColorInt topBarButtonsInactiveColor: Int
    ) { params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor() }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) { params.cameraOverlayColor = cameraOverlayColor.toJsonColor() }

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) { params.viewFinderEnabled = viewFinderEnabled }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) { params.finderAspectRatio = finderAspectRatio.toJsonV1() }

    /**
     * The divisor is the display density, so 6 px at a density of 3 becomes 6 /
     * 3 = 2. Without an application context the value passed on is null.
     */
    fun setFinderLineWidth(finderLineWidth: Int) { params.finderLineWidth = 
                    SapSingleton.context?.let {
                        // Pixels to density-independent pixels
                        (finderLineWidth / it.resources.displayMetrics.density).roundToInt()
                    }?.toDouble()
             }

    /**
     * The other finder setters have no density conversion and store their values as given or as
     * JSON colors.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) { params.finderLineColor = finderLineColor.toJsonColor() }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) { params.finderTextHintColor = finderTextHintColor.toJsonColor() }

    fun setUseButtonsAllCaps(allCaps: Boolean) { params.useButtonsAllCaps = allCaps }

    /**
     * The value is stored as passed, in seconds, without conversion.
     */
    fun setAutoCancelTimeout(seconds: Int) { params.autoCancelTimeout = seconds }

    /**
     * The ratio lives in the native object, while the zoom range below is written to the JSON
     * parameters.
     */
    fun setCameraZoomRatio(zoomRatio: Float) {
        nativeParams.cameraZoomRatio = zoomRatio
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) { params.cameraZoomRange = zoomRange.toJson() }

    fun setCameraModule(cameraModule: CameraModule) { params.cameraModule = cameraModule.toJson() }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) { params.cameraPreviewMode = cameraPreviewMode.toJson() }

    fun setMinFocusDistanceLock(lock: Boolean) { params.minFocusDistanceLock = lock }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    /**
     * The drawable resource id is held in the native object, while the cancel button title above
     * goes into the JSON parameters.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.finderTextHint = finderTextHint
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    /**
     * Copies the values one field at a time from the additional configuration into the two
     * objects. Fields not listed here keep their earlier values.
     */
    fun setAdditionalScanningParameters(
            additionalConfiguration: BarcodeScannerAdditionalConfiguration
    ) {
        params.minimumTextLength = 
                additionalConfiguration.minimumTextLength
        
        params.maximumTextLength = 
                additionalConfiguration.maximumTextLength
        
        params.minimum1DBarcodesQuietZone = 
                additionalConfiguration.minimum1DQuietZoneSize
        
        params.gs1HandlingMode = 
                additionalConfiguration.gs1HandlingMode.toJsonV1()
        
        // The native object keeps every algorithm, and toSet collapses any duplicates.
        nativeParams.msiPlesseyChecksumAlgorithms = 
                additionalConfiguration.msiPlesseyChecksumAlgorithms.toSet()
        
        // The JSON side holds only the first algorithm, and an empty list gives null. For example,
        // the list [A, B, A] gives the native set {A, B} and JSON value A.
        params.msiPlesseyChecksumAlgorithm = 
                additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJsonV1()
        
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
        params.useIATA2OF5Checksum = additionalConfiguration.useIata2Of5Checksum
        params.useCode11Checksum = additionalConfiguration.useCode11Checksum
        params.australiaPostCustomerFormat = additionalConfiguration.australiaPostCustomerFormat.toJsonV1()
    }

    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) { params.overlayConfiguration = configuration.toJsonV1() }

    /**
     * Converts milliseconds to fractional seconds, so 1500 becomes 1.5 and 250 becomes 0.25.
     */
    fun setInitialScanDelayMs(milliseconds: Long) { params.initialScanningDelay = milliseconds / 1000.0 }

    fun setTouchToFocusEnabled(enabled: Boolean) { params.touchToFocusEnabled = enabled }

    companion object {
        private const val ASSET_FILE_JSON = "BatchBarcodeScreen.json"

        /**
         * Parses both the asset defaults and the caller's JSON into maps, merges them, then maps
         * the result to the typed parameters. Keys the caller leaves out keep their asset values.
         */
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // use closes the asset reader once the block returns, including when parsing throws.
            val jsonConfig = getJsonReader(SapSingleton.context, ASSET_FILE_JSON)
                    .use {
                        val defaultConfig = gson.fromJson<MutableMap<String, Any>>(
                                it.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type
                        )
                        val userConfig = gson.fromJson<Map<String, Any>>(
                                input, object : TypeToken<Map<String, Any>>() {}.type
                        )
                        // The map serialised next is defaultConfig, so caller values reach the
                        // result only through updateParameters writing them into that mutable map.
                        updateParameters(userConfig, defaultConfig)
                        // Going from map to JSON text and back lets Gson fill the typed parameter
                        // class from the merged map.
                        gson.fromJson(
                                gson.toJson(defaultConfig),
                                BatchBarcodeScannerJsonConfiguration::class.java
                        )
                    }

            // No native settings come from JSON, so the result starts with a fresh default native
            // object.
            return BatchBarcodeScannerConfiguration(jsonConfig)
        }

        /**
         * Follows the same route as fromJson, with the same map-to-JSON-to-type steps, but merges
         * nothing. The map type allows null values.
         */
        private fun loadDefaultJsonConfig() = GsonHelper.prepareGson().let { gson ->
            getJsonReader(SapSingleton.context, ASSET_FILE_JSON).use { jsonReader ->
                val defaultsMap = gson.fromJson<Map<String, Any?>>(
                        jsonReader.readText(), object : TypeToken<Map<String, Any?>>() {}.type
                )
                gson.fromJson(
                        gson.toJson(defaultsMap), BatchBarcodeScannerJsonConfiguration::class.java
                )
            }
        }
    }
}
