/*
 * Lists the string keys under which cropping settings are stored in the configuration map, one
 * constant per setting.
 */
package io.gallero.sdk.ui.view.edit.configuration

/**
 * Keys are matched as exact, case-sensitive strings, so renaming one changes which entry a reader
 * finds; the title keys begin with an uppercase letter while the others do not.
 */
enum class CroppingConfigurationParams(val key: String) {
    PAGE("page"),
    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_MAGNETIC("polygonColorMagnetic"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    BACKGROUND_COLOR("backgroundColor"),

    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    ROTATE_BUTTON_TITLE("RotateButtonTitle"),
    RESET_BUTTON_TITLE("ResetButtonTitle"),
    DETECT_BUTTON_TITLE("DetectButtonTitle"),
    ROTATE_BUTTON_HIDDEN("rotateButtonHidden"),
    DETECT_RESET_BUTTON_HIDDEN("detectResetButtonHidden"),
    DONE_BUTTON_TITLE("DoneButtonTitle"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    ANCHOR_POINTS_COLOR("anchorPointsColor"),
    HINT_TITLE("HintTitle"),
    HINT_TITLE_COLOR("hintTitleColor"),
    USE_BUTTONS_ALL_CAPS("useButtonsAllCaps"),
    SWAP_TOP_BOTTOM_BUTTONS("swapTopBottomButtons"),
    ACCESSIBILITY_CONFIGURATION("accessibilityConfiguration");
}
