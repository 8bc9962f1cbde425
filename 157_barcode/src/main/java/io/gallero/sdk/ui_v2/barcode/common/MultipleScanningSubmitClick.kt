/*
 * Bound no-argument reference forwarding calls to a view model's onSubmitClick.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MultipleScanningSubmitClick(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    MultipleScanningUseCaseViewModel::class.java,
    "onSubmitClick",
    "onSubmitClick()V",
    0,
), () -> Unit {
    /**
     * Receiver must be a MultipleScanningUseCaseViewModel; anything else, including null, throws.
     */
    override fun invoke() {
        (receiver as MultipleScanningUseCaseViewModel).onSubmitClick()
    }
}
