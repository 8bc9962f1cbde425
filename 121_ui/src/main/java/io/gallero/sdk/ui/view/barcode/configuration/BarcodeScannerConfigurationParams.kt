/*
 * Defines a fixed set of named scanner settings, each carrying a string key as its external name.
 * Comments group the constants into base, camera screen, camera controller, color, finder, text
 * and recognition settings. The enum holds no behavior beyond that key.
 */
package io.gallero.sdk.ui.view.barcode.configuration

/**
 * The key is the only data on each constant. Ordinals follow declaration order, so inserting a
 * constant mid-list shifts the ordinals of every later one.
 */
enum class BarcodeScannerConfigurationParams(val key: String) {
    /** Base params */
    BARCODE_FORMATS_FILTER("barcodeFormatsFilter"),
    ACCEPTED_DOCUMENT_FORMATS("acceptedDocumentFormats"),
    ENGINE_MODE("engineMode"),

    DELAY_AFTER_FOCUS_COMPLETE_MS("delayAfterFocusCompleteMs"),
    BARCODE_IMAGE_GENERATION_TYPE("barcodeImageGenerationType"),

    /** Camera screen params */
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),

    /** Camera controller params */
    CAMERA_MODULE("cameraModule"),
    CAMERA_ZOOM_FACTOR("cameraZoomFactor"),
    CAMERA_ZOOM_RANGE("cameraZoomRange"),

    /** Camera screen colors */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),


    /** Camera screen finder view params */
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),

    /** Camera screen texts */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    FINDER_TEXT_HINT("FinderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),

    /** Apply auto-cancel timeout period */
    AUTO_CANCEL_TIMEOUT("autoCancelTimeout"),
    MINIMUM_TEXT_LENGTH("minimumTextLength"),
    MAXIMUM_TEXT_LENGTH("maximumTextLength"),
    MINIMUM_1D_QUIET_ZONE_SIZE("minimum1DQuietZoneSize"),
    GS1_DECODING_ENABLED("gs1DecodingEnabled"),
    MSI_PLESSEY_CHECKSUM_ALGORITHMS("msiPlesseyChecksumAlgorithms"),
    /**
     * The last constant needs no trailing semicolon because the enum declares no members after its
     * constants.
     */
    STRIP_CHECK_DIGITS("stripCheckDigits")
}
