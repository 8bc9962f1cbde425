/*
 * Names every setting key that MRZScannerConfiguration can store. Each constant carries the exact
 * string used as the map key, so writers and readers agree on the spelling.
 */
package io.gallero.sdk.ui.view.mrz.configuration

enum class MRZScannerConfigurationParams(val key: String) {
    FLASH_ENABLED("flashEnabled"),
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_WIDTH("finderWidth"),
    FINDER_HEIGHT("finderHeight"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),
    // read by MRZScannerConfigurationHelper (named as in the NFC passport screen's params)
    CAMERA_MODULE("cameraModule"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    FINDER_ASPECT_RATIO("finderAspectRatio"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    /**
     * Keys are case-sensitive, and from here on they start with a capital letter, e.g.
     * "CancelButtonTitle", so a reader must use the constant rather than a retyped string.
     */
    CANCEL_BUTTON_ICON("CancelButtonIcon"),
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    FINDER_TEXT_HINT("FinderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle");
}
