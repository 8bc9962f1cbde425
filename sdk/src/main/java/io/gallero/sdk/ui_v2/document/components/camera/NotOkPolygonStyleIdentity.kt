/*
 * Identity mapping: returns the given polygon style as the not-ok style.
 */
package io.gallero.sdk.ui_v2.document.components.camera

private object NotOkPolygonStyleIdentity : (PolygonStyle) -> PolygonStyle {
    override fun invoke(it: PolygonStyle): PolygonStyle = it
}
