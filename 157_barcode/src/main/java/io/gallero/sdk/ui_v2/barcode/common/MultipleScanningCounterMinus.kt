/*
 * Bound reference passing its String argument unchanged to a view model's onCounterMinus.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MultipleScanningCounterMinus(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    MultipleScanningUseCaseViewModel::class.java,
    "onCounterMinus",
    "onCounterMinus(Ljava/lang/String;)V",
    0,
), (String) -> Unit {
    /**
     * Receiver must be a MultipleScanningUseCaseViewModel; anything else, including null, throws.
     */
    override fun invoke(
        p0: String
    ) {
        (receiver as MultipleScanningUseCaseViewModel).onCounterMinus(p0)
    }
}
