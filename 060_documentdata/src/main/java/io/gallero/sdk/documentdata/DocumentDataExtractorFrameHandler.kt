/*
 * Runs a document data extractor on each preview frame and passes the result to a set of
 * registered result handlers. The camera view calls handleFrame, which runs the extractor and
 * hands the result and the frame to notifyHandlers. Handlers can be added or removed at any time
 * under a lock on the handler set. The companion attach reuses a handler of this class that is
 * already attached to the view, so several consumers share one extractor run per frame.
 */
package io.gallero.sdk.documentdata

import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

class DocumentDataExtractorFrameHandler(private val documentDataExtractor: DocumentDataExtractor) :
    FrameHandler() {

    override val frameCroppingMode: FrameCroppingMode = FrameCroppingMode.SquareToFrameCropping

    /**
     * Handler for a document data extraction result.
     */
    interface ResultHandler : BaseResultHandler<DocumentDataExtractionResult>
    abstract class DocumentDataExtractorResultHandler : ResultHandler

    /**
     * Every access locks on this set. Because it is a set, registering the same handler twice
     * keeps one entry and add returns false.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()
    private val sapManager = SapSingleton.getInstance()
    private val logger = LoggerProvider.getLogger()

    private fun notifyHandlers(result: Result<DocumentDataExtractionResult>, frame: FrameHandler.Frame): Boolean =
        processResult{
            synchronized(resultHandlers) {
                var returnFrame = false
                resultHandlers.forEach {
                    // The non-short-circuit or still calls every handler after one returns true,
                    // so the flag is true if any handler asks for the frame.
                    returnFrame = returnFrame or it.handle(result, frame)
                }
                returnFrame
            }
        }

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        return notifyHandlers(
            documentDataExtractor.run(previewFrame.frame),
            previewFrame
        )
    }

    fun addResultHandler(resultHandler: ResultHandler): Boolean =
        synchronized(resultHandlers) {
            resultHandlers.add(resultHandler)
        }

    fun removeResultHandler(resultHandler: ResultHandler): Boolean =
        synchronized(resultHandlers) {
            resultHandlers.remove(resultHandler)
        }

    fun clearResultHandlers() {
        synchronized(resultHandlers) {
            resultHandlers.clear()
        }
    }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, documentDataExtractor: DocumentDataExtractor): DocumentDataExtractorFrameHandler {
            // If the view already has a handler of this class, it is returned as is and the
            // extractor passed here is ignored.
            val frameHandler = cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
                ?: DocumentDataExtractorFrameHandler(documentDataExtractor)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
