package io.gallero.sdk.check

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Check recognizer which implements [io.gallero.sdk.camera.FrameHandler].
 * Use this FrameHandler in conjunction with [io.gallero.sdk.ui.camera.IGalleroCameraView]
 * to get [io.gallero.sdk.check.entity.CheckRecognizerResult] for the preview frames.
 *
 * @property checkRecognizer an initialized [io.gallero.sdk.check.CheckRecognizer]
 */
class CheckRecognizerFrameHandler(
    private val checkRecognizer: CheckRecognizer,
) : FrameHandler {

    /**
     * Read on every frame, so a change takes effect from the next handled frame.
     */
    private var returnFrameOnSuccess: Boolean = false

    companion object {

        /**
         * Attaches an initialized [io.gallero.sdk.check.CheckRecognizerFrameHandler] to the [io.gallero.sdk.ui.camera.IGalleroCameraView]
         * @param cameraView [io.gallero.sdk.ui.camera.IGalleroCameraView] camera view implementation to attach this frame handler with
         * @param checkRecognizer an initialized [io.gallero.sdk.check.CheckRecognizer]
         * @return the initialized frame handler which will be attached to the given camera view
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            checkRecognizer: CheckRecognizer,
        ): CheckRecognizerFrameHandler {
            // An already attached instance is reused and checkRecognizer is ignored. The handler
            // is added to the view in either case.
            val frameHandler =
                (cameraView.getAttachedFrameHandler(CheckRecognizerFrameHandler::class.java)
                    ?: CheckRecognizerFrameHandler(checkRecognizer)).also { frameHandler ->
                    cameraView.addFrameHandler(frameHandler)
                }

            return frameHandler
        }
    }

    /**
     * A set, so adding the same handler twice registers it only once.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()

    private val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Interface for a [BaseResultHandler] which will be called with [FrameHandlerResult] containing
     * the [CheckRecognizerResult] or a [SdkLicenseError] in a failure case.
     */
    interface ResultHandler : BaseResultHandler<CheckRecognizerResult, SdkLicenseError>

    abstract class CheckRecognizerResultHandler : ResultHandler

    /**
     * Checked on every frame. When false, the license check and recognition are skipped and the
     * frame is reported as not consumed.
     */
    @JvmField
    var isEnabled: Boolean = true

    /**
     * Every handler is called even after one returns true, and the result is true if any handler
     * returned true. Holding the set's lock keeps add and remove calls from other threads waiting
     * until dispatch ends.
     */
    private fun dispatchResult(result: FrameHandlerResult<CheckRecognizerResult, SdkLicenseError>): Boolean {
        var consumed = false
        synchronized(resultHandlers) {
            resultHandlers.forEach {
                consumed = consumed or it.handle(result)
            }
        }
        return consumed
    }

    /**
     * Frames are serialised on this instance, so recognition of one frame finishes before the next
     * one starts.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled) {
            return false
        }

        // Without a valid license, handlers receive a Failure for each frame, and the frame is
        // neither recognised nor consumed.
        val licenseStatus = sapManager.checkLicenseStatus(SdkFeature.Check)
        if(!licenseStatus) {
            val sdkLicenseStatus = sapManager.licenseStatus
            val errorResult = FrameHandlerResult.Failure(
                SdkLicenseError(sdkLicenseStatus.licenseStatusMessage)
            )
            dispatchResult(errorResult)
            return false
        }

        // try to recognize the check from a finder rect image
        val result = previewFrame.finderRect?.let { finderRect ->
            checkRecognizer.recognizeWithFinderOverlay(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                finderRect,
                returnFrameOnSuccess
            )
        } ?: checkRecognizer.recognize(
            // if no finder rect is given or nothing was recognized in it, try to recognize the check from the full image
            previewFrame.frame,
            previewFrame.width,
            previewFrame.height,
            previewFrame.frameOrientation,
            returnFrameOnSuccess
        )
        // A null result means nothing was recognised. In that case nothing is dispatched, and
        // handlers only see Success for real results.
        result?.let {
            return dispatchResult(FrameHandlerResult.Success(it))
        }

        return false
    }

    /**
     * Add a [ResultHandler] for [CheckRecognizerResult]
     * @param handler [ResultHandler] which will be called with the [CheckRecognizerResult]
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    /**
     * Remove a [ResultHandler] for [CheckRecognizerResult]
     * @param handler [ResultHandler] which shall be removed
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }

    /**
     * Define if the recognizer should return the frame image on success.
     */
    fun setReturnFrameOnSuccess(returnFrameOnSuccess: Boolean) {
        this.returnFrameOnSuccess = returnFrameOnSuccess
    }
}
