/*
 * Runs a TextPatternScanner on each camera preview frame and passes the outcome to registered
 * result handlers. Each frame is first checked against the license for text line recognition. A
 * failed check is reported as a Failure and handleFrame returns false; otherwise a non-null scan
 * result is reported as a Success. Handlers live in a set guarded by its own lock, so they can be
 * added or removed from other threads while notifications run.
 */
package io.gallero.sdk.textpattern

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView

class TextPatternScannerFrameHandler(private val textPatternScanner: TextPatternScanner) : FrameHandler() {
    abstract class TextPatternScannerResultHandler : ResultHandler

    private val resultHandlers = mutableSetOf<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()

    private fun notifyHandlers(result: FrameHandlerResult<TextPatternScannerResult, SdkLicenseError>): Boolean =
        processResult {
            synchronized(resultHandlers) {
                // Uses the non-short-circuiting or, so every handler is called even after one
                // returns true; the fold is true if any handler returned true.
                resultHandlers.fold(false) { acc, handler -> acc or handler.handle(result) }
            }
        }


    /**
     * Serializes frames so only one scan runs at a time on this handler.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        if (!sapManager.checkLicenseStatus(SdkFeature.TextLineRecognition)) {
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }

        val result = textPatternScanner.scan(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)
        return if (result != null) {
            // Handlers get the frame's metadata with an empty byte array in place of the preview
            // pixels.
            notifyHandlers(FrameHandlerResult.Success(result, previewFrame.copy(frame = ByteArray(0))))
        } else {
            true
        }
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
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    interface ResultHandler : BaseResultHandler<TextPatternScannerResult, SdkLicenseError>

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, textPatternScanner: TextPatternScanner): TextPatternScannerFrameHandler {
            val frameHandler = TextPatternScannerFrameHandler(textPatternScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
