/*
 * Adapts a close callback into a parameterless function that always reports CanceledByUser as the
 * close reason.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal class BarcodeScannerCloseLambda(
    private val onBarcodeScannerClosed: (CloseReason) -> Unit
) : () -> Unit {
    override fun invoke() {

        onBarcodeScannerClosed(CanceledByUser)
    }

}
