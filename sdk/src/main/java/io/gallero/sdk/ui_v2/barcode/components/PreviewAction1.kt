/*
 * Stateless singleton () -> Unit callback whose invoke returns without doing anything.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object PreviewAction1 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
