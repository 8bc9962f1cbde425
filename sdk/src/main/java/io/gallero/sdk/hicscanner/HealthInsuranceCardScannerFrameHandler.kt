package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult as EHICRecognitionResult
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Use this class to process frames, scan Health Insurance Cards data (EHICs) and receive
 * the [HealthInsuranceCardScannerFrameHandler.ResultHandler]'s callbacks, which are called on every detected result.
 */
class HealthInsuranceCardScannerFrameHandler
constructor(healthInsuranceCardScanner: HealthInsuranceCardScanner) : FrameHandler() {
    private val scanner = healthInsuranceCardScanner
    private val logger = LoggerProvider.getLogger()
    private val sapManager = SapSingleton.getInstance()

    companion object {
        /**
         * Attaches a [HealthInsuranceCardScannerFrameHandler] onto the given [cameraView].
         *
         * Reuses the [HealthInsuranceCardScannerFrameHandler] already attached to the [cameraView], if any.
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            // A handler that is already attached is reused, and in that case the
            // healthInsuranceCardScanner argument is ignored.
            val frameHandler = cameraView.getAttachedFrameHandler(HealthInsuranceCardScannerFrameHandler::class.java)
                ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    interface ResultHandler {
        fun handle(result: FrameHandlerResult<EHICRecognitionResult, SdkLicenseError>): Boolean
    }

    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler

    // This is a set, so adding the same handler twice registers it only once. It is guarded by its
    // own lock, so adding or removing a handler does not wait for frame processing.
    private val resultHandlers = mutableSetOf<ResultHandler>()

    // Frames are processed one at a time per handler instance.
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        // If the license check fails, no recognition runs. Handlers receive a Failure, and false
        // is returned whatever they answer.
        if (!sapManager.checkLicenseStatus(SdkFeature.EHICRecognition)) {
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }
        // Recognition runs inside the finder area; the whole frame is read only when the frame has
        // no usable finder area. The frame comes as an ImageRef, so its pixels go to the scanner's
        // Bitmap entry.
        val finderRect = previewFrame.finderRect
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        val finderArea = finderRect?.takeIf { !it.isEmpty && Rect(0, 0, image.width, image.height).contains(it) }
        val detectionResult =
                if (finderArea != null) scanner.recognizeBitmap(
                        Bitmap.createBitmap(image, finderArea.left, finderArea.top, finderArea.width(), finderArea.height()),
                        previewFrame.frameOrientation
                ) else scanner.recognizeBitmap(image, previewFrame.frameOrientation)
        // Nothing recognized: the handlers get no result.
        return detectionResult?.let { dispatchResult(FrameHandlerResult.Success(it)) } ?: false
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    private fun dispatchResult(frameHandlerResult: FrameHandlerResult<EHICRecognitionResult, SdkLicenseError>): Boolean =
            processResult {
                var result = false
                synchronized(resultHandlers) {
                    // Every handler is called because `or` does not short-circuit. The result is
                    // true if any handler returns true, and false when none are registered.
                    resultHandlers.toList().forEach { handler ->
                        result = result or (handler.handle(frameHandlerResult))
                    }
                }
                return@processResult result
            }
}
