/*
 * Feeds camera preview frames to a ChequeScanner and passes the outcomes to registered result
 * handlers. While isEnabled is false, handleFrame skips frames. It checks the Cheque license
 * before recognition and dispatches a license-error failure if that check fails. Otherwise it runs
 * NV21 recognition and dispatches a success only for a non-null Result. Handlers live in a set
 * that has its own lock, separate from the lock handleFrame holds, and attach either reuses the
 * handler already on a camera view or creates one.
 */
package io.gallero.sdk.chequescanner

import io.gallero.chequescanner.model.Result
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

class ChequeScannerFrameHandler(
        private val chequeScanner: ChequeScanner,
) : FrameHandler {

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.logger

    /**
     * When false, incoming frames are ignored.
     */
    @JvmField
    var isEnabled = true

    /**
     * Being a set, registering the same handler twice leaves one entry, so it is notified once per
     * result.
     */
    private val resultHandlers = mutableSetOf<ChequeScannerFrameHandler.ResultHandler>()

    interface ResultHandler : BaseResultHandler<Result, SdkLicenseError>

    abstract class ChequeScannerResultHandler : ResultHandler

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) {
            return false
        }

        // On failure the handlers get the current license status message, and the frame is
        // reported unhandled (false) even if a handler accepted the failure.
        if (!sapManager.checkLicenseStatus(SdkFeature.Cheque)) {
            val failureResult = FrameHandlerResult.Failure<Result, SdkLicenseError>(
                    SdkLicenseError(sapManager.getLicenseStatus().licenseStatusMessage)
            )
            dispatchResult(failureResult)
            return false
        }

        val result: Result? = chequeScanner.recognizeCheque(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation
        )
        // The return value says whether any handler claimed the success; a null Result returns
        // false without notifying anyone.
        return if (result != null) {
            val successResult = FrameHandlerResult.Success<Result, SdkLicenseError>(result)
            dispatchResult(successResult)
        } else {
            false
        }
    }

    fun addResultHandler(handler: ChequeScannerFrameHandler.ResultHandler) {
        // This locks the set rather than this object, so handlers can be added while handleFrame
        // is running, between dispatches.
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    fun removeResultHandler(handler: ChequeScannerFrameHandler.ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    /**
     * @return True if any result handler handled the result.
     */
    private fun dispatchResult(result: FrameHandlerResult<Result, SdkLicenseError>): Boolean {
        synchronized(resultHandlers) {
            var stop = false
            for (handler in resultHandlers) {
                // handle is called before the OR, so every handler sees the result even after one
                // returned true; handlers returning false, true, false give true.
                stop = handler.handle(result) || stop
            }
            return stop
        }
    }

    companion object {
        /**
         * Return an existing Cheque Scanner frame handler from the [cameraView] or create a new one and attach it.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, chequeScanner: ChequeScanner): ChequeScannerFrameHandler {
            // When the view already has a handler of this class, that instance is returned and the
            // chequeScanner argument is unused.
            @Suppress("UNCHECKED_CAST")
            val chequeScannerFrameHandler =
                    cameraView.getAttachedFrameHandler(ChequeScannerFrameHandler::class.java as Class<ChequeScannerFrameHandler>)
                            ?: ChequeScannerFrameHandler(chequeScanner)
            cameraView.addFrameHandler(chequeScannerFrameHandler)
            return chequeScannerFrameHandler
        }
    }
}
