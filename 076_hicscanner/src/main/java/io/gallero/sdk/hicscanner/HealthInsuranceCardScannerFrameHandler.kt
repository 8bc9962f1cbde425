package io.gallero.sdk.hicscanner

import io.gallero.hicscanner.model.HealthInsuranceCardRecognitionResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider
import java.util.LinkedHashSet

/**
 * A [FrameHandler] implementation for a [HealthInsuranceCardScanner].
 *
 * Usage of this handler makes sense in combination with [IGalleroCameraView] instance:
 *
 * ```
 * val cameraView = findViewById<IGalleroCameraView>(...)
 * val healthInsuranceCardScanner = ...
 *
 * val handler = HealthInsuranceCardScannerFrameHandler.attach(cameraView, healthInsuranceCardScanner)
 *
 * handler.addResultHandler(object: HealthInsuranceCardScannerFrameHandler.ResultHandler {
 *     override fun handle(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
 *         when (result) {
 *             is FrameHandlerResult.Success -> {
 *                 val hicResult = result.value
 *                     ...
 *             }
 *             is FrameHandlerResult.Failure -> ...
 *         }
 *         return true
 *     }
 * })
 * ```
 *
 * @param healthInsuranceCardScanner [HealthInsuranceCardScanner] to be used
 */
class HealthInsuranceCardScannerFrameHandler(
    private val healthInsuranceCardScanner: HealthInsuranceCardScanner
) : FrameHandler {

    /** Result handler interface */
    interface ResultHandler : BaseResultHandler<HealthInsuranceCardRecognitionResult, SdkLicenseError>

    /** Abstract implementation of the [ResultHandler] */
    abstract class HealthInsuranceCardScannerResultHandler : ResultHandler

    /**
     * A LinkedHashSet keeps handlers in the order they were added and ignores a second add of the
     * same handler, so each one runs once per result.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()
    private val logger = LoggerProvider.getLogger()
    private val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Determines if this Frame Handler is enabled or not.
     */
    var isEnabled = true

    /**
     * The `or` operator here does not short-circuit, so every handler runs even after one returns
     * true. The result is true if any handler returned true, and false when no handlers are
     * registered.
     */
    private fun dispatchResult(result: FrameHandlerResult<HealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean =
            synchronized(resultHandlers) {
                resultHandlers
                        .fold(false, { processed, handler -> processed or handler.handle(result) })
            }

    /**
     * This locks the handler instance, so frames are processed one at a time. The handler set has
     * its own lock.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (isEnabled) {

            // The license is checked on every frame. On failure, handlers receive a Failure, and
            // the frame returns false whatever the handlers return.
            if (!sapManager.checkLicenseStatus(SdkFeature.EHICRecognition)) {
                dispatchResult(FrameHandlerResult.Failure(SdkLicenseError()))
                return false
            }

            // The full-frame detection runs only when the frame has no finder rect.
            val finderRect = previewFrame.finderRect
            val result =
                    if (finderRect != null)
                                healthInsuranceCardScanner.detectAndRecognizeWithFinderOverlay(
                                        previewFrame.frame,
                                        previewFrame.width,
                                        previewFrame.height,
                                        previewFrame.frameOrientation,
                                        finderRect)
                    else healthInsuranceCardScanner.detectAndRecognize(
                            previewFrame.frame,
                            previewFrame.width,
                            previewFrame.height,
                            previewFrame.frameOrientation)

            // Success is dispatched even when the result is null, meaning no card was recognized.
            return dispatchResult(FrameHandlerResult.Success(result))
        }
        return false
    }

    /**
     * Adds a [ResultHandler] to the [HealthInsuranceCardScannerFrameHandler]'s list.
     * All [ResultHandler]s are being invoked every time a scanning result is available.
     *
     * @param handler - the result handler to be added.
     */
    fun addResultHandler(handler: ResultHandler) {
        // This uses the same lock as dispatchResult, so handlers are never added while a result is
        // being dispatched.
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes a [ResultHandler] from the [HealthInsuranceCardScannerFrameHandler]'s list.
     *
     * @param handler - the result handler to be removed.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    companion object {
        /**
         * Returns the [HealthInsuranceCardScannerFrameHandler] already attached to the provided [IGalleroCameraView]
         * or creates a new one, attaches it to the camera view and returns it.
         *
         * @param[cameraView] - a [IGalleroCameraView] instance.
         * @param[healthInsuranceCardScanner] - a [HealthInsuranceCardScanner] instance.
         *
         * @return the attached [HealthInsuranceCardScannerFrameHandler] instance
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, healthInsuranceCardScanner: HealthInsuranceCardScanner): HealthInsuranceCardScannerFrameHandler {
            // When a handler of this class is already attached, it is returned with its own
            // scanner, and the scanner passed here is not used.
            val handler = cameraView.getAttachedFrameHandler(HealthInsuranceCardScannerFrameHandler::class.java)
                    ?: HealthInsuranceCardScannerFrameHandler(healthInsuranceCardScanner)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }

}
