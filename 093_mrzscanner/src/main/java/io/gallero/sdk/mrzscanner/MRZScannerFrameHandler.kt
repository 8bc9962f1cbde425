/*
 * Runs MRZ recognition on each camera preview frame and sends the outcome to a set of registered
 * result handlers. A frame is processed only while isEnabled is true and the license check for
 * MRZRecognition passes. A failed check is sent to the handlers as a Failure. A recognized MRZ is
 * sent as a Success, and the frame counts as consumed if any handler returns true. Frame handling
 * locks the instance, while the handler set has its own lock, so handlers can be added or removed
 * from other threads.
 */
package io.gallero.sdk.mrzscanner

import android.content.Context

import io.gallero.mrzscanner.model.MRZRecognitionResult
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

import kotlin.ReplaceWith

class MRZScannerFrameHandler(
    private val mrzScanner: MRZScanner
) : FrameHandler {

    /**
     * A set, so adding the same handler twice registers it once. Every access locks on this set.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()

    interface ResultHandler : BaseResultHandler<MRZRecognitionResult, SdkLicenseError>

    abstract class MrzScannerResultHandler : ResultHandler

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Read without a lock at the start of handleFrame, so a change takes effect from the next
     * frame.
     */
    var isEnabled: Boolean = true

    /**
     * The handler is called before the || with acc, so every handler runs even after one has
     * returned true. For example, replies false, true, false give true, and all three handlers see
     * the result.
     */
    private fun dispatchResult(result: FrameHandlerResult<MRZRecognitionResult, SdkLicenseError>) = synchronized(resultHandlers) {
        resultHandlers.fold(false) { acc, h -> h.handle(result) || acc }
    }

    @Deprecated("Context not needed anymore, use other constructor without it",
            ReplaceWith("MRZScannerFrameHandler(mrzScanner)"))
    /**
     * The context is ignored, and the call delegates to the primary constructor.
     */
    constructor(context: Context, mrzScanner: MRZScanner) : this(mrzScanner)

    /**
     * Locks the instance, so frames are processed one at a time. The handler set lock is taken
     * inside dispatchResult, always in that order.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled) {
            return false
        }

        // The license is checked for every frame. When the check fails, the handlers receive the
        // license message as a Failure, and false is returned even if a handler consumes it.
        if (!sapManager.checkLicenseStatus(SdkFeature.MRZRecognition)) {
            val licenseError = SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
            dispatchResult(FrameHandlerResult.Failure(licenseError))
            return false
        }

        // With a finder rect, only that area is searched, with detectMRZ false. Without one, the
        // whole frame is scanned.
        val finderRect = previewFrame.finderRect
        val mrz = if (finderRect != null) {
            mrzScanner.recognizeMRZWithFinderOverlay(
                    previewFrame.frame,
                    previewFrame.width,
                    previewFrame.height,
                    previewFrame.frameOrientation,
                    finderRect,
                    false
            )
        } else mrzScanner.recognizeMRZ(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation
        )

        // A recognized result returns whether any handler consumed it. An empty frame returns
        // false, so the following handlers still get it.
        return if (mrz != null) {
            dispatchResult(FrameHandlerResult.Success(mrz))
        } else {
            // nothing recognized in this frame
            false
        }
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

    companion object {
        /**
         * If the view already has an MRZScannerFrameHandler, that one is returned and the given
         * mrzScanner is not used. addFrameHandler is called in both cases.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MRZScanner): MRZScannerFrameHandler {
            val handler = cameraView.getAttachedFrameHandler(MRZScannerFrameHandler::class.java)
                    ?: MRZScannerFrameHandler(mrzScanner)

            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
