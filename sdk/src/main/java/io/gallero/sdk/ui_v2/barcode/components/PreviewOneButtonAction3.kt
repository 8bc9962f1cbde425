/*
 * Stateless singleton () -> Unit callback; every call returns immediately with no effect.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object PreviewOneButtonAction3 : () -> Unit {
    override fun invoke() {
        //No-op
    }
}
