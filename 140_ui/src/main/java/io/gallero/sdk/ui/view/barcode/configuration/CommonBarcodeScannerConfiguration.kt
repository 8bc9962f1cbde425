package io.gallero.sdk.ui.view.barcode.configuration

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
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.io.Serializable
import java.util.EnumSet

/**
 * Basic barcode scanner configuration class
 *
 * @constructor Creates empty [CommonBarcodeScannerConfiguration] configuration instance.
 */
@Suppress("unused")
open class CommonBarcodeScannerConfiguration {

    /**
     * Each setter stores its value under the key from BarcodeScannerConfigurationParams. Calling a
     * setter again replaces the earlier value. A key no setter has touched is absent from the map,
     * not mapped to null.
     */
    val scanningConfiguration: MutableMap<String, Serializable?> = HashMap()

    /**
     * An implementation of [IBarcodeFilter] class, can be used to assert
     * [BarcodeItem]s retrieved as the Scanner results.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // The filter object itself goes into the map, so it must be Serializable like every other
        // value here.
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_FILTER.key] = barcodeFilter
    }

    /**
     * [ArrayList] of [BarcodeFormat]s the Scanner will look for. Useful if one wants to limit
     * barcode scanning for certain formats only.
     *
     * @param barcodeFormat the [ArrayList] of [BarcodeFormat]s
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<BarcodeFormat>) {
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER.key] =
            barcodeFormat
    }

    /**
     * Barcode scanning engine mode. The mode, which should be used to process the frame.
     *
     * @param engineMode [EngineMode] object with the proper engine definition
     */
    fun setEngineMode(engineMode: EngineMode) {
        scanningConfiguration[BarcodeScannerConfigurationParams.ENGINE_MODE.key] = engineMode
    }

    /**
     * The array of barcode document formats, which can be recognized by the Scanner.
     *
     * @param documentFormats Array of [BarcodeDocumentFormat] objects to be recognized by the
     * Scanner.
     */
    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        scanningConfiguration[BarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS.key] =
            documentFormats
    }

    /**
     * Defines if the flash is enabled or not.
     *
     * @param flashEnabled A boolean indicating if the flash enabled or not
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        scanningConfiguration[BarcodeScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Defines the type of orientation-lock the user should see (no rotation, portrait only,
     * landscape only, landscape and portrait, etc.).
     *
     * @param cameraOrientationMode One of the mode from [CameraOrientationMode].
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        scanningConfiguration[BarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * @param successBeepEnabled Enables or disables the beep sound after successful barcode
     * recognition.
     */
    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        scanningConfiguration[BarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] =
            successBeepEnabled
    }

    /**
     * Defines the background color for Top bar component.
     *
     * @param topBarBackgroundColor ARGB color represented by [ColorInt].
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Defines the buttons color for Top bar component.
     *
     * @param topBarButtonsColor ARGB color represented by [ColorInt].
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    /**
     * Defines the color if the button's functionality is unavailable.
     * Can be used for Flash button if the Flash is not supported.
     *
     * @param topBarButtonsInactiveColor ARGB color represented by [ColorInt].
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Defines color of overlaying area (user sees this area around the finder view).
     *
     * @param cameraOverlayColor ARGB color represented by [ColorInt].
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    /**
     * Defines Finder view aspect ratio.
     *
     * @param finderAspectRatio object with the aspect ratio represented by [FinderAspectRatio].
     */
    fun setFinderAspectRatio(finderAspectRatio: FinderAspectRatio) {
        scanningConfiguration[BarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key] =
            finderAspectRatio
    }

    /**
     * Defines stroke width of Finder's line.
     *
     * @param finderLineWidth width for Finder's stroke width.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    /**
     * Defines color of line finder view.
     *
     * @param finderLineColor ARGB color represented by [ColorInt].
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    /**
     * Defines color of text hint at finder view.
     *
     * @param finderTextHintColor ARGB color represented by [ColorInt].
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        scanningConfiguration[BarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            finderTextHintColor
    }

    /**
     * Change texts on the `top bar navigation buttons` to appear in the `ALL CAPS`.
     *
     * @param allCaps A boolean indicating if the top bar button texts appear in all-caps
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        scanningConfiguration[BarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Sets the auto-cancel timeout.
     *
     * @param seconds timeout in seconds
     */
    fun setAutoCancelTimeout(seconds: Int) {
        // The value is stored in seconds, unlike the initial scan delay, which is stored in
        // milliseconds.
        scanningConfiguration[BarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT.key] = seconds
    }

    /**
     * Defines zoom factor for device camera.
     *
     * @param zoomFactor desired zoom value.
     */
    fun setCameraZoomFactor(zoomFactor: Float) {
        scanningConfiguration[BarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR.key] = zoomFactor
    }

    /**
     * Defines zoom available for device camera.
     *
     * @param zoomRange desired zoom range [ZoomRange].
     */
    fun setCameraZoomRange(zoomRange: ZoomRange) {
        scanningConfiguration[BarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE.key] = zoomRange
    }

    /**
     * Defines camera module able to provide multiple cameras and lenses.
     *
     * @param cameraModule
     */
    fun setCameraModule(cameraModule: CameraModule) {
        scanningConfiguration[BarcodeScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * @param cameraPreviewMode Mode of camera preview frame.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        scanningConfiguration[BarcodeScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * If set to `true`, locks the camera focus at the minimum focus distance.
     *
     * @param lock `true` / `false`
     */
    fun setMinFocusDistanceLock(lock: Boolean) {
        scanningConfiguration[BarcodeScannerConfigurationParams.LOCK_MIN_FOCUS_DISTANCE.key] = lock
    }

    /**
     * @param cancelButtonTitle Defines custom cancel button title.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        scanningConfiguration[BarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * A drawable for icon to display near close button on RTU Barcode Scanner Screen.
     *
     * @param cancelButtonIcon Defines custom cancel button icon from drawable.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // This stores a drawable resource id, not a drawable. The id must be resolvable in the
        // context that reads this map.
        scanningConfiguration[BarcodeScannerConfigurationParams.CANCEL_BUTTON_ICON.key] =
            cancelButtonIcon
    }

    /**
     * A string for a hint displayed on RTU Barcode Scanner Screen.
     *
     * @param finderTextHint Defines text to hint the user what to be scanned.
     */
    fun setFinderTextHint(finderTextHint: String) {
        scanningConfiguration[BarcodeScannerConfigurationParams.FINDER_TEXT_HINT.key] =
            finderTextHint
    }

    /**
     * @param enableCameraExplanationText Defines custom explanation text.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        scanningConfiguration[BarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * @param enableCameraButtonTitle Defines custom title for enable camera button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        scanningConfiguration[BarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Sets additional detection parameters to activate the features provided by Gallero
     * Barcode Scanner SDK.
     *
     * @param additionalConfiguration the additional detection parameters
     */
    fun setAdditionalDetectionParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        // All nine keys are overwritten together from the one object. No single parameter can be
        // kept from an earlier call.
        scanningConfiguration[BarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.minimumTextLength
        scanningConfiguration[BarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH.key] =
            additionalConfiguration.maximumTextLength
        scanningConfiguration[BarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE.key] =
            additionalConfiguration.minimum1DQuietZoneSize
        scanningConfiguration[BarcodeScannerConfigurationParams.GS1_DECODING_ENABLED.key] =
            additionalConfiguration.gs1DecodingEnabled
        scanningConfiguration[BarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS.key] =
            additionalConfiguration.msiPlesseyChecksumAlgorithms
        scanningConfiguration[BarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS.key] =
            additionalConfiguration.stripCheckDigits
        scanningConfiguration[BarcodeScannerConfigurationParams.LOW_POWER_MODE.key] =
            additionalConfiguration.lowPowerMode
        scanningConfiguration[BarcodeScannerConfigurationParams.CODE_DENSITY.key] =
            additionalConfiguration.codeDensity
        scanningConfiguration[BarcodeScannerConfigurationParams.DECODE_STACKS_1D.key] =
            additionalConfiguration.decodeStacks1D
    }

    /**
     * Set the configuration of the rectangle overlays for the barcode polygons.
     * @param configuration [SelectionOverlayConfiguration]
     */
    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_SELECTION_OVERLAY_CONFIGURATION.key] =
            configuration
    }

    /**
     * Sets the delay for initial scanning to start with the Barcode Scanner View.
     *
     * @param milliseconds Delay in milliseconds.
     */
    fun setInitialScanDelayMs(milliseconds: Long) {
        // The key is named INITIAL_SCAN_TIMEOUT but holds the initial delay, in milliseconds.
        scanningConfiguration[BarcodeScannerConfigurationParams.INITIAL_SCAN_TIMEOUT.key] = milliseconds
    }

    /**
     * Applies every value present in [jsonConfig]; missing additional detection parameters
     * fall back to their defaults.
     */
    @Suppress("ComplexCondition")
    open fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {

        // Apart from the additional detection parameters, every field is applied only when it is
        // non-null. An absent JSON field leaves whatever value this map already holds.
        jsonConfig.acceptedDocumentFormats?.let {
            // The converted formats are collected into an ArrayList because
            // setAcceptedDocumentFormats takes that type.
            setAcceptedDocumentFormats(it.mapTo(ArrayList()) {
                it.toSdk()
            })
        }
        jsonConfig.cameraOverlayColor?.let { setCameraOverlayColor(it.toSdk()) }
        jsonConfig.cameraModule?.let { setCameraModule(it.toSdk()) }
        // The zoom factor is stored as a Float, whatever numeric type the JSON field carries.
        jsonConfig.cameraZoomFactor?.let { setCameraZoomFactor(it.toFloat()) }
        jsonConfig.cancelButtonTitle?.let { setCancelButtonTitle(it) }
        jsonConfig.engineMode?.let { setEngineMode(it.toSdk()) }
        jsonConfig.finderLineColor?.let { setFinderLineColor(it.toSdk()) }
        jsonConfig.finderLineWidth?.let {
            // The line width is stored as an Int.
            setFinderLineWidth(it.toInt())
        }
        jsonConfig.finderTextHint?.let { setFinderTextHint(it) }
        jsonConfig.finderTextHintColor?.let {
            setFinderTextHintColor(it.toSdk())
        }
        jsonConfig.finderAspectRatio?.let {
            setFinderAspectRatio(it.toSdk())
        }
        // The JSON flash-button inactive color is stored as the top bar buttons inactive color, so
        // it applies to every top bar button using that key.
        jsonConfig.flashButtonInactiveColor?.let {
            setTopBarButtonsInactiveColor(
                it.toSdk()
            )
        }
        jsonConfig.flashEnabled?.let { setFlashEnabled(it) }
        jsonConfig.orientationLockMode?.let {
            // The orientation conversion can yield null. In that case the lock mode is left
            // unchanged rather than cleared.
            it.toSdk()?.let(::setOrientationLockMode)
        }

        // These nine additional detection parameters are always written, even when the JSON has
        // none of them. Values set earlier through setAdditionalDetectionParameters are therefore
        // replaced by these defaults: minimum and maximum text length 0, quiet zone 10, GS1
        // decoding on, check digits kept, low power off, density LOW, one 1D stack.
        val minimumTextLength = jsonConfig.minimumTextLength ?: 0
        val maximumTextLength = jsonConfig.maximumTextLength ?: 0
        val minimum1DBarcodesQuietZone = jsonConfig.minimum1DBarcodesQuietZone ?: 10
        val gs1DecodingEnabled = jsonConfig.gs1DecodingEnabled ?: true
        // The JSON holds at most one MSI Plessey algorithm, so it is wrapped in a one-element
        // EnumSet. If the field is absent or its conversion yields null, the library default set
        // is used instead.
        val msiPlesseyChecksumAlgorithms = jsonConfig.msiPlesseyChecksumAlgorithm?.toSdk()
            ?.let { EnumSet.of(it) } ?: BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS
        val stripCheckDigits = jsonConfig.stripCheckDigits ?: false
        val lowPowerMode = jsonConfig.lowPowerMode ?: false
        val codeDensity = jsonConfig.codeDensity?.toSdk() ?: BarcodeDensity.LOW
        val decodeStacks1D = jsonConfig.decodeStacks1D ?: 1

        // The JSON fields are gathered into one BarcodeScannerAdditionalConfiguration so they go
        // through the same nine-key write as the public setter.
        setAdditionalDetectionParameters(
            BarcodeScannerAdditionalConfiguration(
                minimumTextLength,
                maximumTextLength,
                minimum1DBarcodesQuietZone,
                gs1DecodingEnabled,
                msiPlesseyChecksumAlgorithms,
                stripCheckDigits,
                lowPowerMode,
                codeDensity,
                decodeStacks1D
            )
        )
        jsonConfig.successBeepEnabled?.let { setSuccessBeepEnabled(it) }
        jsonConfig.topBarBackgroundColor?.let {
            setTopBarBackgroundColor(it.toSdk())
        }
        jsonConfig.topBarButtonsColor?.let {
            setTopBarButtonsColor(it.toSdk())
        }
        jsonConfig.barcodeFormats?.let {
            // As with document formats, an ArrayList is built to match the setter's parameter
            // type. An empty JSON list stores an empty filter rather than leaving the key absent.
            setBarcodeFormatsFilter(it.mapTo(ArrayList()) {
                it.toSdk()
            })
        }
        jsonConfig.useButtonsAllCaps?.let { setUseButtonsAllCaps(it) }
        jsonConfig.minFocusDistanceLock?.let { setMinFocusDistanceLock(it) }
        // Only true sets the icon. False does nothing, so an icon set earlier stays in place.
        jsonConfig.replaceCancelButtonWithIcon?.let {
            if (it) {
                setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
            }
        }
        jsonConfig.cameraPreviewMode?.let {
            setCameraPreviewMode(it.toSdk())
        }
        // The timeout is passed through unchanged, in seconds.
        jsonConfig.autoCancelTimeout?.let {
            setAutoCancelTimeout(it)
        }
        jsonConfig.initialScanDelay?.let {
            // The JSON delay is in seconds and the setter expects milliseconds. For example, 2
            // becomes 2000.
            val ms = it * 1000
            setInitialScanDelayMs(ms.toLong())
        }
        jsonConfig.overlayConfiguration?.let {
            // Once overlayConfiguration is present, all eight of its fields are read and
            // converted. The whole overlay configuration is replaced, not merged with an earlier
            // one.
            val overlayConfig = SelectionOverlayConfiguration(
                it.overlayEnabled,
                it.textFormat.toSdk(),
                it.polygonColor.toSdk(),
                it.textColor.toSdk(),
                it.textContainerColor.toSdk(),
                it.highlightedPolygonColor.toSdk(),
                it.highlightedTextColor.toSdk(),
                it.highlightedTextContainerColor.toSdk()
            )
            setSelectionOverlayConfiguration(overlayConfig)
        }
        jsonConfig.enableCameraButtonTitle?.let {
            setEnableCameraButtonTitle(it)
        }
        jsonConfig.enableCameraExplanationText?.let {
            setEnableCameraExplanationText(it)
        }
    }
}
