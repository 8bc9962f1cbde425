package io.gallero.sdk.ui.view.check.configuration

import androidx.annotation.ColorInt

import io.gallero.check.entity.RootDocumentType
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.toSdk as toSdkCheckStandard

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * The class you use to set up and modify parameters and UI behaviour of the Check Recognizer Use Case Component.
 *
 * Usage example:
 * ```
 * checkRecognizerConfiguration = CheckRecognizerConfiguration().apply {
 *     setFlashEnabled(true)
 *     setOrientationLockMode(CameraOrientationMode.PORTRAIT)
 * }
 * ```
 */
class CheckRecognizerConfiguration {
    /**
     * A Map of relevant configuration parameters
     */
    val checkRecognizerConfiguration: MutableMap<String, Serializable> = HashMap()

    /**
     * If true, flash is enabled by default
     */
    fun setFlashEnabled(flashEnabled: Boolean) {
        // Each setter writes one key from CheckRecognizerConfigurationParams. Settings never set
        // are absent from the map rather than stored as defaults. Setting a key again replaces the
        // earlier value.
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.FLASH_ENABLED.key] =
            flashEnabled
    }

    /**
     * Configures the orientation by locking it to either portrait or landscape mode.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.ORIENTATION_LOCK_MODE.key] =
            cameraOrientationMode
    }

    /**
     * Defines the camera module used for the camera preview.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.CAMERA_MODULE.key] =
            cameraModule
    }

    /**
     * Defines the camera preview mode - fit-in or crop & fill the available space.
     */
    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.CAMERA_PREVIEW_MODE.key] =
            cameraPreviewMode
    }

    /**
     * Defines whether a high resolution image is captured.
     */
    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.CAPTURE_HIGH_RESOLUTION_IMAGE.key] =
            captureHighResolutionImage
    }

    /**
     * Defines, which check standards the user is allowed to scan.
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        // The list is stored by reference, not copied, so later changes to it are seen through the
        // map. It is an ArrayList because every map value must be Serializable.
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.ACCEPTED_CHECK_STANDARDS.key] =
            acceptedCheckStandards
    }

    /**
     * Set the background color of the top bar.
     */
    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        // Colors are ARGB ints, as marked by @ColorInt.
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] =
            topBarBackgroundColor
    }

    /**
     * Set the (active) buttons color for the top bar.
     */
    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] =
            topBarButtonsColor
    }

    /**
     * Set the inactive buttons color for the top bar.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key] =
            topBarButtonsInactiveColor
    }

    /**
     * Sets the line width of the finder view in pixels
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Stored as given, with no range check here.
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.FINDER_LINE_WIDTH.key] =
            finderLineWidth
    }

    /**
     * Sets the aspect ratio of the finder view
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.FINDER_ASPECT_RATIO.key] =
            finderAspectRatio
    }

    /**
     * Sets the line color of the finder view
     */
    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.FINDER_LINE_COLOR.key] =
            finderLineColor
    }

    /**
     * Set the color of the translucent camera overlay.
     */
    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.CAMERA_OVERLAY_COLOR.key] =
            cameraOverlayColor
    }

    /**
     * Set the text of the cancel button.
     */
    fun setCancelButtonTitle(cancelButtonTitle: String) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.CANCEL_BUTTON_TITLE.key] =
            cancelButtonTitle
    }

    /**
     * Set the text explaining why the camera has to be enabled.
     */
    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] =
            enableCameraExplanationText
    }

    /**
     * Set the title of the 'enable camera' button.
     */
    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] =
            enableCameraButtonTitle
    }

    /**
     * Set 'Use caps' for the buttons
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.USE_BUTTONS_ALL_CAPS.key] =
            allCaps
    }

    /**
     * Set the background color of the info overlay at the edge of the visible camera area.
     */
    fun setUserGuidanceBackgroundColor(@ColorInt userGuidanceBackgroundColor: Int) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.USER_GUIDANCE_BACKGROUND_COLOR.key] =
            userGuidanceBackgroundColor
    }

    /**
     * Set the text color of the info overlay at the edge of the visible camera area.
     */
    fun setUserGuidanceTextColor(@ColorInt userGuidanceTextColor: Int) {
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.USER_GUIDANCE_TEXT_COLOR.key] =
            userGuidanceTextColor
    }

    /**
     * Sets user guidance string values that are shown as hints to guide the user
     * through the auto snapping process.
     *
     * @param startScanning     String shown when no check is currently detected in camera view.
     * @param scanning          String shown when check is detected and its taking picture.
     * @param capturing         String shown after check is captured, while its being processed
     * @param processing        String shown after check is processed completely
     */
    fun setUserGuidanceStrings(
        startScanning: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null
    ) {
        // This replaces the whole guidance object. Any parameter left out becomes null and does
        // not keep an earlier value.
        checkRecognizerConfiguration[CheckRecognizerConfigurationParams.USER_GUIDANCE_STRING_VALUES.key] =
            CheckUserGuidanceStrings(
                startScanning = startScanning,
                scanning = scanning,
                capturing = capturing,
                processing = processing,
            )
    }

    /**
     * Only non-null JSON fields are applied, each overwriting its map entry. Fields missing from
     * the JSON leave existing entries untouched. Every field maps to a distinct key, so the order
     * of these blocks does not change the result.
     */
    fun modifyFromJsonConfiguration(jsonConfig: CheckRecognizerJsonConfiguration) {
        // JSON standards are converted one by one and copied into a new ArrayList, because the
        // setter requires that type.
        jsonConfig.acceptedCheckStandards?.let { acceptedCheckStandards ->
            this.setAcceptedCheckStandards(
                ArrayList(acceptedCheckStandards.map { it.toSdkCheckStandard() })
            )
        }

        jsonConfig.cameraModule?.let {
            this.setCameraModule(it.toSdk())
        }

        // JSON colors pass through toSdk() to become the Int the setter expects. The same applies
        // to the other color fields below.
        jsonConfig.cameraOverlayColor?.let {
            this.setCameraOverlayColor(it.toSdk())
        }

        jsonConfig.cancelButtonTitle?.let {
            this.setCancelButtonTitle(it)
        }

        jsonConfig.captureHighResolutionImage?.let {
            this.setCaptureHighResolutionImage(it)
        }

        jsonConfig.enableCameraButtonTitle?.let {
            this.setEnableCameraButtonTitle(it)
        }

        jsonConfig.enableCameraExplanationText?.let {
            this.setEnableCameraExplanationText(it)
        }

        jsonConfig.finderAspectRatio?.let {
            this.setFinderAspectRatio(it.toSdk())
        }

        jsonConfig.finderLineColor?.let {
            this.setFinderLineColor(it.toSdk())
        }

        // Converted with toInt() because the setter takes an Int.
        jsonConfig.finderLineWidth?.let {
            this.setFinderLineWidth(it.toInt())
        }

        jsonConfig.flashEnabled?.let {
            this.setFlashEnabled(it)
        }

        jsonConfig.orientationLockMode?.let {
            // If toSdk() gives null, the existing orientation entry is kept, as if the field were
            // absent.
            this.setOrientationLockMode(it.toSdk() ?: return@let)
        }

        jsonConfig.topBarBackgroundColor?.let {
            this.setTopBarBackgroundColor(it.toSdk())
        }

        jsonConfig.topBarButtonsActiveColor?.let {
            this.setTopBarButtonsColor(it.toSdk())
        }

        jsonConfig.topBarButtonsInactiveColor?.let {
            this.setTopBarButtonsInactiveColor(it.toSdk())
        }

        jsonConfig.userGuidanceBackgroundColor?.let {
            this.setUserGuidanceBackgroundColor(it.toSdk())
        }

        jsonConfig.userGuidanceTextColor?.let {
            this.setUserGuidanceTextColor(it.toSdk())
        }

        // Only startScanning and scanning come from JSON. The stored object gets null for
        // capturing and processing, replacing any values set earlier.
        jsonConfig.userGuidanceStringValues?.let {
            this.setUserGuidanceStrings(
                startScanning = it.startScanning,
                scanning = it.scanning
            )
        }

        jsonConfig.useButtonsAllCaps?.let {
            this.setUseButtonsAllCaps(it)
        }

        jsonConfig.cameraPreviewMode?.let {
            this.setCameraPreviewMode(it.toSdk())
        }
    }

    companion object {
        /**
         * Deserialize JSON configuration string
         */
        fun fromJson(input: String): CheckRecognizerConfiguration {
            // The configured Gson comes from GsonHelper, so JSON field types are read the way that
            // helper sets up. Malformed input makes Gson throw, and nothing here catches it.
            val gson = GsonHelper.prepareGson()
            val jsonConfig: CheckRecognizerJsonConfiguration =
                gson.fromJson(input, CheckRecognizerJsonConfiguration::class.java)
            // Starts from an empty configuration, so the map holds only keys present in the JSON.
            return CheckRecognizerConfiguration().apply {
                modifyFromJsonConfiguration(jsonConfig)
            }
        }
    }
}
