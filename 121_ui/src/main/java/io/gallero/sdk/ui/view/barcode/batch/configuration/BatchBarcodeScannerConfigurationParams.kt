package io.gallero.sdk.ui.view.barcode.batch.configuration

import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams

/**
 * Keys the batch scanner recognises. The activity copies only these keys from the configuration
 * bundle, so a setting without an entry here is dropped. Entries built from
 * BarcodeScannerConfigurationParams reuse its key strings, so one key means the same setting in
 * both scanners.
 */
enum class BatchBarcodeScannerConfigurationParams(val key: String) {

    /**
     * Set custom title for clear button.
     */
    CLEAR_BUTTON_TITLE("clearButtonTitle"),

    /**
     * Set custom text for empty state layout.
     */
    NO_BARCODE_TITLE("noBarcodesTitle"),

    /**
     * Set custom title for submit button.
     */
    SUBMIT_BUTTON_TITLE("submitButtonTitle"),

    /**
     * Set background color for details view
     */
    DETAILS_BACKGROUND_COLOR("detailsBackgroundColor"),

    /**
     * Set primary color for details view
     */
    DETAILS_PRIMARY_COLOR("detailsPrimaryColor"),

    /**
     * Set action color for details view
     */
    DETAILS_ACTION_COLOR("detailsActionColor"),

    /**
     * Set text representation of amount of scanned barcodes.
     */
    BARCODES_COUNT_TEXT("barcodesCountText"),

    /**
     * Color of the text showing the amount of scanned barcodes.
     */
    BARCODES_COUNT_TEXT_COLOR("barcodesCountTextColor"),

    /**
     * Set 'recognizing...' text which is displayed in pre-fetching state.
     */
    FETCHING_STATE_TEXT("fetchingStateText"),

    /**
     * Set minimal period in milliseconds between two successive detections.
     */
    SUCCESSFUL_DETECTION_INTERVAL("successfulDetectionInterval"),

    /**
     * Filter of barcode formats to decode.
     */
    BARCODE_FORMATS_FILTER(BarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER.key),

    /**
     * Allows to choose recognition mode.
     */
    ENGINE_MODE(BarcodeScannerConfigurationParams.ENGINE_MODE.key),

    /**
     * Allows to pick document formats to be accepted by Barcode Scanner.
     */
    ACCEPTED_DOCUMENT_FORMATS(BarcodeScannerConfigurationParams.ACCEPTED_DOCUMENT_FORMATS.key),

    /**
     * Set flash enabled or not.
     */
    FLASH_ENABLED(BarcodeScannerConfigurationParams.FLASH_ENABLED.key),

    /**
     * Set automatic orientation (unlocked) or one of the locked modes.
     */
    ORIENTATION_LOCK_MODE(BarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE.key),

    /**
     * Shall a beep sound be played on successful barcode recognition or not.
     */
    SUCCESS_BEEP_ENABLED(BarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key),

    /**
     * Color of the top bar background view
     */
    TOP_BAR_BACKGROUND_COLOR(BarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key),

    /**
     * Color of the top bar buttons
     */
    TOP_BAR_BUTTONS_COLOR(BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key),

    /**
     * Color of the top bar buttons when disabled
     */
    TOP_BAR_BUTTONS_INACTIVE_COLOR(BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_INACTIVE_COLOR.key),

    /**
     * Color of the background overlay on the camera view
     */
    CAMERA_OVERLAY_COLOR(BarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key),

    /**
     * Aspect ratio of the finder
     */
    FINDER_ASPECT_RATIO(BarcodeScannerConfigurationParams.FINDER_ASPECT_RATIO.key),

    /**
     * Finder line width
     */
    FINDER_LINE_WIDTH(BarcodeScannerConfigurationParams.FINDER_LINE_WIDTH.key),

    /**
     * Finder line color
     */
    FINDER_LINE_COLOR(BarcodeScannerConfigurationParams.FINDER_LINE_COLOR.key),

    /**
     * Color of the finder text hint
     */
    FINDER_TEXT_HINT_COLOR(BarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key),

    /**
     * Use all caps in buttons
     */
    USE_BUTTONS_ALL_CAPS(BarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS.key),

    /**
     * Timeout in ms to finish the activity after successful detection.
     */
    AUTO_CANCEL_TIMEOUT(BarcodeScannerConfigurationParams.AUTO_CANCEL_TIMEOUT.key),

    /**
     * Minimum length of the barcode text to be detected
     */
    MINIMUM_TEXT_LENGTH(BarcodeScannerConfigurationParams.MINIMUM_TEXT_LENGTH.key),

    /**
     * Maximum length of the barcode text to be detected
     */
    MAXIMUM_TEXT_LENGTH(BarcodeScannerConfigurationParams.MAXIMUM_TEXT_LENGTH.key),

    /**
     * Allows to set minimum size of 1D barcode quiet zone.
     * Quiet zones are margins on the left and right sides of 1D barcode, and they serve to indicate where the barcode begins and ends.
     */
    MINIMUM_1D_QUIET_ZONE_SIZE(BarcodeScannerConfigurationParams.MINIMUM_1D_QUIET_ZONE_SIZE.key),

    /**
     * Sets the checksum algorithms used by the MSI Plessey barcode decoder.
     */
    MSI_PLESSEY_CHECKSUM_ALGORITHMS(BarcodeScannerConfigurationParams.MSI_PLESSEY_CHECKSUM_ALGORITHMS.key),

    /**
     * If true, additional check digits (if present) will be stripped from the barcode text after successful validation.
     */
    STRIP_CHECK_DIGITS(BarcodeScannerConfigurationParams.STRIP_CHECK_DIGITS.key),

    /**
     * If true, additional GS1 decoding will be done for supported barcode formats.
     */
    GS1_DECODING_ENABLED(BarcodeScannerConfigurationParams.GS1_DECODING_ENABLED.key),

    /**
     * Digital zoom of the camera view
     */
    CAMERA_ZOOM_FACTOR(BarcodeScannerConfigurationParams.CAMERA_ZOOM_FACTOR.key),

    /**
     * Range of allowed camera zoom
     */
    CAMERA_ZOOM_RANGE(BarcodeScannerConfigurationParams.CAMERA_ZOOM_RANGE.key),

    /**
     * Title of the cancel button. It shares its key with the base scanner.
     */
    CANCEL_BUTTON_TITLE(BarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE.key),

    /**
     * Text hint displayed at the finder
     */
    FINDER_TEXT_HINT(BarcodeScannerConfigurationParams.FINDER_TEXT_HINT.key),

    /**
     * Text displayed in case when camera access is impossible.
     */
    ENABLE_CAMERA_EXPLANATION_TEXT(BarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key),

    /**
     * Button title displayed in case when camera access is impossible.
     */
    ENABLE_CAMERA_BUTTON_TITLE(BarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key);

    /**
     * True when the same key string exists in BarcodeScannerConfigurationParams. For example, it
     * is true for FLASH_ENABLED and false for CLEAR_BUTTON_TITLE. The base key list is rebuilt on
     * every call.
     */
    fun isBarcodeParam(): Boolean = BarcodeScannerConfigurationParams.values().map { it.key }.contains(key)

    /**
     * Throws NoSuchElementException when no base entry has this key, as for CLEAR_BUTTON_TITLE.
     * Check isBarcodeParam first.
     */
    fun toBarcodeParam(): BarcodeScannerConfigurationParams {
        // Matches by key string, not by enum name.
        return BarcodeScannerConfigurationParams.values().first {
            it.key == key
        }
    }
}
