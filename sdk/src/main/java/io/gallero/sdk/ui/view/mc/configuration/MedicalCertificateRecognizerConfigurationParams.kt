package io.gallero.sdk.ui.view.mc.configuration

/**
 * Medical certificate recognizer configuration params
 */
enum class MedicalCertificateRecognizerConfigurationParams(val key: String) {
    /**
     * Toggle flash enabling option.
     */
    FLASH_ENABLED("flashEnabled"),

    /**
     * The mode defines behaviour for orientation lock.
     */
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    /**
     * The camera api configuration.
     */
    CAMERA_MODULE("cameraModule"),

    /**
     * The camera preview configuration.
     */
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    /**
     * Top bar buttons color. (ARGB)
     */
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),

    /**
     * Top bar background color. (ARGB)
     */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),

    /**
     * Top bar buttons color when button is inactive. (ARGB)
     */
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),

    /**
     * Cancel button labels.
     */
    CANCEL_BUTTON_TITLE("cancelButtonTitle"),

    /**
     * Camera overlay color. (ARGB)
     */
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),

    /**
     * Finder line width.
     */
    FINDER_LINE_WIDTH("finderLineWidth"),

    /**
     * Finder line color. (ARGB)
     */
    FINDER_LINE_COLOR("finderLineColor"),

    /**
     * Show or hide the finder overlay.
     */
    SHOW_FINDER_OVERLAY("showFinderOverlay"),

    /**
     * User guidance view background color. (ARGB)
     */
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),

    /**
     * User guidance text color. (ARGB)
     */
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),

    /**
     * Text which appears on the camera is off screen.
     */
    ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),

    /**
     * Button title which appears on the camera is off screen.
     */
    ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),

    /**
     * Should buttons texts be drawn in upper-case.
     */
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),

    /**
     * Enable detection of patient information.
     */
    RECOGNISE_PATIENT_INFO("recognizePatientInfo"),

    /**
     * Return cropped document image in result.
     */
    RETURN_CROPPED_DOCUMENT_IMAGE("returnCroppedDocumentImage"),

    /**
     * User guidance text strings.
     */
    USER_GUIDANCE_STRING_VALUES("hintStringValues"),

    /**
     * APPEARANCE -> The title of displayed after an error has occurred
     */
    ERROR_DIALOG_TITLE("errorDialogTitle"),

    /**
     * APPEARANCE -> The message of displayed after an error has occurred
     */
    ERROR_DIALOG_MESSAGE("errorDialogMessage"),

    /**
     * APPEARANCE -> The "OK"-button text of displayed after an error has occurred
     */
    ERROR_DIALOG_OK_BUTTON("errorDialogOkButton"),

    /**
     * APPEARANCE -> The accent color which is used for controls in displayed after an error has occurred
     */
    ERROR_DIALOG_ACCENT_COLOR("errorDialogAccentColor"),

    /**
     * APPEARANCE -> Should ButtonOk is filled
     */
    ERROR_DIALOG_OK_BUTTON_FILLED("errorDialogOkButtonFilled"),

    /**
     * APPEARANCE -> Color of text of filled ButtonOk in ErrorDialog
     */
    ERROR_DIALOG_OK_BUTTON_FILLED_TEXT_COLOR("errorDialogOkButtonFilledTextColor"),
}
