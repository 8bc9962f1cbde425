/*
 * Runs MRZ recognition on camera preview frames and sends each outcome to registered result
 * handlers. handleFrame first checks the license. If that fails, it reports a license error and
 * returns false. Otherwise it scans the finder rect if there is one, then falls back to the whole
 * frame. A found result goes through notifyHandlers, whose answer becomes the frame's return
 * value. The handler set has its own lock, so handlers can be added or removed while frames are
 * processed.
 */
package io.gallero.sdk.mrz

import android.content.Context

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

import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic

class MrzScannerFrameHandler(private val mrzScanner: MrzScanner) : FrameHandler() {

    /**
     * A LinkedHashSet calls handlers in the order they were added, and a handler added twice is
     * still called only once.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()

    private val sapManager: SapManager = SapSingleton.getInstance()

    private val logger = LoggerProvider.getLogger()

    @Deprecated("Context not needed anymore, use other constructor without it", ReplaceWith("MRZScannerFrameHandler(mrzScanner)"))
    constructor(context: Context, mrzScanner: MrzScanner) : this(mrzScanner)

    /**
     * `or` does not short-circuit, so every handler is called even after one returns true. The
     * answer is true if any handler returns true; for example, handlers returning false and then
     * true give true.
     */
    private fun notifyHandlers(result: FrameHandlerResult<MrzScannerResult, SdkLicenseError>): Boolean {
        return processResult {
            var shouldDetect = false
            synchronized(handlers) {
                for (resultHandler in handlers) {
                    shouldDetect = shouldDetect or resultHandler.handle(result)
                }
            }
            shouldDetect
        }
    }

    /**
     * The instance lock lets only one frame be processed at a time. It is separate from the lock
     * on handlers.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // L I C E N S E    C H E C K
        if (!sapManager.checkLicenseStatus(SdkFeature.MRZRecognition)) {
            // The handlers' answer is ignored here, because a license failure always returns
            // false.
            notifyHandlers(
                FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
            )
            return false
        }

        //first try to scan only in cropped area (in finder rect)
        var result = previewFrame.finderRect?.let {
            // Passing false for detectMRZ limits this pass to the finder rect; the full-frame
            // fallback below is done explicitly.
            mrzScanner.scanInArea(
                previewFrame.frame, previewFrame.width, previewFrame.height,
                previewFrame.frameOrientation,
                it,
                false
            )
        }

        // Reached when the frame has no finder rect or the area scan found nothing.
        if (result == null) {
            //try also to scan full non-cropped image
            result = mrzScanner.scan(
                previewFrame.frame,
                previewFrame.width, previewFrame.height, previewFrame.frameOrientation
            )
        }

        // If neither scan finds an MRZ, this returns true without calling any handler. Otherwise
        // it returns the combined answer from notifyHandlers.
        return result?.let { notifyHandlers(FrameHandlerResult.Success(it)) } ?: true
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    interface ResultHandler : BaseResultHandler<MrzScannerResult, SdkLicenseError>

    abstract class MrzScannerResultHandler : ResultHandler

    companion object {

        /**
         * Attaches a MRZScannerFrameHandler to the given cameraView and also returns it.
         * @param cameraView The camera view, where the MRZScannerFrameHandler should be attached to.
         * @param mrzScanner MrzScanner to use
         * @return The (attached) MRZScannerFrameHandler
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MrzScanner) =
            (cameraView.getAttachedFrameHandler(MrzScannerFrameHandler::class.java)
                ?: MrzScannerFrameHandler(mrzScanner = mrzScanner)).apply {
                // addFrameHandler is called both for a newly created handler and for one that was
                // already attached.
                cameraView.addFrameHandler(this)
            }
    }
}
