/*
 * Lists the polygon-editing settings. Each entry carries the string key under which
 * EditPolygonConfiguration stores that setting's value in its map.
 */
package io.gallero.sdk.ui.view.edit.configuration

enum class EditPolygonConfigurationParams(val key: String) {

    PAGE("page"),
    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_MAGNETIC("polygonColorMagnetic"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),

    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    BACKGROUND_COLOR("backgroundColor"),

    TEXT_CANCEL_BUTTON("textCancelButton"),
    TEXT_ROTATE_BUTTON("textRotateButton"),
    TEXT_DONE_BUTTON("textDoneButton")
}
