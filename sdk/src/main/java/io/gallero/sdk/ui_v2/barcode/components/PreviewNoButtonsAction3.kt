/*
 * Stateless singleton () -> Unit callback; invoking it leaves all state untouched.
 */
package io.gallero.sdk.ui_v2.barcode.components

internal object PreviewNoButtonsAction3 : () -> Unit {
    override fun invoke() {
        //No-op
    }
}
