/*
 * Pushes a null result into the scanning flow, the same value emitBarcodeResults sends when a
 * frame result is not a success.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits a null barcode scanning result.
 */
internal suspend fun emitNullBarcodeResult(
    scanningResultFlow: MutableSharedFlow<BarcodeScannerResult?>,
) {
    scanningResultFlow.emit(null)
}
