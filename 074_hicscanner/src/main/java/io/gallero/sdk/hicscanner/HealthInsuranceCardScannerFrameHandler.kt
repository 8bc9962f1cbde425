package io.gallero.sdk.hicscanner

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.util.LinkedHashSet

/**
 * The [HealthInsuranceCardScannerFrameHandler] is used in two ways:
 * - As a result handler - when the scan recognition operation is done, the related result handler
 * callback will be called. Note: you need to attach your handler to this [FrameHandler]
 * - As a camera frame handler - live frames come in and recognition is performed on them
 *
 * Results are passed to the attached result handlers, guarded by a lock.
 */
open class HealthInsuranceCardScannerFrameHandler(
        private val healthInsuranceCardScanner: HealthInsuranceCardScanner
) : FrameHandler {

    companion object {
        /**
         * Attaches a new or already attached frame handler to a camera view
         * returning an instance of the attached frame handler.
         */
        @JvmStatic
        fun attach(
                cameraView: IGalleroCameraView,
                healthInsuranceCardScanner: HealthInsuranceCardScanner
        ): HealthInsuranceCardScannerFrameHandler {
            // Reuses a handler of this class already attached to the view; in that case the passed
            // scanner is ignored and the existing handler keeps its own.
            val frameHandler = cameraView.getAttachedFrameHandler(HealthInsuranceCardScannerFrameHandler::class.java)
                    ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    interface ResultHandler : BaseResultHandler<HealthInsuranceCardRecognitionResult, SdkLicenseError>

    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler

    /**
     * LinkedHashSet drops duplicate adds and keeps insertion order, so each handler is notified
     * once, in the order added.
     */
    private val handlers = LinkedHashSet<ResultHandler>()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * When false, frames are dropped before the license check and no handler is notified.
     */
    var isEnabled: Boolean = true

    private val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Serializes frame processing on this instance; the handler set is guarded separately by its
     * own lock.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) return false

        if (!sapManager.checkLicenseStatus(SdkFeature.EHICRecognition)) {
            // A missing license is reported to handlers as a Failure, and the frame is not handled
            // whatever they return.
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError()))
            return false
        }

        val finderRect = previewFrame.finderRect
        // With a finder rect, detection inside that area is tried first; if it returns null, the
        // whole frame is scanned as a fallback.
        val result: HealthInsuranceCardRecognitionResult? = if(finderRect != null) {
            healthInsuranceCardScanner.detectAndRecognizeWithFinderOverlay(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    finderRect)
                    ?: healthInsuranceCardScanner.detectAndRecognize(
                            previewFrame.frame,
                            previewFrame.width,
                            previewFrame.height,
                            previewFrame.frameOrientation
                    )
        } else {
            healthInsuranceCardScanner.detectAndRecognize(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation
            )
        }

        // Success may carry a null result when no card was found; the return value tells whether
        // any handler handled it.
        return notifyHandlers(FrameHandlerResult.Success(result))
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    fun notifyHandlers(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
        var handled = false
        synchronized(handlers) {
            handlers.forEach {
                // handle is evaluated before the OR so every handler runs even after an earlier
                // one returned true.
                handled = it.handle(result) || handled
            }
        }
        return handled
    }

}
