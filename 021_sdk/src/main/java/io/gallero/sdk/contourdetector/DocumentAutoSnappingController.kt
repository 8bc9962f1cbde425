package io.gallero.sdk.contourdetector

import android.graphics.PointF
import android.view.View
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.autosnapping.BaseContourAutoSnappingController
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.DetectedFrame
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.ResultHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * needDetachFromView is true only via attach. The public constructor passes false, so detach then
 * leaves the frame handler on the view.
 */
class DocumentAutoSnappingController private constructor(
    private val cameraView: IGalleroCameraView,
    private val frameHandler: ContourDetectorFrameHandler,
    private val needDetachFromView: Boolean = false)
    : BaseContourAutoSnappingController(cameraView),
    BasePictureCallback {

    constructor(cameraView: IGalleroCameraView, contourDetectorFrameHandler: ContourDetectorFrameHandler) :
        this(cameraView, contourDetectorFrameHandler, false)

    /** A result handler wrapper.
     * If *enabled* property is set accordingly then auto-snapping may happen. */
    private val resultHandler: ResultHandler = ResultHandler {
        // Always returns false, so this handler never makes notifyHandlers report a delivered
        // result.
        onFrameResult(it)
    }

    /**
     * This must stay below resultHandler. Initializers run in declaration order, so moving it up
     * would register an uninitialized handler.
     */
    init {
        frameHandler.addResultHandler(resultHandler)
        cameraView.addPictureCallback(this)
    }

    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        cameraView.removePictureCallback(this)
        if (needDetachFromView) {
            cameraView.removeFrameHandler(frameHandler)
        }
    }

    /**
     * Any captured picture ends the snapping state, whether it was taken manually or
     * automatically.
     */
    override fun onPictureTakenInternal(image: ByteArray, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
        stateListener.onAutoSnappingFinished()
    }

    private fun onFrameResult(result: FrameHandlerResult<DetectedFrame, SdkLicenseError>): Boolean {
        // Failure results, such as license errors, never trigger a snap. Frames are also ignored
        // while not resumed.
        if (isEnabled && result is FrameHandlerResult.Success) {
            val frame = result.value as DetectedFrame
            if (isResumed.get()) {
                trySnap(Param(frame.detectionStatus, frame.polygon))
            }
        }
        return false
    }

    companion object {

        /**
         * A convenience method for attaching a document auto-snapping controller
         * to [IGalleroCameraView] instance when document detection is needed.
         *
         * @param cameraView a camera view to attach
         * @param contourDetector a [ContourDetector] instance
         *
         * @return the fully configured auto-snapping controller instance
         *
         * @see [io.gallero.sdk.ui.camera.IGalleroCameraView]
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, contourDetector: ContourDetector): DocumentAutoSnappingController {
            val frameHandler: ContourDetectorFrameHandler =
                cameraView.getAttachedFrameHandler(ContourDetectorFrameHandler::class.java) ?:
                ContourDetectorFrameHandler((cameraView as View).context, contourDetector)

            cameraView.addFrameHandler(frameHandler)
            // Detach removes the frame handler from the view even when it was found already
            // attached.
            return DocumentAutoSnappingController(cameraView, frameHandler, true)
        }

        /**
         * A convenience method for attaching a document auto-snapping controller
         * to [IGalleroCameraView] instance when corners of the document (polygon) are already known.
         *
         * @param cameraView a camera view to attach
         * @param frameHandler a [ContourDetectorFrameHandler] instance attached separately
         *
         * @return the fully configured auto-snapping controller instance
         *
         * @see [io.gallero.sdk.ui.camera.IGalleroCameraView]
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: ContourDetectorFrameHandler): DocumentAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            // This too marks the controller as owner, so detach removes the caller's frame handler
            // from the view.
            return DocumentAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
