/*
 * Pairs a scanner result with the frame it came from and emits that pair on a shared flow whose
 * items may be null.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend inline fun emitBarcodeResult(
    scanningResultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    result: BarcodeScannerResult,
    frame: FrameHandler.Frame
) {
    scanningResultFlow.emit(Pair(result, frame))
}
