package io.gallero.sdk.ui.view.generictext.configuration

/**
 * Each key is the string written into TextDataScannerConfiguration's map. Renaming a key changes
 * what is written there, so any reader still looking up the old string finds nothing. Keys must
 * stay distinct, because two entries sharing a key would overwrite each other's value. Declaration
 * order has no effect on the map.
 */
enum class TextDataScannerConfigurationParams(val key: String) {

    /**
     * Sets the flash enabled at the start of the data scanner.
     */
    FLASH_ENABLED(key = "flashEnabled"),

    /**
     * Configures the orientation lock feature.
     */
    ORIENTATION_LOCK_MODE(key = "orientationLockMode"),

    /**
     * Selects the camera module to use.
     */
    CAMERA_MODULE(key = "cameraModule"),

    /**
     * Color of the top action bar buttons.
     */
    TOP_BAR_BUTTONS_COLOR(key = "topBarButtonsColor"),

    /**
     * Color of the top action bar background.
     */
    TOP_BAR_BACKGROUND_COLOR(key = "topBarBackgroundColor"),

    /**
     * Color of the top action bar buttons when disabled.
     */
    TOP_BAR_BUTTONS_INACTIVE_COLOR(key = "topBarButtonsInactiveColor"),

    /**
     * Color of the finder overlay.
     */
    CAMERA_OVERLAY_COLOR(key = "cameraOverlayColor"),

    /**
     * Color of the finder line.
     */
    FINDER_LINE_COLOR(key = "finderLineColor"),

    /**
     * Color of the text inside the finder.
     */
    FINDER_TEXT_HINT_COLOR(key = "finderTextHintColor"),

    /**
     * Line width of the finder.
     */
    FINDER_LINE_WIDTH(key = "finderLineWidth"),

    /** Customize cancel button text. */
    CANCEL_BUTTON_TITLE(key = "cancelButtonTitle"),

    /** Customize the Camera Explanation Text. */
    ENABLE_CAMERA_EXPLANATION_TEXT(key = "enableCameraExplanationText"),

    /** Customize the Enable Camera Button Title. */
    ENABLE_CAMERA_BUTTON_TITLE(key = "enableCameraButtonTitle"),

    /**
     * Highlight color of the recognized word boxes, used if word box highlighting is enabled.
     */
    WORDBOX_HIGHLIGHT_COLOR(key = "wordBoxHighlightColor"),

    /**
     * Whether filled rectangles similar to "highlighted text" are drawn over each recognized word on the live preview.
     */
    WORDBOX_HIGHLIGHT_ENABLED(key = "wordBoxHighlightEnabled"),

    /**
     * How many consecutive equal recognition results need to be detected before returning the final result.
     */
    MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT(key = "minimumNumberOfRequiredFramesWithEqualRecognitionResult"),

    /**
     * The maximum number of frames that get accumulated and linked for creating the result.
     */
    MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES(key = "maximumNumberOfAccumulatedFrames"),

    /**
     * All supported languages of the detector.
     */
    SUPPORTED_LANGUAGES(key = "supportedLanguages"),

    /**
     * Custom value for the highest edge of the incoming image, which maintains the original aspect ratio.
     */
    OCR_RESOLUTION_LIMIT(key = "ocrResolutionLimit"),

    /**
     * If set to false, button text will not convert to ALL CAPS.
     */
    USE_BUTTONS_ALL_CAPS(key = "useButtonsAllCaps"),

    /**
     * The camera preview mode (FILL_IN or FIT_IN).
     */
    CAMERA_PREVIEW_MODE(key = "cameraPreviewMode"),

    /**
     * The icon of the cancel button.
     */
    CANCEL_BUTTON_ICON(key = "cancelButtonIcon")

}
