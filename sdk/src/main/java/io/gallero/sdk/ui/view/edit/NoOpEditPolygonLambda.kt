/*
 * Provides a shared callback that accepts any value and does nothing.
 */
package io.gallero.sdk.ui.view.edit

object NoOpEditPolygonLambda : (Any) -> Unit {
    override fun invoke(ignored: Any) {
        // do nothing
    }

}
