package io.gallero.sdk.mrzscanner

import android.content.Context

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven
import io.gallero.sdk.util.log.LoggerProvider

import kotlin.jvm.JvmStatic

/**
 * Frame handler implementation that will analyze the incoming image frames and recognize a MRZ on them.
 */
class MRZScannerFrameHandler(
        private val mrzScanner: MRZScanner
) : FrameHandler() {

    /**
     * The Context argument is dropped; this constructor only delegates to the primary one.
     */
    @Deprecated(
            message = "Context not needed anymore, use other constructor without it",
            replaceWith = ReplaceWith("MRZScannerFrameHandler(mrzScanner)")
    )
    constructor(context: Context, mrzScanner: MRZScanner) : this(mrzScanner)

    // <editor-fold desc="Business Logic">

    private val resultHandlers = mutableSetOf<ResultHandler>()
    /**
     * The license is checked again on every frame, so a status change takes effect from the next
     * frame.
     */
    private val sapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.logger


    /**
     * The method lock serialises frames. resultHandlers has its own lock, so add/remove from other
     * threads cannot change the set while fold iterates it.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // Without the license, handlers get a Failure carrying the status message, recognition is
        // skipped and false is returned.
        if (!sapManager.checkLicenseStatus(SdkFeature.MRZRecognition)) {
            val failure = FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
            processResult {
                synchronized(resultHandlers) {
                    // Infix `or` does not short-circuit, so every handler is called even after one
                    // returns true. The fold is true if any handler returned true; an empty set
                    // gives false.
                    resultHandlers.fold(false) { handled, handler -> handled or handler.handle(failure) }
                }
            }
            return false
        }

        // With a finder rect, only that area is scanned. Without one, the full frame is scanned
        // with recognizeMRZ.
        // The frame comes as an ImageRef: the scanner reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        val nv21 = CameraImageUtils.bitmapToNv21(image, width, height)
        val finderRect = previewFrame.finderRect
        val result = if (finderRect != null) {
            mrzScanner.recognizeMRZWithFinderOverlay(
                    nv21,
                    width,
                    height,
                    previewFrame.frameOrientation,
                    finderRect,
                    false
            )
        } else mrzScanner.recognizeMRZ(
                nv21,
                width,
                height,
                previewFrame.frameOrientation
        )

        // With no MRZ found, no handler is called and false is returned, so the following
        // handlers still get the frame.
        if (result != null) {
            val success = FrameHandlerResult.Success(result)

            return processResult {
                synchronized(resultHandlers) {
                    resultHandlers.fold(false) { handled, handler -> handled or handler.handle(success) }
                }
            }
        }
        return false
    }

    /**
     * Will be called on each frame with a recognized MRZ.
     */
    interface ResultHandler {
        fun handle(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>): Boolean
    }

    /**
     * Adds a continuous handler that will be called on each frame with a recognized MRZ.
     *
     * @param handler The result handler to add.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.add(handler) }
    }

    /**
     * Removes a result handler.
     *
     * @param handler The result handler to remove.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) { resultHandlers.remove(handler) }
    }


    /**
     * This is just an abstract class to allow clients inherit from this and implement the handle method.
     */
    abstract class MrzScannerResultHandler : ResultHandler

    // </editor-fold>

    // <editor-fold desc="Convenience">

    /**
     * This method should be used to notify all resultHandlers with a result value
     */
    fun notifyResultHandlers(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>): Boolean {
        // Same fan-out as handleFrame, for results produced outside frame processing.
        return processResult {
            synchronized(resultHandlers) {
                resultHandlers.fold(false) { handled, handler -> handled or handler.handle(result) }
            }
        }
    }

    companion object {
        /**
         * Lets Java call MRZScannerFrameHandler.attach(...) without going through Companion.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MRZScanner): MRZScannerFrameHandler {
            // An already attached handler of this class is reused, and the mrzScanner argument is
            // then ignored.
            val frameHandler = cameraView.getAttachedFrameHandler(MRZScannerFrameHandler::class.java)
                    ?: MRZScannerFrameHandler(mrzScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    // </editor-fold>
}
