/*
 * Runs check recognition on live preview frames and passes each result to every registered result
 * handler. For each frame, handleFrame checks isEnabled first, then the license for the Check
 * feature. A failed license check is dispatched as a Failure, and the frame counts as unhandled.
 * Otherwise the frame is recognized inside the finder rect when there is one, and a Success is
 * dispatched only for a non-null result. The handler set has its own lock, so handlers can be
 * added or removed while frames run; handleFrame is synchronized, so one instance processes frames
 * one at a time.
 */
package io.gallero.sdk.checkscanner

import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.checkscanner.entity.CheckScannerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * FrameHandler implementation that can be used for example in GalleroCameraView
 * to analyze the incoming frames from the live camera preview in order to find checks
 * in the camera image.
 *
 * You can implement your own ResultHandler to receive the frame processing result.
 */
class CheckScannerFrameHandler (private val checkScanner: CheckScanner) : FrameHandler {

    abstract class CheckScannerResultHandler : ResultHandler

    private val resultHandlers = mutableSetOf<ResultHandler>()
    private val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The non-short-circuit or calls every handler even after one returns true. The result is true
     * if any handler returned true, and false when the set is empty.
     */
    private fun dispatchResult(result: FrameHandlerResult<CheckScannerResult, SdkLicenseError>) : Boolean {
        var handled = false
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                handled = handled or handler.handle(result)
            }
        }
        return handled
    }

    interface ResultHandler : BaseResultHandler<CheckScannerResult, SdkLicenseError>

    /**
     * When false, frames are skipped before the license check, and nothing is dispatched.
     */
    @JvmField var isEnabled: Boolean = true

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled) {
            return false
        }
        if (!sapManager.checkLicenseStatus(SdkFeature.Check)) {
            // Whatever the handlers return for the failure, the frame is reported as unhandled.
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }

        // If a finder rect is set but the overlay call returns null, the elvis operator falls back
        // to whole-frame recognition, so such a frame is recognized twice.
        val res = previewFrame.finderRect?.let {
            checkScanner.recognizeCheckWithFinderOverlay(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, finderRect = it)
        } ?: checkScanner.recognizeCheck(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)

        // A null result dispatches nothing, and the frame is reported as unhandled.
        res?.let { result ->
            val handled = dispatchResult(FrameHandlerResult.Success(result))
            return handled
        }
        return false
    }

    /**
     * Because this is a set, adding the same handler twice registers it only once.
     */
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

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, checkScanner: CheckScanner) : CheckScannerFrameHandler {
            // Reuses a handler already attached to the view, in which case checkScanner is
            // ignored. The returned handler has been added to the view either way.
            val frameHandler = cameraView.getAttachedFrameHandler(CheckScannerFrameHandler::class.java) as? CheckScannerFrameHandler ?:
                    CheckScannerFrameHandler(checkScanner)

            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
