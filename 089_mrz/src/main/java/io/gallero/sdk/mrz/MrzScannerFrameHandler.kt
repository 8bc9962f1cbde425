/*
 * Runs MRZ recognition on camera preview frames and passes each outcome to the registered result
 * handlers. handleFrame first checks the MRZRecognition license. If the license is missing, it
 * sends a Failure carrying the license message and returns false. Otherwise it scans the finder
 * area first, falls back to the whole frame, and notifies handlers only when a result exists. The
 * handler set has its own lock, separate from the @Synchronized lock on this instance that
 * handleFrame holds.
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
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Detects Machine Readable Zone (MRZ) and passes it to the result handlers.
 *
 * @see [MrzScanner] to scan MRZ directly
 */
class MrzScannerFrameHandler(private val mrzScanner: MrzScanner) : FrameHandler() {

    /**
     * Attaches [MrzScannerFrameHandler] to the camera view, reusing an already attached one if present.
     */
    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MrzScanner): MrzScannerFrameHandler {
            // When a handler is already attached, it is returned as is and the mrzScanner argument
            // goes unused, but addFrameHandler is still called with it.
            val handler = cameraView.getAttachedFrameHandler(MrzScannerFrameHandler::class.java) ?: MrzScannerFrameHandler(mrzScanner)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }

    /**
     * ResultHandler for MrzScanner
     */
    interface ResultHandler : BaseResultHandler<MrzScannerResult, SdkLicenseError>

    abstract class MrzScannerResultHandler : ResultHandler

    @Deprecated(message = "Context not needed anymore, use other constructor without it", ReplaceWith("MRZScannerFrameHandler(mrzScanner)"))
    constructor(context: Context, mrzScanner: MrzScanner) : this(mrzScanner)

    /**
     * The LinkedHashSet calls handlers in registration order, and a handler added twice is held
     * once.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The non-short-circuit `or` calls every handler even after one returns true. For example,
     * handlers returning false, true, false give stop = true.
     */
    private fun notifyHandlers(result: FrameHandlerResult<MrzScannerResult, SdkLicenseError>): Boolean = processResult {
        var stop = false
        synchronized(handlers) {
            for (handler in handlers) {
                stop = stop or handler.handle(result)
            }
        }
        return@processResult stop
    }

    /**
     * Detects MRZ and passes it to the result handlers.
     *
     * @return true for processing a next frame
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (sapManager.checkLicenseStatus(SdkFeature.MRZRecognition)) {

            var result: MrzScannerResult? = null
            // An area scan runs only when the frame carries a finder rect.
            previewFrame.finderRect?.let {
                result = mrzScanner.scanInArea(
                    previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, it
                )
            }

            // Falls back to a whole-frame scan when there is no finder rect or the area scan found
            // nothing.
            if (result == null) {
                result = mrzScanner.scan(
                    previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation
                )
            }

            return if (result != null) {
                // The `!!` is needed because `result` is a local var assigned inside a lambda,
                // which blocks Kotlin's smart cast.
                notifyHandlers(FrameHandlerResult.Success(result!!))
            } else {
                // No MRZ in this frame, so true keeps the next frame coming.
                true
            }
        } else {
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            // Without a license, false is returned after handlers have been told of the failure.
            return false
        }
    }

    fun addResultHandler(handler: ResultHandler) {
        // This shares the lock that notifyHandlers holds while iterating, so another thread cannot
        // change the set mid-loop.
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }
}
