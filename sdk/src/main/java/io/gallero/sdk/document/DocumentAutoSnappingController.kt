package io.gallero.sdk.document

import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.autosnapping.BaseDocumentAutoSnappingController
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import kotlin.jvm.JvmStatic

/**
 * The automatic snapping controller defines when a PreviewFrame should be captured based on its detection status
 */
class DocumentAutoSnappingController private constructor(
    private val cameraView: IGalleroCameraView,
    private val documentScannerFrameHandler: DocumentScannerFrameHandler,
    private val needDetachFromView: Boolean = false)
    : BaseDocumentAutoSnappingController(cameraView), BasePictureCallback {

    /**
     * Here needDetachFromView is false, so detach() unregisters the result handler and the picture
     * callback added in init; the frame handler stays on the view.
     */
    constructor(cameraView: IGalleroCameraView, documentScannerFrameHandler: DocumentScannerFrameHandler)
            : this(cameraView, documentScannerFrameHandler, false)

    private val resultHandler = object : DocumentScannerFrameHandler.ResultHandler {
        override fun handle(result: Result<DocumentDetectionResult>, frame: FrameHandler.Frame): Boolean =
            handleResult(result)
    }

    /**
     * Registration happens at construction, so results arrive as soon as the instance exists.
     */
    init {
        // register capture callbacks
        documentScannerFrameHandler.addResultHandler(resultHandler)
        cameraView.addPictureCallback(this)
    }

    /**
     * Only successful results reach trySnap, and only while enabled and resumed. Exceptions thrown
     * while snapping are swallowed so frame processing continues.
     */
    private fun handleResult(result: Result<DocumentDetectionResult>): Boolean {
        // we received a detection result, now we should check if we should trigger capture of the
        // PreviewFrame by using the DocumentDetectionStatus
        if (result is Result.Success) {
            try {
                val data = result.data
                if (isEnabled && isResumed.get()) {
                    // When a finder rect is set, pointsNormalized has already been mapped into
                    // preview space by the frame handler.
                    trySnap(BaseDocumentAutoSnappingController.Param(data.status, data.pointsNormalized))
                }
            } catch (failure: Result.Failure) {
                // failed results are not snapped
            } catch (e: Throwable) {
                // errors while snapping are ignored
            }
        }
        // do not consume the result:
        return false
    }

    override fun detach() {
        // unregister capture callbacks
        documentScannerFrameHandler.removeResultHandler(resultHandler)
        cameraView.removePictureCallback(this)
        // Only the attach() factories set this flag, since they are the ones that added the frame
        // handler to the view.
        if (needDetachFromView) {
            cameraView.removeFrameHandler(documentScannerFrameHandler)
        }
    }

    override fun onPictureTakenInternal(image: ImageRef, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean) {
        // This fires for every picture taken, automatic or not.
        stateListener.onAutoSnappingFinished()
    }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, documentScanner: DocumentScanner): DocumentAutoSnappingController {
            // A frame handler already attached to the view is reused, and documentScanner is then
            // ignored.
            val frameHandler = cameraView.getAttachedFrameHandler(DocumentScannerFrameHandler::class.java)
                ?: DocumentScannerFrameHandler(documentScanner)
            cameraView.addFrameHandler(frameHandler)
            return DocumentAutoSnappingController(cameraView, frameHandler, true)
        }

        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: DocumentScannerFrameHandler): DocumentAutoSnappingController {
            // The given handler is added to the view, so detach() will remove it again.
            cameraView.addFrameHandler(frameHandler)
            return DocumentAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
