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
 * Each setter writes to exactly one of the two holders. Class references, resource ids, the zoom
 * ratio and the checksum set go to nativeParams. Everything else goes to params.
 */
class BatchBarcodeScannerConfiguration private constructor(
        val params: BatchBarcodeScannerJsonConfiguration,
        val nativeParams: BatchBarcodeScannerNativeConfiguration = BatchBarcodeScannerNativeConfiguration()
) {
    /**
     * Every new instance reads and parses the bundled asset again, so each instance starts from
     * the asset's defaults.
     */
    constructor() : this(loadDefaultJsonConfig())

    fun setClearButtonTitle(clearButtonTitle: String) = params.setClearButtonTitle(clearButtonTitle)

    fun setNoBarcodesTitle(noBarcodesTitle: String) = params.setNoBarcodesTitle(noBarcodesTitle)

    fun setSubmitButtonTitle(submitButtonTitle: String) = params.setSubmitButtonTitle(submitButtonTitle)

    /**
     * Color ints are converted with toJsonColor before being stored in the JSON configuration.
     */
    fun setDetailsBackgroundColor(color: Int) = params.setDetailsBackgroundColor(color.toJsonColor())

    fun setDetailsPrimaryColor(color: Int) = params.setDetailsPrimaryColor(color.toJsonColor())

    fun setDetailsActionColor(color: Int) = params.setDetailsActionColor(color.toJsonColor())

    fun setBarcodesCountText(placeholder: String) = params.setBarcodesCountText(placeholder)

    fun setBarcodesCountTextColor(color: Int) = params.setBarcodesCountTextColor(color.toJsonColor())

    fun setFetchingStateText(text: String) {
        params.setFetchingStateText(text)
    }

    /**
     * Only the runtime class of the filter is stored, so state held by this instance is not
     * carried over.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) =
            nativeParams.setBarcodeFilter(barcodeFilter::class.java)

    /**
     * Formats with no JSON equivalent are dropped, so the stored list can be shorter than the
     * input, or empty.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) =
            params.setBarcodeFormats(barcodeFormat.mapNotNull { it.toJsonV1() })

    /**
     * As with the filter, only the mapper's class is stored, not the instance.
     */
    fun setFormattedBarcodeDataMapper(dataMapper: FormattedBarcodeDataMapper) =
            nativeParams.setFormattedDataMapper(dataMapper::class.java)

    fun setSuccessfulScanningInterval(scanningIntervalInMs: Long) =
            nativeParams.setSuccessfulScanningInterval(scanningIntervalInMs)

    fun setEngineMode(engineMode: BarcodeScannerEngineMode) =
            params.setEngineMode(engineMode.toJsonV1())

    /**
     * Document formats with no JSON equivalent are dropped the same way.
     */
    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) =
            params.setAcceptedDocumentFormats(documentFormats.mapNotNull { it.toJsonV1() })

    fun setFlashEnabled(flashEnabled: Boolean) =
            params.setFlashEnabled(flashEnabled)

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) =
            params.setOrientationLockMode(cameraOrientationMode.toJson())

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) =
            params.setSuccessBeepEnabled(successBeepEnabled)

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) =
            params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) =
            params.setTopBarButtonsColor(topBarButtonsColor.toJsonColor())

    fun setTopBarButtonsInactiveColor(
            @ColorInt topBarButtonsInactiveColor: Int
    ) = params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) =
            params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) =
            params.setViewFinderEnabled(viewFinderEnabled)

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) =
            params.setFinderAspectRatio(finderAspectRatio.toJsonV1())

    /**
     * The divisor is the horizontal dots per inch over 160, so 6 px at an xdpi of 480 becomes 6 /
     * 3 = 2. Without an application context the value passed on is null.
     */
    fun setFinderLineWidth(finderLineWidth: Int) =
            params.setFinderLineWidth(
                    SapSingleton.getContext()?.let {
                        // Pixels to density-independent pixels
                        (finderLineWidth / (it.resources.displayMetrics.xdpi / 160)).roundToInt()
                    }?.toDouble()
            )

    fun setFinderLineColor(@ColorInt finderLineColor: Int) =
            params.setFinderLineColor(finderLineColor.toJsonColor())

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) =
            params.setFinderTextHintColor(finderTextHintColor.toJsonColor())

    fun setUseButtonsAllCaps(allCaps: Boolean) =
            params.setUseButtonsAllCaps(allCaps)

    /**
     * The timeout is passed on unchanged, in seconds.
     */
    fun setAutoCancelTimeout(seconds: Int) = params.setAutoCancelTimeout(seconds)

    /**
     * The zoom ratio goes to nativeParams, while the zoom range goes to params.
     */
    fun setCameraZoomRatio(zoomRatio: Float) {
        nativeParams.setCameraZoomRatio(zoomRatio)
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) =
        params.setCameraZoomRange(zoomRange.toJson())

    fun setCameraModule(cameraModule: CameraModule) =
        params.setCameraModule(cameraModule.toJson())

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) =
        params.setCameraPreviewMode(cameraPreviewMode.toJson())

    fun setMinFocusDistanceLock(lock: Boolean) =
        params.setMinFocusDistanceLock(lock)

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.setCancelButtonTitle(cancelButtonTitle)
    }

    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        nativeParams.setCancelButtonIcon(cancelButtonIcon)
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.setFinderTextHint(finderTextHint)
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.setEnableCameraExplanationText(enableCameraExplanationText)
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.setEnableCameraButtonTitle(enableCameraButtonTitle)
    }

    /**
     * The values from additionalConfiguration are copied field by field. A field added there is
     * ignored until it is copied here too.
     */
    fun setAdditionalScanningParameters(
            additionalConfiguration: BarcodeScannerAdditionalConfiguration
    ) {
        params.setMinimumTextLength(
                additionalConfiguration.minimumTextLength
        )
        params.setMaximumTextLength(
                additionalConfiguration.maximumTextLength
        )
        params.setMinimum1DBarcodesQuietZone(
                additionalConfiguration.minimum1DQuietZoneSize
        )
        params.setGs1HandlingMode(
                additionalConfiguration.gs1HandlingMode.toJsonV1()
        )
        // The native side keeps every checksum algorithm, with duplicates removed by the set.
        nativeParams.setMsiPlesseyChecksumAlgorithms(
                additionalConfiguration.msiPlesseyChecksumAlgorithms.toSet()
        )
        // The JSON field holds a single algorithm, so only the first is kept. An empty list yields
        // null.
        params.setMsiPlesseyChecksumAlgorithm(
                additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJsonV1()
        )
        params.setStripCheckDigits(additionalConfiguration.stripCheckDigits)
        params.setLowPowerMode(additionalConfiguration.lowPowerMode)
        params.setUseIATA2OF5Checksum(additionalConfiguration.useIata2Of5Checksum)
        params.setUseCode11Checksum(additionalConfiguration.useCode11Checksum)
        params.setAustraliaPostCustomerFormat(additionalConfiguration.australiaPostCustomerFormat.toJsonV1())
    }

    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) =
        params.setOverlayConfiguration(configuration.toJsonV1())

    /**
     * The JSON value is in seconds, so 1500 ms is stored as 1.5.
     */
    fun setInitialScanDelayMs(milliseconds: Long) =
        params.setInitialScanningDelay(milliseconds / 1000.0)

    fun setTouchToFocusEnabled(enabled: Boolean) =
        params.setTouchToFocusEnabled(enabled)

    companion object {
        private const val ASSET_FILE_JSON = "BatchBarcodeScreen.json"

        // Parses the bundled defaults and the caller's JSON as plain maps. Keys missing from the
        // input keep their default values.
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonConfig = SapSingleton
                    .getContext()
                    .getJsonReader(ASSET_FILE_JSON)
                    .use {
                        val defaultConfig = gson.fromJson<Map<String, Any?>>(
                                it.readText(), object : TypeToken<Map<String, Any?>>() {}.type
                        )
                        val userConfig = gson.fromJson<Map<String, Any?>>(
                                input, object : TypeToken<Map<String, Any?>>() {}.type
                        )
                        // Only defaultConfig is serialized afterwards, so user values take effect
                        // only through what updateParameters writes into it.
                        userConfig.updateParameters(defaultConfig)
                        // The merged map is turned back into text and parsed again to get the
                        // typed configuration. nativeParams is not filled here and keeps its
                        // constructor defaults.
                        gson.fromJson(
                                gson.toJson(defaultConfig),
                                BatchBarcodeScannerJsonConfiguration::class.java
                        )
                    }

            return BatchBarcodeScannerConfiguration(jsonConfig)
        }

        // The defaults pass through a generic map before typed parsing, as in fromJson, so both
        // paths build params the same way.
        private fun loadDefaultJsonConfig() = GsonHelper.prepareGson().let { gson ->
            SapSingleton.getContext().getJsonReader(ASSET_FILE_JSON).use { jsonReader ->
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
