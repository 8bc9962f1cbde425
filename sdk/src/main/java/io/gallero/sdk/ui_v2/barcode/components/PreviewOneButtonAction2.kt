/*
 * Stateless singleton callback of type () -> Unit whose invocation does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object PreviewOneButtonAction2 : () -> Unit {
    override fun invoke() {
        //No-op
    }
}
