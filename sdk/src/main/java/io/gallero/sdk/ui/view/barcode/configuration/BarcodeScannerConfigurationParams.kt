/*
 * Names the keys under which BarcodeScannerConfiguration setters store each option in its map,
 * which is then parcelled whole as a HashMap.
 */
package io.gallero.sdk.ui.view.barcode.configuration

enum class BarcodeScannerConfigurationParams(val key : String) {
    BARCODE_FORMATS_FILTER("barcodeFormatsFilter"),
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_WIDTH("finderWidth"),
    FINDER_HEIGHT("finderHeight"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),
    /**
     * Map keys match by exact string, so recasing or renaming any key changes the entry a
     * parcelled configuration carries.
     */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    FINDER_TEXT_HINT("FinderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),
}
