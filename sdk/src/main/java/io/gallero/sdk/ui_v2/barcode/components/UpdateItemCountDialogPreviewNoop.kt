/*
 * Does nothing when invoked, filling a () -> Unit callback slot.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object UpdateItemCountDialogPreviewNoop : () -> Unit {
    override fun invoke() {}
}
