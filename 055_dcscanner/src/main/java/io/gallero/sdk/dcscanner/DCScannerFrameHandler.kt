package io.gallero.sdk.dcscanner

import android.content.Context
import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo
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
import kotlin.jvm.JvmStatic

/**
 * After attached frame handler to the camera view, the [FrameHandler.handleFrame]
 * will be called for every frame. To receive [FrameHandlerResult] subscribe to the
 * [ResultHandler.handle] via [DCScannerFrameHandler.addResultHandler].
 */
class DCScannerFrameHandler(private val dcScanner: DCScanner) : FrameHandler {

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * This is a set, so registering an equal handler twice keeps one entry. Iteration follows
     * insertion order.
     */
    private val handlers = mutableSetOf<ResultHandler>()

    /**
     * Whether this handler is enabled or not
     */
    var isEnabled: Boolean = true

    /**
     * The lock on this makes frames handled one at a time. Returns true only when at least one
     * result handler reported the result as consumed.
     */
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean = synchronized(this) {
        logger.logMethod()
        if (!isEnabled) return false
        // The license is checked on every frame, before recognition. If it fails, recognition is
        // skipped, handlers receive a Failure, and the frame counts as unconsumed.
        if (!sapManager.checkLicenseStatus(SdkFeature.DisabilityCertRecognition))  {
            notifyResultHandlers(FrameHandlerResult.Failure(error = SdkLicenseError()))
            return false
        }
        val recognitionResult =
            dcScanner.recognizeDC(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)
        // A null result notifies no handler and returns false.
        return if (recognitionResult != null) {
            notifyResultHandlers(FrameHandlerResult.Success(recognitionResult))
        } else false
    }

    /**
     * Every handler receives the result, because handle runs before the non-short-circuit `or`.
     * The return value is true if any handler returned true.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<DisabilityCertificateRecognizerResultInfo, SdkLicenseError>): Boolean {
        var consumed: Boolean
        var notifiedAtLeastOne = false
        // The handlers lock is held during the callbacks, so add and remove calls from other
        // threads wait until notification ends.
        synchronized(handlers) {
            for (handler in handlers) {
                consumed = handler.handle(result)
                notifiedAtLeastOne = notifiedAtLeastOne or consumed
            }
        }
        return notifiedAtLeastOne
    }

    /**
     * Registers a ResultHandler. This result handler will be notified about frame handling results.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    /**
     * Removes ResultHandler. This result handler will be no more notified about frame handling results.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }

    /**
     * A receiver of disability certificate results for specified image frames.
     */
    interface ResultHandler : BaseResultHandler<DisabilityCertificateRecognizerResultInfo, SdkLicenseError>

    /**
     * Simple implementation of [ResultHandler].
     */
    abstract class DcScannerResultHandler : ResultHandler

    companion object {

        /**
         * Attach old [DCScannerFrameHandler] from the camera view or create a new one.
         *
         * @see IGalleroCameraView.getAttachedFrameHandler
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, dcScanner: DCScanner): DCScannerFrameHandler {
            // If a handler of this type is already attached, it is reused, and the dcScanner
            // passed here is not used by it.
            var frameHandler: DCScannerFrameHandler? = cameraView
                .getAttachedFrameHandler(DCScannerFrameHandler::class.java)

            if (frameHandler == null) frameHandler = DCScannerFrameHandler(dcScanner)

            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    @Deprecated(
        message = "Context not needed anymore, use other constructor without it",
        replaceWith = ReplaceWith("DCScannerFrameHandler(dcScanner)")
    )
    /**
     * Context is ignored.
     */
    constructor(context: Context?, dcScanner: DCScanner) : this(dcScanner)
}
