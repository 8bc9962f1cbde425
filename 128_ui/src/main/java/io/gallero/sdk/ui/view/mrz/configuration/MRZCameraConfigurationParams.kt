/*
 * Supplies the string key under which each MRZCameraConfiguration setter stores its value. The key
 * strings, not the constant names, end up in the map and in the parcel.
 */
package io.gallero.sdk.ui.view.mrz.configuration

enum class MRZCameraConfigurationParams(val key: String) {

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
     * Keys mix camelCase and snake_case, so any lookup must use these exact strings.
     */
    TEXT_PERMISSION_DESCRIPTION("permission_description"),
    TEXT_PERMISSION_BUTTON("permission_button_text")

}
