/*
 * Collects text data scanner settings as entries in one string-keyed map of Serializable values.
 * Each setter writes a single entry under a key taken from TextDataScannerConfigurationParams, so
 * calling a setter again replaces the earlier value, and keys never set stay absent. The JSON path
 * runs fromJson first: Gson parses the text into a TextDataScannerJsonConfiguration.
 * modifyFromJsonConfiguration then takes that object and calls the matching setter for each field
 * that is not null. Setters and the JSON path share the same map, so JSON can be applied on top of
 * values set in code, or the other way round.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration

import java.io.Serializable
import java.util.HashMap

class TextDataScannerConfiguration {

    /**
     * Holds only entries whose setter has run. An absent key means no value was chosen. Values are
     * stored exactly as passed: booleans, ints, strings, the given objects, and for languages a
     * String array. Readers must therefore cast by key.
     */
    val dataScannerConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * Turn auto flash on/off.
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FLASH_ENABLED.key] = flashEnabled
    }

    /**
     * Define, whether you want to lock the camera orientation or not.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        // The mode object itself is stored, not a converted form. Any conversion is left to
        // whoever reads the map.
        dataScannerConfiguration[TextDataScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Defines which camera module will be used.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Defines the desired camera preview mode.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    // --------------------------------------------------------------------------------------------------------------
    // Top Bar ------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Set the background color of the top bar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Set the color of all the buttons and texts in the top bar.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    /**
     * Set color of the inactive buttons in the top bar.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    // --------------------------------------------------------------------------------------------------------------
    // Camera -------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Color of the overlay behind the viewfinder.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        // Colors are stored as the packed ARGB int that @ColorInt describes. The annotation is
        // only a lint hint, so any int is accepted here.
        dataScannerConfiguration[TextDataScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    /**
     * Line width of the viewfinder.
     */
    fun setFinderLineWidth(@Px finderLineWidth: Int) {
        // @Px is a lint annotation only. Zero or negative widths are stored unchanged, because no
        // range check happens here.
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    /**
     * Line color of the viewfinder.
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_LINE_COLOR.key] = finderLineColor
    }

    /**
     * Text hint color of the viewfinder.
     */
    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] =
            finderTextHintColor
    }

    // --------------------------------------------------------------------------------------------------------------
    // Other --------------------------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Set the "Cancel" button title.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Set the drawable icon from the given resource identifier for the cancel button instead of a text title.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        // The icon id goes under its own key, separate from CANCEL_BUTTON_TITLE. Setting an icon
        // therefore leaves a previously stored title in the map, and both entries can coexist.
        dataScannerConfiguration[TextDataScannerConfigurationParams.CANCEL_BUTTON_ICON.key] =
            cancelButtonIcon
    }

    /**
     * Set the text title describing why your app needs Camera access.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Set the text title for the enable camera button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    // --------------------------------------------------------------------------------------------------------------
    // Word box highlighting Properties for Text Data Scanner ------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Enables or disables highlighting of the individual words of the scanned text.
     */
    fun setWordBoxHighlightEnabled(enabled: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_ENABLED.key] =
            enabled
    }

    /**
     * Color of the highlighted words.
     */
    fun setWordBoxHighlightColor(@ColorInt color: Int) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.WORDBOX_HIGHLIGHT_COLOR.key] =
            color
    }

    /**
     * Sets the minimum number of required frames with equal result for the final recognized text.
     */
    fun setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        // No validation is done. Zero, negative, or values larger than the accumulated-frames
        // limit are stored as given.
        dataScannerConfiguration[TextDataScannerConfigurationParams.MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT.key] =
            numberOfFrames
    }

    /**
     * Sets the maximum number of accumulated camera frames to consider for text recognition.
     */
    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        // Stored unchanged, independent of the minimum-equal-frames entry. Nothing here keeps the
        // two counts consistent with each other.
        dataScannerConfiguration[TextDataScannerConfigurationParams.MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] =
            numberOfFrames
    }

    /**
     * Set the recognized languages. They are stored as their OCR blob language tags.
     */
    fun setSupportedLanguages(supportedLanguages: Set<Language>) {
        // Stores an Array<String> of tags rather than Language objects, with the order following
        // the set's iteration order. For example, a set of two languages yields a two-element tag
        // array. An empty set still writes an entry, an empty array, instead of removing the key.
        dataScannerConfiguration[TextDataScannerConfigurationParams.SUPPORTED_LANGUAGES.key] =
            supportedLanguages.map { it.ocrBlobLanguageTag }.toTypedArray()
    }

    /**
     * Set the maximum resolution in pixels for text recognition.
     */
    fun setOcrResolutionLimit(@Px ocrResolutionLimit: Int) {
        // No range check is made. Zero or negative limits are stored as passed.
        dataScannerConfiguration[TextDataScannerConfigurationParams.OCR_RESOLUTION_LIMIT.key] =
            ocrResolutionLimit
    }

    /**
     * Whether text in all buttons should be all-caps.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        dataScannerConfiguration[TextDataScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    /**
     * Applies only the fields present in the parsed JSON. A null field leaves any existing map
     * entry untouched, so this can layer JSON over earlier settings. Each field targets a distinct
     * key, so the order of these blocks does not change the result.
     */
    fun modifyFromJsonConfiguration(jsonConfig: TextDataScannerJsonConfiguration) {

        jsonConfig.cameraModule?.let { cameraModule ->
            setCameraModule(cameraModule.toSdk())
        }

        // toSdk converts the JSON color representation into the int form the setter expects.
        jsonConfig.cameraOverlayColor?.let { cameraOverlayColor ->
            setCameraOverlayColor(cameraOverlayColor.toSdk())
        }

        jsonConfig.cancelButtonTitle?.let { cancelButtonTitle ->
            setCancelButtonTitle(cancelButtonTitle)
        }

        jsonConfig.enableCameraButtonTitle?.let { enableCameraButtonTitle ->
            setEnableCameraButtonTitle(enableCameraButtonTitle)
        }

        jsonConfig.enableCameraExplanationText?.let { enableCameraExplanationText ->
            setEnableCameraExplanationText(enableCameraExplanationText)
        }

        jsonConfig.finderLineColor?.let { finderLineColor ->
            setFinderLineColor(finderLineColor.toSdk())
        }

        // toInt narrows the parsed number to an Int. If the field is a floating-point type, the
        // fraction is truncated toward zero, so 2.7 becomes 2.
        jsonConfig.finderLineWidth?.let { finderLineWidth ->
            setFinderLineWidth(finderLineWidth.toInt())
        }

        jsonConfig.finderTextHintColor?.let { finderTextHintColor ->
            setFinderTextHintColor(finderTextHintColor.toSdk())
        }

        jsonConfig.flashEnabled?.let { flashEnabled ->
            setFlashEnabled(flashEnabled)
        }

        // Here toSdk can yield null. In that case the safe call skips the setter and no
        // orientation entry is written, even though the JSON field was present.
        jsonConfig.orientationLockMode?.let { orientationLockMode ->
            orientationLockMode.toSdk()?.let { setOrientationLockMode(it) }
        }

        jsonConfig.topBarBackgroundColor?.let { topBarBackgroundColor ->
            setTopBarBackgroundColor(topBarBackgroundColor.toSdk())
        }

        // The JSON field named as the active color feeds the general TOP_BAR_BUTTONS_COLOR key. No
        // separate active-color entry exists.
        jsonConfig.topBarButtonsActiveColor?.let { topBarButtonsActiveColor ->
            setTopBarButtonsColor(topBarButtonsActiveColor.toSdk())
        }

        jsonConfig.topBarButtonsInactiveColor?.let { topBarButtonsInactiveColor ->
            setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toSdk())
        }

        jsonConfig.wordBoxHighlightColor?.let { wordBoxHighlightColor ->
            setWordBoxHighlightColor(wordBoxHighlightColor.toSdk())
        }

        jsonConfig.wordBoxHighlightEnabled?.let { wordBoxHighlightEnabled ->
            setWordBoxHighlightEnabled(wordBoxHighlightEnabled)
        }

        jsonConfig.minimumNumberOfRequiredFramesWithEqualRecognitionResult?.let { minimumNumberOfRequiredFramesWithEqualRecognitionResult ->
            setMinimumNumberOfRequiredFramesWithEqualRecognitionResult(minimumNumberOfRequiredFramesWithEqualRecognitionResult)
        }

        jsonConfig.maximumNumberOfAccumulatedFrames?.let { maximumNumberOfAccumulatedFrames ->
            setMaximumNumberOfAccumulatedFrames(maximumNumberOfAccumulatedFrames)
        }

        // mapNotNull drops tags for which languageByLanguageTag returns null, and toSet removes
        // duplicates. Example: three tags, two equal and one unmatched, leave a one-element set.
        // If every tag is unmatched, an empty set is still passed, and the setter stores an empty
        // array.
        jsonConfig.supportedLanguages?.let { supportedLanguages ->
            setSupportedLanguages(supportedLanguages.mapNotNull {
                Language.languageByLanguageTag(it)
            }.toSet())
        }

        // Same narrowing as the finder line width: toInt truncates a fractional value instead of
        // rounding it.
        jsonConfig.ocrResolutionLimit?.let { ocrResolutionLimit ->
            setOcrResolutionLimit(ocrResolutionLimit.toInt())
        }

        jsonConfig.useButtonsAllCaps?.let { useButtonsAllCaps ->
            setUseButtonsAllCaps(useButtonsAllCaps)
        }

        // Replace cancel button with icon: gallero_arrow_back_24 icon.
        jsonConfig.replaceCancelButtonWithIcon?.let { replaceCancelButtonWithIcon ->
            if (replaceCancelButtonWithIcon) {
                // Only true sets the icon. False does nothing, so it neither clears an icon stored
                // earlier nor restores the text title.
                setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
            }
        }

        // Applied last, but since it writes its own key, moving this block would not change the
        // outcome.
        jsonConfig.cameraPreviewMode?.let { cameraPreviewMode ->
            setCameraPreviewMode(cameraPreviewMode.toSdk())
        }
    }

    companion object {
        /**
         * Builds a fresh configuration from a JSON string. Gson throws on malformed JSON before
         * any configuration object exists, so callers get either an exception or a fully applied
         * result.
         */
        fun fromJson(input: String): TextDataScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            // The explicit class argument tells Gson the target type. The JSON keys must match the
            // fields of TextDataScannerJsonConfiguration, as the Gson instance from GsonHelper
            // resolves them.
            val jsonConfig = gson.fromJson<TextDataScannerJsonConfiguration>(
                input,
                TextDataScannerJsonConfiguration::class.java
            )

            // Starts from an empty map, so the result contains entries only for fields present and
            // non-null in the input. Nothing else is defaulted here.
            val configuration = TextDataScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonConfig)
            return configuration
        }
    }

}
