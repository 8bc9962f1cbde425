/*
 * Fixes the string key that BarcodeCameraConfiguration stores each setting under; code reading
 * that map must use these exact strings.
 */
package io.gallero.sdk.ui.view.barcode.configuration

enum class BarcodeCameraConfigurationParams(val key: String) {
    BARCODE_FORMAT("barcodeFormat"),
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_MODE("orientationMode"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_WIDTH("finderWidth"),
    FINDER_HEIGHT("finderHeight"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    TEXT_CANCEL("textCancel"),
    TEXT_USER_GUIDANCE("userGuidance"),
    /**
     * These two keys are snake_case, unlike the camelCase keys above, and lookups must match them
     * exactly.
     */
    TEXT_PERMISSION_DESCRIPTION("permission_description"),
    TEXT_PERMISSION_BUTTON("permission_button_text")
}
