/*
 * Stores on the polygon element the not-ok style produced by mapping the default style.
 */
package io.gallero.sdk.ui_v2.document.components.camera

internal fun applyNotOkPolygonStyleJob(
    getNotOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
    defaultPolygonStyle: PolygonStyle,
    polygonState: PolygonElement
) {
    polygonState.notOkStyle = getNotOkPolygonStyle(defaultPolygonStyle)
}
