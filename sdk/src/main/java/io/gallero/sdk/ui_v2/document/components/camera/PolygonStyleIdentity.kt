/*
 * Identity mapping that returns the given polygon style without changes.
 */
package io.gallero.sdk.ui_v2.document.components.camera

private object PolygonStyleIdentity : (PolygonStyle) -> PolygonStyle {
    override fun invoke(it: PolygonStyle): PolygonStyle = it
}
