package io.gallero.sdk.ui.view.generictext.configuration

/**
 * Keys for the data scanner configuration parameters.
 * @param key The key string.
 */
enum class DataScannerConfigurationParams(val key: String) {
	/**
	 * The key string for whether the flash is enabled.
	 */
	FLASH_ENABLED("flashEnabled"),

	/**
	 * The key string for the orientation lock mode.
	 */
	ORIENTATION_LOCK_MODE("orientationLockMode"),

	/**
	 * The key string for the top bar buttons color.
	 */
	TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),

	/**
	 * The key string for the top bar background color.
	 */
	TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),

	/**
	 * The key string for the top bar buttons inactive color.
	 */
	TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),

	/**
	 * The key string for the camera overlay color.
	 */

	CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
	/**
	 * The key string for the finder line color.
	 */
	FINDER_LINE_COLOR("finderLineColor"),

	/**
	 * The key string for the finder line width.
	 */
	FINDER_LINE_WIDTH("finderLineWidth"),

	/**
	 * The key string for the cancel button title.
	 */
	CANCEL_BUTTON_TITLE("cancelButtonTitle"),

	/**
	 * The key string for the camera explanation text.
	 */
	ENABLE_CAMERA_EXPLANATION_TEXT("enableCameraExplanationText"),

	/**
	 * The key string for the enable camera button title.
	 */
	ENABLE_CAMERA_BUTTON_TITLE("enableCameraButtonTitle"),

	/**
	 * The key string for the wordbox highlight color.
	 */
	WORDBOX_HIGHLIGHT_COLOR("wordboxHighlightColor"),

	/**
	 * The key string for the wordbox highlight enabled.
	 */
	WORDBOX_HIGHLIGHT_ENABLED("wordboxHightlightEnabled"),

	/**
	 * The key string for the minimum number of required frames with equal recognition result.
	 */
	MINIMUM_NUMBER_OF_REQUIRED_FRAMES_WITH_EQUAL_RECOGNITION_RESULT("minimumNumberOfRequiredFramesWithEqualRecognitionResult"),

	/**
	 * The key string for the maximum number of accumulated frames.
	 */
	MAXIMUM_NUMBER_OF_ACCUMULATED_FRAMES("maximumNumberOfAccumulatedFrames"),

	/**
	 * The key string for the supported languages.
	 */
	SUPPORTED_LANGUAGES("supportedLanguages"),

	/**
	 * The key string for the allowed symbols.
	 */
	ALLOWED_SYMBOLS("allowedSymbols"),

	/**
	 * The key string for the OCR resolution limit.
	 */
	OCR_RESOLUTION_LIMIT("ocrResolutionLimit")
}
