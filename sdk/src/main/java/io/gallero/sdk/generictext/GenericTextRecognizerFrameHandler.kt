/*
 * Connects a GenericTextRecognizer to the camera frame pipeline. Each frame first passes a license
 * check, is then converted from a bitmap to NV21 with even sides, and is scanned; a non-null
 * result or a license failure is sent to every registered ResultHandler. The handler set is
 * guarded by its own lock, while handleFrame is synchronized on the handler instance, so frames
 * are processed one at a time. attach creates the handler and registers it with a camera view in
 * one step.
 */
package io.gallero.sdk.generictext

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven

class GenericTextRecognizerFrameHandler(
    genericTextRecognizer: GenericTextRecognizer
) : FrameHandler() {
    private val recognizer: GenericTextRecognizer = genericTextRecognizer

    /**
     * A set, so adding the same handler twice has no effect; every access synchronizes on the set
     * itself.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()

    private val sapManager: SapManager = SapSingleton.getInstance()

    override var isEnabled = true

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        // Without a valid license the failure is broadcast and the frame is rejected with false,
        // before any scanning.
        if (!sapManager.checkLicenseStatus(SdkFeature.TextLineRecognition)) {
            notifyResultHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
                )
            )
            return false
        }

        // The frame comes as an ImageRef: the recognizer reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        // The same reduced width and height go to bitmapToNv21 and to scanNv21, so the buffer and
        // its declared size agree.
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        val result = recognizer.scanNv21(
            nv21 = CameraImageUtils.bitmapToNv21(image, width, height),
            width = width,
            height = height,
            orientation = previewFrame.frameOrientation,
            finderRect = previewFrame.finderRect
        )

        // A frame with no recognition result returns true without notifying handlers; otherwise
        // the handlers' combined feedback is returned.
        return if (result != null) {
            notifyResultHandlers(
                FrameHandlerResult.Success(result)
            )
        } else {
            true
        }
    }

    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    /**
     * The result is true if at least one handler returns true, and every handler is still called;
     * with no handlers the result is false.
     */
    fun notifyResultHandlers(
        result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>
    ): Boolean = processResult {
        var feedbackResult = false
        synchronized(resultHandlers) {
            resultHandlers.forEach {
                val handlerResult = it.handle(result)
                feedbackResult = feedbackResult or handlerResult
            }
        }
        feedbackResult
    }

    interface ResultHandler {
        fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean
    }

    abstract class TextRecognitionScannerResultHandler : ResultHandler

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            genericTextRecognizer: GenericTextRecognizer
        ): GenericTextRecognizerFrameHandler = GenericTextRecognizerFrameHandler(
            genericTextRecognizer
        ).also {
            // The handler is registered before it is returned, so callers only need to add result
            // handlers.
            cameraView.addFrameHandler(it)
        }
    }
}
