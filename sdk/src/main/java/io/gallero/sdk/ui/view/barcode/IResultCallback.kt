/*
 * Receives scan results; its Boolean becomes BarcodeCallbackService.returnResult's return value.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.BarcodeScannerResult

interface IResultCallback {
    fun receiveResult(result: BarcodeScannerResult): Boolean
}
