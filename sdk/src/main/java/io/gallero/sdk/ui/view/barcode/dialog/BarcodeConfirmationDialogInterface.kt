/*
 * Callbacks the host activity implements to receive the confirm or reject outcome.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import io.gallero.sdk.barcode.BarcodeScannerResult

internal interface BarcodeConfirmationDialogInterface {

    fun onBarcodeConfirmed(result: BarcodeScannerResult)

    fun onBarcodeRejected()
}
