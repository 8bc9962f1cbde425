/*
 * Emits null on the nullable result flow, a value collectors can tell apart from any
 * result-and-frame pair.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend inline fun emitNullBarcodeResult(
    scanningResultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>
) {
    scanningResultFlow.emit(null)
}
