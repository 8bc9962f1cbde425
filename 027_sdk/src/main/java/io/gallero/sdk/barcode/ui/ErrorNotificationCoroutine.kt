/*
 * Sends one failure to the scan view's callback. Nothing happens when no callback is set.
 */
package io.gallero.sdk.barcode.ui

import io.gallero.common.Result

internal class ErrorNotificationCoroutine(
    private val scanView: BarcodeScanAndCountView,
    private val failure: Result.Failure
) {
    suspend fun run() {
        scanView.barcodeScannerViewInterface?.onError(failure)
    }
}
