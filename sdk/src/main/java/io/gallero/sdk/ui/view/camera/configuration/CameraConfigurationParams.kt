package io.gallero.sdk.ui.view.camera.configuration

/** Various parameters of the camera, which can be configured. */
enum class CameraConfigurationParams(val key: String) {

    /**
     * The format of the images returned to the user.
     * */
    IMAGE_FORMAT("imageFormat"),

    /**
     * The compression rate for JPEG images (if the [IMAGE_FORMAT] parameter equals to CameraImageFormat.JPG).
     * */
    JPEG_IMAGE_COMPRESSION_RATE("jpegImageCompressionRate"),

    /**
     * Enables the auto-snapping functionality of the camera, so it will automatically capture a frame when it detects a stable contour.
     * */
    AUTO_SNAPPING_ENABLED("autoSnappingEnabled"),

    /**
     * Enables the use of the flash, which might be useful on low light conditions.
     * */
    FLASH_ENABLED("flashEnabled"),

    /**
     * Enables the ability to multi-page scan (by taking a picture of the next page).
     * */
    MULTI_PAGE_ENABLED("multiPageEnabled"),

    /**
     * Sensitivity of the auto-snapping feature (i.e. to what extent the captured contour needs to be stable).
     * */
    AUTO_SNAPPING_SENSITIVITY("autoSnappingSensitivity"),

    /**
     * Scale of the image to be returned by the camera.
     * */
    IMAGE_SCALE("imageScale"),

    /**
     * Camera preview mode.
     * */
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),

    /**
     * Lock the orientation of the camera UI.
     * */
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    /**
     * Ignore all the aspect ratio restrictions on using the camera.
     * */
    IGNORE_BAD_ASPECT_RATIO("ignoreBadAspectRatio"),

    /**
     * Color of the polygon border lines (if a contour has been detected on the current frame).
     * */
    POLYGON_COLOR("polygonColor"),

    /**
     * Color of the polygon border lines, if the picture is ready to be taken.
     * */
    POLYGON_COLOR_OK("polygonColorOK"),

    /**
     * Width of the lines drawing the polygon.
     * */
    POLYGON_LINE_WIDTH("polygonLineWidth"),

    /**
     * Color of the polygon background area (if a contour has been detected on the current frame).
     * */
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),

    /**
     * Color of the polygon background area, if the picture is ready to be taken.
     * */
    POLYGON_BACKGROUND_COLOR_OK("polygonBackgroundColorOK"),

    /**
     * Color of the outer ring of the shutter button, when the auto-snapping is enabled.
     * */
    SHUTTER_BUTTON_AUTO_OUTER_COLOR("shutterButtonAutoOuterColor"),

    /**
     * Color of the inner ring of the shutter button, when the auto-snapping is enabled.
     * */
    SHUTTER_BUTTON_AUTO_INNER_COLOR("shutterButtonAutoInnerColor"),

    /**
     * Color of the outer ring of the shutter button, when the auto-snapping is disabled.
     * */
    SHUTTER_BUTTON_MANUAL_OUTER_COLOR("shutterButtonManualOuterColor"),

    /**
     * Color of the inner ring of the shutter button, when the auto-snapping is disabled.
     * */
    SHUTTER_BUTTON_MANUAL_INNER_COLOR("shutterButtonManualInnerColor"),

    /**
     * Background color of the user-guidance text.
     * */
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),

    /**
     * Text color of the user-guidance text.
     * */
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),

    /**
     * Background color of the top bar, which contains the cancel and the multi-page scan buttons.
     * */
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),

    /**
     * Color of the contents (texts & icons) of the top bar buttons (when the corresponding option has been enabled).
     * */
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),

    /**
     * Color of the contents (texts & icons) of the top bar buttons (when the corresponding option has been disabled).
     * */
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),

    /**
     * Background color of the bottom bar, which contains the auto-snapping, the flash and the shutter buttons.
     * */
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),

    /**
     * Color of the contents (texts & icons) of the bottom bar buttons.
     * */
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),

    /**
     * Background color of the camera area.
     * */
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),

    /**
     * Hides the multi-page scan button on the camera view.
     * */
    MULTI_PAGE_BUTTON_HIDDEN("MultiPageButtonHidden"),

    /**
     * Hides the flash button on the camera view.
     * */
    FLASH_BUTTON_HIDDEN("FlashButtonHidden"),

    /**
     * Hides the auto-snapping button on the camera view.
     * */
    AUTO_SNAPPING_BUTTON_HIDDEN("AutoSnappingButtonHidden"),

    /**
     * Textual string of the title of the cancel button, visible at the top of the camera view.
     * */
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),

    /**
     * Textual string of the title of the page counter button, visible at the top of the camera view.
     * */
    PAGE_COUNTER_BUTTON_TITLE("PageCounterButtonTitle"),

    //===============
    // InfoBar Strings
    //===============

    /**
     * Text to describe the current state of different camera events.
     */
    TEXT_HINT_OK("TextHintOk"),
    /**
     * Only TEXT_HINT_OK carries the KDoc above; this entry and the following hint and title
     * entries share its description. Key strings are matched exactly, so their mixed
     * capitalisation must be kept. Renaming a key means a value stored under the old string is no
     * longer found under the new one.
     */
    TEXT_HINT_TOO_SMALL("TextHintTooSmall"),
    /**
     * Unlike its neighbours, this key begins with a lower-case letter. It is a distinct,
     * case-sensitive string and must stay as written.
     */
    TEXT_HINT_BAD_ANGLES("textHintBadAngles"),
    TEXT_HINT_BAD_ASPECT_RATIO("TextHintBadAspectRatio"),
    TEXT_HINT_NOTHING_DETECTED("TextHintNothingDetected"),
    TEXT_HINT_TOO_NOISY("TextHintTooNoisy"),
    TEXT_HINT_TOO_DARK("TextHintTooDark"),
    /**
     * These button titles sit among the InfoBar strings, and their setters are grouped the same
     * way in CameraConfiguration.
     */
    MULTI_PAGE_BUTTON_TITLE("MultiPageButtonTitle"),
    FLASH_BUTTON_TITLE("FlashButtonTitle"),
    /**
     * Each key string must be unique across the enum. Two constants sharing a string would make
     * their setters overwrite one another in the single map.
     */
    AUTO_SNAPPING_BUTTON_TITLE("AutoSnappingButtonTitle"),

    /**
     * Textual string which explains the user the need to enable the camera for this application.
     */
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),

    /**
     * Textual string of the title of the button, which enables the camera on the device.
     */
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle")
}
