package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the barcode scanning result (or null if it is not a success),
 * followed by the [FrameHandler.Frame] of the successful [FrameHandlerResult].
 */
internal suspend fun emitBarcodeResults(
    scanningResultFlow: MutableSharedFlow<BarcodeScannerResult?>,
    result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>,
    frameFlow: MutableSharedFlow<FrameHandler.Frame>
) {
    // A success yields its value and any other result emits null, so collectors always get one
    // entry per call.
    scanningResultFlow.emit((result as? FrameHandlerResult.Success)?.value)
    // The frame is emitted only after the result, so frameFlow collectors see it second.
    (result as? FrameHandlerResult.Success)?.frame?.let { frameFlow.emit(it) }
}
