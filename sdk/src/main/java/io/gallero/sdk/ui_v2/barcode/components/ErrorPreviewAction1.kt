/*
 * Stateless singleton callback of type () -> Unit; invoking it does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object ErrorPreviewAction1 : () -> Unit {
    override fun invoke() {
        //No-op
    }
}
