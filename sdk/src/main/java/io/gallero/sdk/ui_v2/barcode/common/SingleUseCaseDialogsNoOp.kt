/*
 * Stateless object whose invoke does nothing; all uses share this one instance.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal object SingleUseCaseDialogsNoOp : () -> Unit {
    override fun invoke() = Unit
}
