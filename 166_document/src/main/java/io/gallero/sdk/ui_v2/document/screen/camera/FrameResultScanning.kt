/*
 * Publishes a successful frame handler result by emitting its frame to frameFlow first, then
 * replacing the current value of scanningResultFlow with the detected frame.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.document.DocumentScannerFrameHandler

import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun DocumentCameraViewModel.publishScanningFrame(
    result: FrameHandlerResult<DocumentScannerFrameHandler.DetectedFrame, SdkLicenseError>
) {
    // Callers must pass only a Success here, because any other result throws ClassCastException.
    result as FrameHandlerResult.Success
    frameFlow.emit(result.frame)
    (scanningResultFlow as MutableStateFlow<in DocumentScannerFrameHandler.DetectedFrame>).value = result.value
}
