/*
 * Turns camera preview frames into disability certificate recognition results and passes them to
 * registered result handlers. attach registers an instance with a camera view, which then calls
 * handleFrame for each frame. handleFrame checks the enabled flag and the license, runs the
 * DCScanner and sends either the success or a license failure to the handlers. The handler set is
 * guarded by its own lock, separate from the instance lock that handleFrame holds.
 */
package io.gallero.sdk.dcscanner

import android.content.Context
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.FrameHandlerResult.Failure
import io.gallero.sdk.camera.FrameHandlerResult.Success
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.LinkedHashSet
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized

class DCScannerFrameHandler(private val dcScanner: DCScanner) :
    FrameHandler {

    /**
     * Insertion-ordered set, so handlers are notified in the order they were added, and adding the
     * same handler twice keeps one entry.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    @Deprecated(message = "Context not needed anymore, use other constructor without it",
        replaceWith = ReplaceWith("DCScannerFrameHandler(dcScanner)"))
    /**
     * The context argument is discarded, and the call goes on to the primary constructor.
     */
    constructor(context: Context?, dcScanner: DCScanner) : this(dcScanner)

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        return if (isEnabled) {
            if (!sapManager.checkLicenseStatus(SdkFeature.DisabilityCertRecognition)) {
                // Handlers still receive a Failure here, but the frame reports false whatever they
                // return.
                notifyHandlers(Failure(SdkLicenseError()))
                false
            } else {
                val recognitionResult: DisabilityCertificateRecognizerResultInfo? = dcScanner
                    .recognizeDC(previewFrame.frame,
                        previewFrame.width,
                        previewFrame.height,
                        previewFrame.frameOrientation)
                return recognitionResult != null && notifyHandlers(Success(recognitionResult))
            }
        } else {
            false
        }
    }

    /** Tells this frame handler if it should be active or not.  */
    var isEnabled = true

    fun addResultHandler(handler: ResultHandler) {
        synchronized(
            handlers
        ) { handlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(
            handlers
        ) { handlers.remove(handler) }
    }

    private fun notifyHandlers(result: FrameHandlerResult<DisabilityCertificateRecognizerResultInfo, SdkLicenseError>): Boolean {
        var handled = false
        synchronized(handlers) {
            for (h in handlers) {
                // The or here does not short-circuit, so every handler is called even after one
                // has returned true; for example, replies false, true, false give true with all
                // three handlers called.
                handled = handled or h.handle(result)
            }
        }
        return handled
    }

    companion object {
        /**
         * Attaches this FrameHandler to the camera module and starts receiving camera
         * frames to perform DC recognition.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, dcScanner: DCScanner): DCScannerFrameHandler {

            // If the view already holds a handler of this class, it is reused and the dcScanner
            // argument is not used. Either way, the handler is then passed to addFrameHandler.
            var frameHandler: DCScannerFrameHandler? = cameraView.getAttachedFrameHandler(
                DCScannerFrameHandler::class.java
            ) as DCScannerFrameHandler?
            if (frameHandler == null) {
                frameHandler = DCScannerFrameHandler(dcScanner)
            }
            cameraView.addFrameHandler(frameHandler)

            return frameHandler
        }
    }

    abstract class DcScannerResultHandler : ResultHandler

    interface ResultHandler : BaseResultHandler<DisabilityCertificateRecognizerResultInfo, SdkLicenseError>
}
