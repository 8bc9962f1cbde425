/*
 * Hands the polygon element and view helper to initPolygon unchanged, adding no logic.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import io.gallero.sdk.util.view.PolygonViewHelper

internal fun applyPolygonAnimationJob(polygonState: PolygonElement, polygonHelper: PolygonViewHelper) {
    initPolygon(polygonState, polygonHelper)
}
