/*
 * A zero-argument success callback that does nothing when invoked.
 */
package io.gallero.sdk.ui_v2.document.screen

internal object CroppingSucceededNoOp : () -> Unit {
    override fun invoke() {}
}
