/*
 * Bound no-argument reference forwarding calls to a view model's onResetClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FindAndPickResetClick(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    FindAndPickUseCaseViewModel::class.java,
    "onResetClick",
    "onResetClick()V",
    0,
), () -> Unit {
    /**
     * Receiver must be a FindAndPickUseCaseViewModel; anything else, including null, throws.
     */
    override fun invoke() {
        (receiver as FindAndPickUseCaseViewModel).onResetClick()
    }
}
