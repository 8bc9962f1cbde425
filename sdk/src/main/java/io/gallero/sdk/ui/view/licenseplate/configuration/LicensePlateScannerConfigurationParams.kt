package io.gallero.sdk.ui.view.licenseplate.configuration

/**
 * Keys for the map built by LicensePlateScannerConfiguration. Each entry's string, not its enum
 * name, is the key actually stored in the map. Changing a string therefore changes what readers of
 * that map must look up. Every entry is written by a setter in LicensePlateScannerConfiguration.
 */
@Suppress("unused")
enum class LicensePlateScannerConfigurationParams(val key: String) {
    /**
     * Defines whether the flash should be enabled when opening the camera
     * Supported Values are boolean values
     */
    FLASH_ENABLED("flashEnabled"),

    /**
     * Supported Values are valid modes of CameraOrientationMode enum
     */
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    /**
     * Supported Values are valid values of CameraModule enum
     */
    CAMERA_MODULE("cameraModule"),

    /**
     * Supported Values are valid values of CameraPreviewMode enum
     */
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    /**
     * Defines the color of the buttons in the top bar
     * Supported Values are integer color values
     */
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),

    /**
     * Defines the background color of the top bar
     * Supported Values are integer color values
     */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),

    /**
     * Defines the color that is used for inactive buttons in the top bar
     * Supported Values are integer color values
     */
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),

    /**
     * Defines the color of the camera overlay
     * Supported Values are integer color values
     */
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),

    /**
     * Color of the line around the finder.
     */
    FINDER_LINE_COLOR("finderLineColor"),

    /**
     * Width of the line around the finder.
     */
    FINDER_LINE_WIDTH("finderLineWidth"),

    /**
     * Defines the cancel button title
     * Supported Values are String values
     */
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),

    /**
     * Defines the cancel button icon
     */
    CANCEL_BUTTON_ICON("cancelButtonIcon"),

    /**
     * The title of Confirmation Dialog
     */
    CONFIRMATION_DIALOG_TITLE("confirmationDialogTitle"),

    /**
     * The message in Confirmation Dialog
     */
    CONFIRMATION_DIALOG_MESSAGE("confirmationDialogMessage"),

    /**
     * The confirm button title of Confirmation Dialog
     */
    CONFIRMATION_DIALOG_CONFIRM_BUTTON_TITLE("confirmationDialogConfirmButtonTitle"),

    /**
     * The retry button title of Confirmation Dialog
     */
    CONFIRMATION_DIALOG_RETRY_BUTTON_TITLE("confirmationDialogRetryButtonTitle"),

    /**
     * The accent color of Confirmation Dialog
     */
    CONFIRMATION_DIALOG_ACCENT_COLOR("confirmationDialogAccentColor"),

    /**
     * Boolean indicating whether the Confirmation Dialog confirm button styled as filled
     */
    CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED("confirmationDialogConfirmButtonFilled"),

    /**
     * The text color inside a filled confirm button
     */
    CONFIRMATION_DIALOG_CONFIRM_BUTTON_FILLED_TEXT_COLOR("confirmationDialogConfirmButtonFilledTextColor"),

    /**
     * Defines the text message with an explanation to the user why LicensePlateScanner has not access to the camera
     */
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),

    /**
     * Defines the text of the button that will lead user to the camera settings of the App
     */
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),

    /**
     * The minimum number of frames/images which must have an equal recognition result to
     * finish the licence plate scanning process and deliver the result.
     */
    MIN_EQUAL_FRAMES_RESULTS_COUNT("minNumberOfRequiredFramesWithEqualRecognitionResult"),

    /**
     * The limit number of frames accumulated for the result approvement process.
     */
    MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES("maximumNumberOfAccumulatedFrames"),

    /**
     * A boolean value indicating if buttons should apply all CAPS
     * Supported Values are Boolean values
     */
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),

    /**
     * The text hint inside the finder.
     */
    FINDER_TEXT_HINT("finderTextHint"),

    /**
     * The text hint color inside the finder.
     */
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),

    /**
     * The scanning strategy of LicensePlateScanner.
     */
    SCAN_STRATEGY("scanStrategy"),

    /**
     * The time delay for the shake events threshold.
     */
    SIGNIFICANT_SHAKE_DELAY("significantShakeDelay")
}
