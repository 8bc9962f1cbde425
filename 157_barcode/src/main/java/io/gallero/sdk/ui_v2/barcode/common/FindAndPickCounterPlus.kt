/*
 * Bound reference passing its String argument unchanged to a view model's onCounterPlus.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FindAndPickCounterPlus(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    FindAndPickUseCaseViewModel::class.java,
    "onCounterPlus",
    "onCounterPlus(Ljava/lang/String;)V",
    0,
), (String) -> Unit {
    /**
     * Receiver must be a FindAndPickUseCaseViewModel; anything else, including null, throws.
     */
    override fun invoke(
        p0: String
    ) {
        (receiver as FindAndPickUseCaseViewModel).onCounterPlus(p0)
    }
}
