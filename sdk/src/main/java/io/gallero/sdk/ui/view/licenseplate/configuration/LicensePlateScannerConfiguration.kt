/*
 * Collects license plate scanner settings into one string-keyed map, with each setter writing a
 * single entry under a key from LicensePlateScannerConfigurationParams. An instance is filled
 * either by calling the setters directly or through fromJson. fromJson parses the text into a
 * LicensePlateScannerJsonConfiguration with a Gson from GsonHelper, then
 * modifyFromJsonConfiguration passes each non-null field to its matching setter.
 * getLicensePlateScannerConfiguration hands out that same map, so setter calls made after it still
 * show up there. Setting a key twice keeps only the last value, and no method removes an entry.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanStrategy
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationParams.*
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.toSdk

import java.io.Serializable
import java.util.HashMap

class LicensePlateScannerConfiguration {

    /**
     * Holds at most one value per key. Boxed Int, Long and Boolean values and Strings go in
     * directly, and the enum-like and module values go in through the casts below.
     */
    private val configuration: MutableMap<String, Serializable> = HashMap()

    /**
     * Returns the backing map itself rather than a copy, so changes made by the caller or by later
     * setters affect this same object.
     */
    fun getLicensePlateScannerConfiguration(): MutableMap<String, Serializable> {
        return configuration
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        configuration[FLASH_ENABLED.key] = flashEnabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        configuration[ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    /**
     * The unchecked cast lets a CameraModule be stored without the compiler checking it against
     * Serializable. The same map instance is written, so the entry sits beside the others under
     * CAMERA_MODULE.key.
     */
    @Suppress("UNCHECKED_CAST")
    fun setCameraModule(cameraModule: CameraModule) {
        (configuration as MutableMap<String, Any>)[CAMERA_MODULE.key] = cameraModule
    }

    /**
     * Uses the same Any cast as setCameraModule, which lets the preview mode be stored without a
     * compile-time Serializable check.
     */
    @Suppress("UNCHECKED_CAST")
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        (configuration as MutableMap<String, Any>)[CAMERA_PREVIEW_MODE.key] = cameraPreviewMode
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        configuration[TOP_BAR_BACKGROUND_COLOR.key] = topBarBackgroundColor
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        configuration[TOP_BAR_BUTTONS_COLOR.key] = topBarButtonsColor
    }

    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        configuration[TOP_BAR_BUTTONS_INACTIVE_COLOR.key] = topBarButtonsInactiveColor
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        configuration[CAMERA_OVERLAY_COLOR.key] = cameraOverlayColor
    }

    fun setFinderLineWidth(@Px finderLineWidth: Int) {
        configuration[FINDER_LINE_WIDTH.key] = finderLineWidth
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        configuration[FINDER_LINE_COLOR.key] = finderLineColor
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        configuration[CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    /**
     * Stores a drawable resource id, not the drawable itself. modifyFromJsonConfiguration is the
     * only shown caller, and it passes the built-in back-arrow icon.
     */
    fun setCancelButtonIcon(@DrawableRes cancelButtonIcon: Int) {
        configuration[CANCEL_BUTTON_ICON.key] = cancelButtonIcon
    }

    fun setConfirmationDialogTitle(title: String) {
        configuration[CONFIRMATION_DIALOG_TITLE.key] = title
    }

    fun setConfirmationDialogMessage(message: String) {
        configuration[CONFIRMATION_DIALOG_MESSAGE.key] = message
    }

    fun setConfirmationDialogConfirmButtonTitle(confirmButton: String) {
        configuration[CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE.key] = confirmButton
    }

    fun setConfirmationDialogRetryButtonTitle(retryButton: String) {
        configuration[CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE.key] = retryButton
    }

    fun setConfirmationDialogAccentColor(@ColorInt dialogAccentColor: Int) {
        configuration[CONFIRMATION_DIALOG_ACCENT_COLOR.key] = dialogAccentColor
    }

    fun setConfirmationDialogConfirmButtonFilled(buttonFilled: Boolean) {
        configuration[CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED.key] = buttonFilled
    }

    fun setConfirmationDialogConfirmButtonFilledTextColor(@ColorInt textColor: Int) {
        configuration[CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR.key] = textColor
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        configuration[ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        configuration[ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    /**
     * Stored as given with no range check here, so a value such as 0 or a negative count reaches
     * the map unchanged.
     */
    fun setMinNumberOfRequiredFramesWithEqualRecognitionResult(numberOfFrames: Int) {
        configuration[MIN_EQUAL_FRAMES_RESULTS_COUNT.key] = numberOfFrames
    }

    fun setMaximumNumberOfAccumulatedFrames(numberOfFrames: Int) {
        configuration[MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES.key] = numberOfFrames
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        configuration[USE_BUTTONS_ALL_CAPS.key] = allCaps
    }

    fun setFinderTextHint(finderTextHint: String) {
        configuration[FINDER_TEXT_HINT.key] = finderTextHint
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        configuration[FINDER_TEXT_HINT_COLOR.key] = finderTextHintColor
    }

    /**
     * Uses the same Any cast as the camera setters, so the strategy object goes in without a
     * Serializable check.
     */
    @Suppress("UNCHECKED_CAST")
    fun setScanStrategy(scanStrategy: LicensePlateScanStrategy) {
        (configuration as MutableMap<String, Any>)[SCAN_STRATEGY.key] = scanStrategy
    }

    /**
     * Stored as a boxed Long, and its unit is not fixed by this class.
     */
    fun setSignificantShakeDelay(significantShakeDelay: Long) {
        configuration[SIGNIFICANT_SHAKE_DELAY.key] = significantShakeDelay
    }

    companion object {

        /**
         * Starts from a fresh instance, so keys for fields absent from the JSON are never added.
         * Any exception thrown while Gson parses the text reaches the caller unchanged.
         */
        fun fromJson(input: String): LicensePlateScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val jsonObject: LicensePlateScannerJsonConfiguration = gson.fromJson(input, LicensePlateScannerJsonConfiguration::class.java)

            val configuration = LicensePlateScannerConfiguration()
            configuration.modifyFromJsonConfiguration(jsonObject)

            return configuration
        }
    }

    /**
     * Skips every null field, so it can be applied to an existing configuration to overlay only
     * the values the JSON supplies while earlier entries stay. Values in the JSON model's own
     * types are converted with toSdk before they are stored.
     */
    fun modifyFromJsonConfiguration(jsonConfig: LicensePlateScannerJsonConfiguration) {
        jsonConfig.cameraModule?.let {
            setCameraModule(it.toSdk())
        }
        jsonConfig.cameraOverlayColor?.let {
            setCameraOverlayColor(it.toSdk())
        }
        jsonConfig.cancelButtonTitle?.let {
            setCancelButtonTitle(it)
        }
        jsonConfig.enableCameraButtonTitle?.let {
            setEnableCameraButtonTitle(it)
        }
        jsonConfig.enableCameraExplanationText?.let {
            setEnableCameraExplanationText(it)
        }
        jsonConfig.finderLineColor?.let {
            setFinderLineColor(it.toSdk())
        }
        // The parsed width is narrowed to Int with toInt before it is stored.
        jsonConfig.finderLineWidth?.let {
            setFinderLineWidth(it.toInt())
        }
        jsonConfig.finderTextHint?.let {
            setFinderTextHint(it)
        }
        jsonConfig.finderTextHintColor?.let {
            setFinderTextHintColor(it.toSdk())
        }
        jsonConfig.flashEnabled?.let {
            setFlashEnabled(it)
        }
        // The mode's toSdk may yield null, and in that case nothing is written and any earlier
        // orientation setting stays.
        jsonConfig.orientationLockMode?.let {
            it.toSdk()?.let { mode -> setOrientationLockMode(mode) }
        }
        jsonConfig.topBarBackgroundColor?.let {
            setTopBarBackgroundColor(it.toSdk())
        }
        // The JSON field topBarButtonsActiveColor feeds setTopBarButtonsColor, so the active color
        // lands under TOP_BAR_BUTTONS_COLOR.key.
        jsonConfig.topBarButtonsActiveColor?.let {
            setTopBarButtonsColor(it.toSdk())
        }
        jsonConfig.topBarButtonsInactiveColor?.let {
            setTopBarButtonsInactiveColor(it.toSdk())
        }
        jsonConfig.minNumberOfRequiredFramesWithEqualRecognitionResult?.let {
            setMinNumberOfRequiredFramesWithEqualRecognitionResult(it)
        }
        jsonConfig.maximumNumberOfAccumulatedFrames?.let {
            setMaximumNumberOfAccumulatedFrames(it)
        }
        jsonConfig.useButtonsAllCaps?.let {
            setUseButtonsAllCaps(it)
        }
        jsonConfig.significantShakeDelay?.let {
            setSignificantShakeDelay(it)
        }
        jsonConfig.scanStrategy?.let {
            setScanStrategy(it.toSdk())
        }
        jsonConfig.confirmationDialogTitle?.let {
            setConfirmationDialogTitle(it)
        }
        jsonConfig.confirmationDialogMessage?.let {
            setConfirmationDialogMessage(it)
        }
        jsonConfig.confirmationDialogConfirmButtonTitle?.let {
            setConfirmationDialogConfirmButtonTitle(it)
        }
        jsonConfig.confirmationDialogRetryButtonTitle?.let {
            setConfirmationDialogRetryButtonTitle(it)
        }
        jsonConfig.confirmationDialogAccentColor?.let {
            setConfirmationDialogAccentColor(it.toSdk())
        }
        jsonConfig.confirmationDialogConfirmButtonFilled?.let {
            setConfirmationDialogConfirmButtonFilled(it)
        }
        jsonConfig.confirmationDialogConfirmButtonFilledTextColor?.let {
            setConfirmationDialogConfirmButtonFilledTextColor(it.toSdk())
        }
        // Only true has an effect, setting the built-in back-arrow drawable as the cancel icon.
        // false or absent leaves any icon stored earlier in place, and the cancel title entry is
        // set independently above.
        jsonConfig.replaceCancelButtonWithIcon?.let { replace ->
            if (replace) {
                setCancelButtonIcon(R.drawable.gallero_arrow_back_24)
            }
        }
        // The preview mode is converted with toSdk and stored through the Any cast in
        // setCameraPreviewMode.
        jsonConfig.cameraPreviewMode?.let {
            setCameraPreviewMode(it.toSdk())
        }
    }
}
