/*
 * Gives each configuration option a fixed string key, and these strings are the map keys in
 * MultipleObjectsDetectorConfiguration. Keys are matched as exact strings, so renaming one changes
 * where its value is stored and looked up.
 */
package io.gallero.sdk.ui.view.multiple_objects.configuration

enum class MultipleObjectsDetectorConfigurationParams(val key: String) {

    // configuration of camera
    FLASH_ENABLED("flashEnabled"),
    BATCH_ENABLED("batchEnabled"),
    /**
     * Written by setMaxNumberOfPages.
     */
    MAX_NUMBER_OF_OBJECTS("maxNumberOfObjects"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    // Polygon view
    POLYGON_COLOR("polygonColor"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),

    // Colors
    SHUTTER_BUTTON_OUTER_COLOR("shutterButtonOuterColor"),
    SHUTTER_BUTTON_INNER_COLOR("shutterButtonInnerColor"),
    SHUTTER_SOUND_ENABLED("shutterSoundEnabled"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),

    //Top bar configs
    BATCH_BUTTON_HIDDEN("BatchButtonHidden"),
    FLASH_BUTTON_HIDDEN("FlashButtonHidden"),
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    PAGE_COUNTER_BUTTON_TITLE_FORMAT("PageCounterButtonTitleFormat"),
    BATCH_BUTTON_TITLE("BatchButtonTitle"),
    FLASH_BUTTON_TITLE("FlashButtonTitle"),

    //Camera permission dialog configs
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle"),

    //Multiple objects detection configs
    DETECT_OBJECT_ASPECT_RATIO_RANGE("DetectObjectAspectRatioRange")
}
