/*
 * Stateless singleton callback of type () -> Unit that performs no action.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object PreviewNoButtonsAction2 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
