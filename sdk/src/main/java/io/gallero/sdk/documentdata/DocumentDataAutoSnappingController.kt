/*
 * Decides when to snap from document data extraction results delivered by a
 * DocumentDataExtractorFrameHandler. Construction registers a result handler on that frame
 * handler. While the controller is resumed, the status of each successful result goes to trySnap,
 * and runPredicates lets the inherited predicates run only for the SUCCESS status. detach
 * unregisters the handler and cleans up, and may also remove the frame handler from the view.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Triggers a snap only for frames whose extraction status is SUCCESS. It listens to results from the
 * shared frame handler instead of analysing frames itself.
 */
class DocumentDataAutoSnappingController @JvmOverloads constructor(
    private val cameraView: IGalleroCameraView,
    private val frameHandler: DocumentDataExtractorFrameHandler,
    private val needDetachFromView: Boolean = false,
) : BaseAutoSnappingController<DocumentDataAutoSnappingController.Param>(cameraView) {

    /**
     * This handler always returns false through handleResult, so the controller never asks the
     * frame handler to keep the frame.
     */
    private val resultHandler = object : DocumentDataExtractorFrameHandler.ResultHandler {
        override fun handle(result: Result<DocumentDataExtractionResult>, frame: FrameHandler.Frame): Boolean {
            return handleResult(result)
        }
    }

    init {
        setShakeDetectionEnabled(false)
        setSensitivity(1f)
        setForceAutofocusBeforeSnap(true)
        // Results start arriving as soon as construction ends; detach is the matching step that
        // stops them.
        frameHandler.addResultHandler(resultHandler)
    }

    private fun handleResult(result: Result<DocumentDataExtractionResult>): Boolean {
        // Error results are dropped without touching the predicates, so they neither advance nor
        // reset the snap conditions.
        if (result is Result.Success) {
            try {
                val status = result.data.status
                if (isResumed.get()) {
                    trySnap(Param(status))
                }
            } catch (e: Throwable) {
                // Failures while handling a single frame result are ignored
            }
        }
        return false
    }


    data class Param(val status: DocumentDataExtractionStatus)


    /**
     * Any status other than SUCCESS resets the predicates, so a single non-OK frame restarts the snap
     * conditions.
     */
    override fun runPredicates(param: Param): Boolean {
        return if (
            (listOf(
                DocumentDataExtractionStatus.SUCCESS
            ).contains(param.status))
        ) {
            super.runPredicates(param)
        } else {
            resetPredicates()
            false
        }
    }

    override fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        cleanup()
        // Both companion attach methods pass true and the constructor default is false, so only a
        // directly constructed controller leaves the frame handler on the view.
        if (needDetachFromView) {
            // The frame handler is removed from the view even when other result handlers are still
            // registered on it.
            cameraView.removeFrameHandler(frameHandler)
        }
    }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, documentDataExtractor: DocumentDataExtractor): DocumentDataAutoSnappingController {
            // When the view already has a handler of this class, that handler is reused and the
            // extractor passed here is ignored.
            val dataExtractorFrameHandler =
                cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java) ?: DocumentDataExtractorFrameHandler(documentDataExtractor)
            cameraView.addFrameHandler(dataExtractorFrameHandler)
            return DocumentDataAutoSnappingController(
                cameraView, dataExtractorFrameHandler, true
            )
        }

        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: DocumentDataExtractorFrameHandler): DocumentDataAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return DocumentDataAutoSnappingController(cameraView, frameHandler, true)
        }
    }
}
