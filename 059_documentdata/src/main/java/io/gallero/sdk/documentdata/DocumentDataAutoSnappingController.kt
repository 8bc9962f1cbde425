package io.gallero.sdk.documentdata

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Snaps when the frame handler reports SUCCESS while the controller is resumed. It holds a result
 * handler on frameHandler until detach().
 */
class DocumentDataAutoSnappingController @JvmOverloads constructor(
    private val cameraView: IGalleroCameraView,
    private val frameHandler: DocumentDataExtractorFrameHandler,
    private val needDetachFromView: Boolean = false
) : BaseAutoSnappingController<DocumentDataAutoSnappingController.Param>(cameraView) {

    companion object {
        /**
         * Attach the document data detection to the given camera view and define the actual
         * snap behavior.
         *
         * @param cameraView the camera view.
         * @param documentDataExtractor attaches an instance of a document data detection frame handler to the given camera view.
         *                   This detection frame handler will be used in the auto snapping controller.
                             The auto snapping controller will detach this frame handler from camera view on release (detach)
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            documentDataExtractor: DocumentDataExtractor,
        ): DocumentDataAutoSnappingController {
            // Reuses a handler of this class already attached to the view. In that case
            // documentDataExtractor is ignored and the existing handler's extractor and mode
            // apply.
            val attachedFrameHandler: DocumentDataExtractorFrameHandler =
                cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
                    ?: DocumentDataExtractorFrameHandler(documentDataExtractor, DocumentDataExtractionMode.LIVE)
            cameraView.addFrameHandler(attachedFrameHandler)
            // Passes true, so detach() also removes the handler from the view, even a handler that
            // was attached before this call.
            return DocumentDataAutoSnappingController(cameraView, attachedFrameHandler, true)
        }

        /**
         * Attach the document data detection to the given camera view and define the actual
         * snap behavior.
         *
         * @param cameraView the camera view.
         * @param frameHandler attaches the given instance of a document data detection frame handler to the given camera view.
         *                   This detection frame handler will be used in the auto snapping controller.
                             The auto snapping controller will detach this frame handler from camera view on release (detach)
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            frameHandler: DocumentDataExtractorFrameHandler,
        ): DocumentDataAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return DocumentDataAutoSnappingController(cameraView, frameHandler, true)
        }

    }

    data class Param(val status: DocumentDataExtractionStatus)

    override fun runPredicates(param: Param): Boolean {
        /**
         * Any status other than SUCCESS returns false and calls resetPredicates(), so a single
         * unsuccessful frame restarts the predicates.
         */
        return if (param.status in listOf(DocumentDataExtractionStatus.SUCCESS)) super.runPredicates(param)
        else false.also { resetPredicates() }
    }

    private val resultHandler: DocumentDataExtractorFrameHandler.ResultHandler = DocumentDataExtractorFrameHandler.ResultHandler {
        handleResult(it)
    }

    /**
     * Failed results are ignored. The method always returns false whether or not a snap was tried.
     */
    private fun handleResult(result: FrameHandlerResult<DocumentDataExtractionResult, SdkLicenseError>): Boolean {
        if (result is FrameHandlerResult.Success) {
            val extractionResult = result.value as DocumentDataExtractionResult
            if (isResumed().get())
                trySnap(Param(extractionResult.status))
        }

        return false
    }

    /**
     * resultHandler is declared above this block, so it is already initialized when added. Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    init {
        this.setShakeDetectionEnabled(false)
        this.sensitivity = 1.0f
        this.forceAutofocusBeforeSnap = true

        frameHandler.addResultHandler(resultHandler)
    }

    /**
     * Removes the view's handler only when this controller was created through attach().
     */
    fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        if (needDetachFromView) cameraView.removeFrameHandler(frameHandler)

    }
}
