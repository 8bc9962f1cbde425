/*
 * Names the string keys under which CameraConfiguration's setters store values in its HashMap,
 * which is written to a Parcel and read back as one Serializable. Each setter writes to exactly
 * one constant's key, so calling the same setter again replaces the earlier value.
 */
package io.gallero.sdk.ui.view.camera.configuration

/**
 * The key string, not the constant's name, is what lands in the map. Keys must stay distinct, or
 * two setters would overwrite one entry.
 */
enum class CameraConfigurationParams(val key: String) {
    IMAGE_FORMAT("imageFormat"),
    JPEG_IMAGE_COMPRESSION_RATE("jpegImageCompressionRate"),
    AUTO_SNAPPING_ENABLED("autoSnappingEnabled"),
    FLASH_ENABLED("flashEnabled"),
    MULTI_PAGE_ENABLED("multiPageEnabled"),
    AUTO_SNAPPING_SENSITIVITY("autoSnappingSensitivity"),
    IMAGE_SCALE("imageScale"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    ORIENTATION_MODE("orientationMode"),
    IGNORE_BAD_ASPECT_RATIO("ignoreBadAspectRatio"),
    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_OK("polygonColorOK"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),
    POLYGON_BACKGROUND_COLOR_OK("polygonBackgroundColorOK"),
    SHUTTER_BUTTON_AUTO_OUTER_COLOR("shutterButtonAutoOuterColor"),
    SHUTTER_BUTTON_AUTO_INNER_COLOR("shutterButtonAutoInnerColor"),
    SHUTTER_BUTTON_MANUAL_OUTER_COLOR("shutterButtonManualOuterColor"),
    SHUTTER_BUTTON_MANUAL_INNER_COLOR("shutterButtonManualInnerColor"),
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),
    TEXT_CANCEL("textCancel"),
    /**
     * TEXT_PAGE's key is "page", and the text keys from here on use snake_case rather than the
     * camelCase above. Lookups by raw string must use these exact spellings.
     */
    TEXT_PAGE("page"),
    TEXT_HINT_DONT_MOVE("dont_move_hint"),
    TEXT_HINT_TOO_SMALL("too_small_hint"),
    TEXT_HINT_BAD_ANGLES("bad_angles_hint"),
    TEXT_HINT_BAD_ASPECT_RATIO("bad_aspect_ratio_hint"),
    TEXT_HINT_NOTHING_DETECTED("nothing_detected_hint"),
    TEXT_HINT_TOO_NOISY("too_noisy_hint"),
    TEXT_HINT_TOO_DARK("too_dark_hint"),
    TEXT_MULTI_PAGE("multi_page_option"),
    TEXT_FLASH("flash_option"),
    TEXT_AUTO_SNAP("auto_snap_option"),
    TEXT_PERMISSION_DESCRIPTION("permission_description"),
    TEXT_PERMISSION_BUTTON("permission_button_text"),
}
