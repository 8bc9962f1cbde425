package io.gallero.sdk.idcardscanner

import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.exceptions.idcard.IdCardScannerConfigurationException
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.math.max
import kotlin.math.min

/**
 *  ID card scanner FrameHandler. Attach this FrameHandler to a GalleroCameraView to have
 *  each frame fed into the underlying [io.gallero.sdk.idcardscanner.IdCardScanner].
 */
class IdCardScannerFrameHandler(
    private val idCardScanner: IdCardScanner,
    private val shouldRecognize: Boolean = true,
) : FrameHandler() {

    /**
     * Handler to receive [IdScanResult]s
     */
    abstract class IdCardScannerResultHandler : ResultHandler

    /** BaseResultHandler interface */
    fun interface ResultHandler {
        fun handle(result: FrameHandlerResult<IdScanResult, SdkLicenseError>): Boolean
    }

    companion object {

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            idCardScanner: IdCardScanner,
            shouldRecognize: Boolean = true,
        ): IdCardScannerFrameHandler {
            // An already attached handler of this class is reused, so a second call ignores the
            // given scanner and shouldRecognize and keeps the first ones.
            val frameHandler = cameraView.getAttachedFrameHandler(IdCardScannerFrameHandler::class.java)
                ?: IdCardScannerFrameHandler(idCardScanner, shouldRecognize)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    /**
     * Handlers are kept in a set, so adding the same handler twice still calls it once per result.
     */
    private val resultHandlers = mutableSetOf<ResultHandler>()

    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Enable or disable the [IdCardScannerFrameHandler].
     * A disabled handler can be attached to a camera view.
     */
    override var isEnabled = true

    init {
        // Only exactly 0 is rejected. Because construction fails, attach() then adds nothing to
        // the camera view.
        if (idCardScanner.acceptedSharpnessScore == 0f) {
            throw IdCardScannerConfigurationException("To use an IdCardScannerFrameHandler it is required to set the idCardScanner.acceptedSharpnessScore > 0. Recommended value is 80")
        }
    }

    /**
     * Builds a square of side min(width, height) around the finder centre, clamped to the frame,
     * with width and height swapped when rotated. For example, 1920x1080 unrotated with centre
     * (960, 540) gives Rect(420, 0, 1500, 1080).
     */
    private fun computeCropRect(
        frameWidth: Int,
        frameHeight: Int,
        changeOrientation: Boolean,
        origRect: Rect,
    ): Rect {
        val cx = origRect.centerX()
        val cy = origRect.centerY()
        val dim = min(frameWidth, frameHeight)
        val cr = dim / 2
        val left = max(0, cx - cr)
        val top = max(0, cy - cr)
        val right = min(cx + cr, if (changeOrientation) frameHeight else frameWidth)
        val bottom = min(cy + cr, if (changeOrientation) frameWidth else frameHeight)
        return Rect(left, top, right, bottom)
    }

    /**
     * Every handler is called, because "or" does not short-circuit. Returns true if any handler
     * consumed the result, and false when there are none. The lock is held while the handlers run.
     */
    private fun dispatchResult(result: FrameHandlerResult<IdScanResult, SdkLicenseError>): Boolean {
        var consumed = false
        synchronized(resultHandlers) {
            resultHandlers.forEach { handler ->
                consumed = consumed or handler.handle(result)
            }
        }
        return consumed
    }

    /**
     * Frames are handled one at a time per instance.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled) {
            return false
        }

        // The license failure is passed to the handlers, but the frame is reported as unconsumed
        // whatever they return.
        if (!sapManager.checkLicenseStatus(SdkFeature.IdCardScanning)) {
            dispatchResult(
                FrameHandlerResult.Failure(
                    SdkLicenseError(
                        sapManager.licenseStatus.licenseStatusMessage
                    )
                )
            )
            return false
        }

        val previewFrameOrientation = previewFrame.frameOrientation
        // Only 90 and 270 swap the frame's width and height. Any other value is treated as
        // upright.
        val isRotated = listOf(90, 270).contains(previewFrameOrientation)

        // With no finder rect the crop is null, and the scanner gets the whole frame.
        val cropRect = previewFrame.finderRect?.let { finderRect ->
            computeCropRect(
                previewFrame.width,
                previewFrame.height,
                isRotated,
                finderRect
            )
        }

        // The frame comes as an ImageRef: the scanner reads its pixels as NV21 (even sides)
        val image = previewFrame.frame.toBitmap().getOrNull() ?: return false
        val width = image.width.reduceToEven()
        val height = image.height.reduceToEven()
        val result = idCardScanner.scanNv21(
            nv21 = CameraImageUtils.bitmapToNv21(image, width, height),
            width = width,
            height = height,
            orientation = previewFrame.frameOrientation,
            finderRect = cropRect,
            shouldRecognize = shouldRecognize
        )
        // A frame with no result still counts as consumed. A result counts as consumed only if
        // some handler returned true.
        return if (result != null) {
            dispatchResult(FrameHandlerResult.Success(result))
        } else {
            true
        }
    }

    /**
     * Call this to add a new ID card result handler callback.
     *
     * NOTE: Result handlers are called DIRECTLY from within the frame-feeding thread!
     * Be sure to return ASAP so that the camera can keep pumping new frames into the library.
     *
     * @param resultHandler The handler to add.
     */
    fun addResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }
    }

    /**
     * Call this to remove an ID card result handler callback
     */
    fun removeResultHandler(resultHandler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }
    }

    /**
     * Remove all ID card result handlers
     */
    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

}
