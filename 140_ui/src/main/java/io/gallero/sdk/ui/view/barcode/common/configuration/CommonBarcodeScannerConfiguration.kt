/*
 * Collects barcode scanner settings as key/value pairs in one mutable map, where each setter
 * writes a single value under a key taken from CommonBarcodeScannerConfigurationParams.
 * modifyFromJsonConfiguration translates a BarcodeScannerJsonConfiguration into calls to those
 * same setters, converting each JSON value with toSdk or a numeric conversion first. Both routes
 * therefore end in the same map, and a later write to a key replaces an earlier one, so the last
 * call for a key wins. Keys that were never set are simply absent from the map.
 */
package io.gallero.sdk.ui.view.barcode.common.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.FinderAspectRatio
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import java.io.Serializable
import java.util.EnumSet

/**
 * Open so subclasses can add their own setters and override the JSON import, while sharing the
 * same scanningConfiguration map.
 */
open class CommonBarcodeScannerConfiguration {

    /**
     * Holds only the settings that were explicitly set; a missing key means "not configured". The
     * val fixes the map reference, but the map itself stays mutable, so callers holding it can
     * still add or remove entries. Values are non-null and must be Serializable.
     */
    val scanningConfiguration: MutableMap<String, Serializable>

    init {
        // A HashMap keeps no insertion order, so nothing reading this map can rely on the order in
        // which setters were called.
        scanningConfiguration = HashMap()
    }

    /**
     * The filter object is stored as given. Because the map's value type is Serializable,
     * IBarcodeFilter must extend Serializable for this assignment to compile.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_FILTER.key] = barcodeFilter
    }

    /**
     * The ArrayList parameter type satisfies the map's Serializable value type. The list reference
     * itself is stored, so later changes the caller makes to that list are visible through the
     * map.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER.key] = barcodeFormat
    }

    fun setEngineMode(engineMode: EngineMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENGINE_MODE.key] = engineMode
    }

    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS.key] = documentFormats
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] = successBeepEnabled
    }

    /**
     * Colours are stored as packed ARGB Int values, which are boxed into the map; no conversion
     * happens here.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setFinderAspectRatio(finderAspectRatio: FinderAspectRatio) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] = finderAspectRatio
    }

    /**
     * The width is stored unchecked, so zero or negative values reach the map unchanged.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * The value is in seconds and is stored without a range check. modifyFromJsonConfiguration
     * passes the JSON value straight through, without converting it to milliseconds as it does for
     * the initial delay.
     */
    fun setAutoCancelTimeout(seconds: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT.key] = seconds
    }

    /**
     * The factor is stored as given and is not clamped against any value set through
     * setCameraZoomRange.
     */
    fun setCameraZoomFactor(zoomFactor: Float) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR.key] = zoomFactor
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE.key] = zoomRange
    }

    fun setCameraModule(cameraModule: CameraModule) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setMinFocusDistanceLock(lock: Boolean) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE.key] = lock
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Expects a drawable resource id rather than a Drawable, so only the id Int goes into the map.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setFinderTextHint(finderTextHint: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.FINDER_TEXT_HINT.key] = finderTextHint
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Flattens the additional configuration into eleven separate keys instead of storing the
     * object whole. Calling this again overwrites all eleven keys together, and none of the fields
     * can be null because the map rejects null values.
     */
    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.minimumTextLength
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.maximumTextLength
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE.key] =
            additionalConfiguration.minimum1DQuietZoneSize
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.GS1_DECODING_ENABLED.key] =
            additionalConfiguration.gs1DecodingEnabled
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS.key] =
            additionalConfiguration.msiPlesseyChecksumAlgorithms
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS.key] =
            additionalConfiguration.stripCheckDigits
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.LOW_POWER_MODE.key] =
            additionalConfiguration.lowPowerMode
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.CODE_DENSITY.key] =
            additionalConfiguration.codeDensity
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.DECODE_STACKS_1D.key] =
            additionalConfiguration.decodeStacks1D
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.USE_IATA_2_OF_5_CHECKSUM.key] =
            additionalConfiguration.useIata2of5Checksum
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.USE_INDUSTRIAL_2_OF_5_CHECKSUM.key] =
            additionalConfiguration.useIndustrial2of5Checksum
    }

    /**
     * The overlay configuration is stored as one object under a single key, unlike the additional
     * detection parameters, which are split into separate keys.
     */
    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * Stores a delay in milliseconds under the INITIAL_SCAN_TIMEOUT key. The JSON path converts
     * from seconds before calling this.
     */
    fun setInitialScanDelayMs(milliseconds: Long) {
        scanningConfiguration[CommonBarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT.key] = milliseconds
    }

    /**
     * Nearly every JSON field is applied only when it is non-null, so absent fields leave values
     * set earlier untouched. The exception is the additional detection parameters, which are
     * always written.
     */
    open fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        // Each JSON document format is converted with toSdk, and the results are spread into a new
        // ArrayList so they can be stored as a Serializable value.
        jsonConfig.acceptedDocumentFormats?.let { setAcceptedDocumentFormats(arrayListOf(*(it.map { f -> f.toSdk() }).toTypedArray())) }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        jsonConfig.cameraZoomFactor?.let { setCameraZoomFactor(it.toFloat()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }

        jsonConfig.engineMode?.let { setEngineMode(it.toSdk()) }

        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        jsonConfig.finderLineWidth?.let { setFinderLineWidth(it.toInt()) }
        jsonConfig.finderTextHint?.let { setFinderTextHint(it) }
        jsonConfig.finderTextHintColor?.let { setFinderTextHintColor(it.toSdk()) }
        jsonConfig.finderAspectRatio?.let { setFinderAspectRatio(it.toSdk()) }

        // The JSON flash-button inactive colour is mapped onto the top bar's inactive button
        // colour key; no separate flash-button key exists here.
        jsonConfig.flashButtonInactiveColor?.let { setTopBarButtonsInactiveColor(it.toSdk()) }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }

        // The mode's toSdk can yield null, in which case no orientation lock is written at all.
        jsonConfig.orientationLockMode?.let { mode -> mode.toSdk()?.let { setOrientationLockMode(it) } }

        // Built even when every related JSON field is null, so any additional parameters set
        // earlier are replaced by these defaults: text lengths 0 and 0, quiet zone 10, GS1
        // decoding on, no digit stripping, low power off, LOW density and 1 stack. The two 2-of-5
        // checksum flags are not passed here, so the constructor's own values for them apply.
        BarcodeScannerAdditionalConfiguration(
            minimumTextLength = jsonConfig.minimumTextLength ?: 0,
            maximumTextLength = jsonConfig.maximumTextLength ?: 0,
            minimum1DQuietZoneSize = jsonConfig.minimum1DBarcodesQuietZone ?: 10,
            gs1DecodingEnabled = jsonConfig.gs1DecodingEnabled ?: true,
            msiPlesseyChecksumAlgorithms = jsonConfig.msiPlesseyChecksumAlgorithm?.toSdk()?.let {
                // The JSON holds a single MSI Plessey algorithm, so it is wrapped in an EnumSet
                // containing just that one element. If it is missing or converts to null, the
                // library default set is used instead.
                EnumSet.of(it)
            } ?: BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
            stripCheckDigits = jsonConfig.stripCheckDigits ?: false,
            lowPowerMode = jsonConfig.lowPowerMode ?: false,
            codeDensity = jsonConfig.codeDensity?.toSdk() ?: BarcodeDensity.LOW,
            decodeStacks1D = jsonConfig.decodeStacks1D ?: 1
        ).also { setAdditionalDetectionParameters(it) }

        jsonConfig.successBeepEnabled?.let { setSuccessBeepEnabled(it) }
        jsonConfig.topBarBackgroundColor?.let { setTopBarBackgroundColor(it.toSdk()) }
        jsonConfig.topBarButtonsColor?.let { setTopBarButtonsColor(it.toSdk()) }

        jsonConfig.barcodeFormats?.let { setBarcodeFormatsFilter(ArrayList(it.map { format -> format.toSdk() })) }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }

        jsonConfig.minFocusDistanceLock?.let { setMinFocusDistanceLock(it) }
        // Only true installs the back-arrow icon. False does nothing, so it never clears an icon
        // set earlier.
        jsonConfig.replaceCancelButtonWithIcon?.let {
            if (it) setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
        }

        jsonConfig.cameraPreviewMode?.let { setCameraPreviewMode(it.toSdk()) }
        // Passed as seconds without scaling, matching the unit that setAutoCancelTimeout stores.
        jsonConfig.autoCancelTimeout?.let { setAutoCancelTimeout(it) }
        // Converts seconds to milliseconds before storing, e.g. 2 becomes 2000.
        jsonConfig.initialScanDelay?.let { setInitialScanDelayMs((it * 1000).toLong()) }

        // Every overlay field is read without a null check, and the result replaces the whole
        // stored overlay object rather than merging into an earlier one.
        jsonConfig.overlayConfiguration?.let {overlayConfiguration ->
            SelectionOverlayConfiguration(
                overlayEnabled = overlayConfiguration.overlayEnabled,
                automaticSelectionEnabled = overlayConfiguration.automaticSelectionEnabled,
                textFormat = overlayConfiguration.textFormat.toSdk(),
                polygonColor = overlayConfiguration.polygonColor.toSdk(),
                textColor = overlayConfiguration.textColor.toSdk(),
                textContainerColor = overlayConfiguration.textContainerColor.toSdk(),
                highlightedPolygonColor = overlayConfiguration.highlightedPolygonColor.toSdk(),
                highlightedTextColor = overlayConfiguration.highlightedTextColor.toSdk(),
                highlightedTextContainerColor = overlayConfiguration.highlightedTextContainerColor.toSdk()
            ).also { setSelectionOverlayConfiguration(it) }
        }

        // The camera-permission texts are applied last, but they use separate keys, so their
        // position in this method does not matter.
        jsonConfig.enableCameraButtonTitle?.let { setEnableCameraButtonTitle(it) }
        jsonConfig.enableCameraExplanationText?.let { setEnableCameraExplanationText(it) }
    }
}
