/*
 * Ignores the given count, filling an (Int) -> Unit slot with no effect.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object UpdateItemCountDialogPreviewIntNoop : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
