/*
 * Does nothing when invoked, supplying an empty () -> Unit callback.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

private object FindAndPickCounterBadgeNoop : () -> Unit {
    override fun invoke() {}
}
