/*
 * Stateless singleton () -> Unit callback; each call simply returns with no effect.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object PreviewAction2 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
