/*
 * Gives each workflow scanner setting the string key that WorkflowScannerConfiguration's setters
 * use to store its value in the cameraConfiguration map. Anything that reads that map has to use
 * the same strings. Calling a setter again overwrites the earlier value for its key.
 */
package io.gallero.sdk.ui.view.workflow.configuration

/**
 * Keys are compared exactly, so their mixed casing is part of the contract. Changing
 * FlashButtonHidden to flashButtonHidden changes the map entry that gets written.
 */
enum class WorkflowScannerConfigurationParams(val key: String) {
    FLASH_ENABLED("flashEnabled"),
    AUTO_SNAPPING_SENSITIVITY("autoSnappingSensitivity"),
    DELAY_AFTER_FOCUS_COMPLETE_MS("delayAfterFocusCompleteMs"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    CAMERA_MODULE("cameraModule"),
    IGNORE_BAD_ASPECT_RATIO("ignoreBadAspectRatio"),
    ACCEPTED_ANGLE_SCORE("acceptedAngleScore"),
    ACCEPTED_SIZE_SCORE("acceptedSizeScore"),
    /**
     * Stored as a Float that the setter has already clamped to 0..1, so 1.5 is kept as 1 and -0.2
     * as 0.
     */
    IMAGE_SCALE("imageScale"),
    /**
     * Holds a Size built with width first, even though the setter takes height first. For example,
     * setDocumentImageSizeLimit(800, 600) stores Size(600, 800).
     */
    DOCUMENT_IMAGE_SIZE_LIMIT("documentImageSizeLimit"),

    SUCCESS_BEEP_ENABLED("successBeepEnabled"),

    CLEANUP_ON_CANCEL("cleanupOnCancel"),

    // region Appearance
    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_OK("polygonColorOK"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    POLYGON_CORNER_RADIUS("polygonCornerRadius"),
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),
    POLYGON_BACKGROUND_COLOR_OK("polygonBackgroundColorOK"),
    POLYGON_DRAW_SHADOWS("polygonDrawShadows"),
    POLYGON_PROGRESS_LINE_WIDTH("polygonProgressLineWidth"),
    POLYGON_PROGRESS_ENABLED("polygonProgressEnabled"),
    /**
     * The map receives the key string, not the constant name, so this entry is written under
     * polygonProgressLineColor.
     */
    POLYGON_PROGRESS_COLOR("polygonProgressLineColor"),
    SHUTTER_BUTTON_AUTO_OUTER_COLOR("shutterButtonAutoOuterColor"),
    SHUTTER_BUTTON_AUTO_INNER_COLOR("shutterButtonAutoInnerColor"),
    SHUTTER_BUTTON_MANUAL_OUTER_COLOR("shutterButtonManualOuterColor"),
    SHUTTER_BUTTON_MANUAL_INNER_COLOR("shutterButtonManualInnerColor"),
    SHUTTER_SOUND_ENABLED("shutterSoundEnabled"),
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_BACKGROUND_COLOR("finderBackgroundColor"),
    TITLE_TEXT_COLOR("titleTextColor"),
    MESSAGE_TEXT_COLOR("messageTextColor"),

    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),
    HINT_BACKGROUND_COLOR("hintBackgroundColor"),
    HINT_CORNER_RADIUS("hintCornerRadius"),
    FLASH_BUTTON_HIDDEN("FlashButtonHidden"),
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    CANCEL_BUTTON_ICON("CancelButtonIcon"),
    TEXT_HINT_OK("TextHintOk"),
    TEXT_HINT_TOO_SMALL("TextHintTooSmall"),
    TEXT_HINT_BAD_ANGLES("textHintBadAngles"),
    TEXT_HINT_BAD_ASPECT_RATIO("TextHintBadAspectRatio"),
    TEXT_HINT_OFF_CENTER("TextHintOffCenter"),
    TEXT_HINT_NOTHING_DETECTED("TextHintNothingDetected"),
    TEXT_HINT_TOO_NOISY("TextHintTooNoisy"),
    TEXT_HINT_TOO_DARK("TextHintTooDark"),
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    // endregion
}
