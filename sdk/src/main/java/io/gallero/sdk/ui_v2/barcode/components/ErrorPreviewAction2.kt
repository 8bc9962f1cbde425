/*
 * Stateless singleton callback of type () -> Unit; calling it has no effect.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object ErrorPreviewAction2 : () -> Unit {
    override fun invoke() {
        //No-op
    }
}
