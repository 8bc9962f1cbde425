/*
 * Connects a VinScanner to a camera view's frame pipeline. Each frame is checked against the
 * license, scanned, and any result or license failure is passed to every registered ResultHandler.
 * handleFrame is synchronized on the instance, while the handler set is guarded by its own lock.
 */
package io.gallero.sdk.vin

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

class VinScannerFrameHandler(private val vinScanner: VinScanner) : FrameHandler() {
    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, vinScanner: VinScanner): VinScannerFrameHandler {
            // The handler is returned so the caller can register result handlers on it.
            val frameHandler = VinScannerFrameHandler(vinScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    /**
     * Access is locked on the set itself in add, remove, clear and dispatch, so handlers can
     * change while frames are being processed.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager: SapManager = SapSingleton.getInstance()

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        // When the license check fails, handlers receive a failure carrying the license status
        // message, no scan runs, and false is returned.
        if (!sapManager.checkLicenseStatus(SdkFeature.TextLineRecognition)) {
            val error = FrameHandlerResult.Failure<VinScanResult, SdkLicenseError>(
                SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
            )
            dispatchResult(error)
            return false
        }

        val result = vinScanner.scanNv21(
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            previewFrame.finderRect
        )
        // A null scan returns true without notifying any handler. Otherwise the method returns
        // whatever dispatchResult returns.
        return result?.let { dispatchResult(FrameHandlerResult.Success(it)) } ?: true
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) { resultHandlers.clear() }
    }

    interface ResultHandler : BaseResultHandler<VinScanResult, SdkLicenseError>

    private fun dispatchResult(result: FrameHandlerResult<VinScanResult, SdkLicenseError>): Boolean = processResult {
        var isHandledAsFinished = false
        synchronized(resultHandlers) {
            for (it in resultHandlers) {
                // Because `or` does not short-circuit, every handler is called even after one has
                // returned true.
                isHandledAsFinished = isHandledAsFinished or it.handle(result)
            }
        }
        isHandledAsFinished
    }

    abstract class TextRecognitionScannerResultHandler : ResultHandler
}
