package io.gallero.sdk.document

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.jvm.JvmStatic

/**
 * The document scanner frame handler runs the passed [documentScanner] on the incoming frames,
 * maps the polygons to the frame preview and notifies the interested handlers about the detected outline polygon and status.
 * Triggering capture of a [PreviewFrame] based on the [DocumentDetectionStatus] and other conditions like stability of a
 * detected outline is implemented in the [DocumentAutoSnappingController].
 *
 * @property documentScanner document scanner which runs on incoming frames
 */
class DocumentScannerFrameHandler(private val documentScanner: DocumentScanner) : FrameHandler() {

    abstract class DocumentScannerResultHandler : DocumentScannerFrameHandler.ResultHandler

    fun interface ResultHandler : BaseResultHandler<DocumentDetectionResult>

    /**
     * Guarded by locking the set itself. Handlers are notified from a copy, so a screen that removes
     * its handler on the main thread doesn't wait for a frame whose handler waits for that thread.
     * Being a set, a handler added twice is notified once.
     */
    private val handlers: MutableSet<ResultHandler> = mutableSetOf()

    private val logger: Logger = LoggerProvider.getLogger()

    private fun notifyHandlers(result: Result<DocumentDetectionResult>, frame: FrameHandler.Frame): Boolean = processResult {

        var handled = false

        synchronized(handlers){ handlers.toList() }.forEach {
            // we need to be sure that result handlers get called even if result has been already handled by someone:
            handled = handled or it.handle(result, frame)
        }

        handled
    }

    /**
     * Frames are processed one at a time per instance.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean = with(logger) {
        logMethod()
        val finderRect = previewFrame.finderRect
        // The scanner sees the whole frame, and its polygons are mapped into preview space
        // afterwards.
        var result: Result<DocumentDetectionResult> = documentScanner.run(previewFrame.frame)
        /*
         * Please note, that if we are detecting inside the "finder rect" then we have to keep in mind that
         * we are displaying all detection polygons and points relative to the actual video preview (which
         * typically uses the full screen), so we need to transform the detection polygons like this:
         */
        val detected = result
        // Only successful results are remapped. Failures from the scanner pass through unchanged.
        if (detected is Result.Success) {
            // Without a finder rect, both polygons are kept exactly as the scanner returned them.
            result = try {
                val value = detected.data
                // create copy of result with mapped polygons to screen/preview space:
                Result.Success(value.copy(
                    pointsNormalized = finderRect?.let {
                        mapPolygonToPointsArray(
                            value.pointsNormalized, previewFrame.width, previewFrame.height,
                            previewFrame.frameOrientation, RectF(it)
                        )
                    } ?: value.pointsNormalized,
                    points = finderRect?.let {
                        mapPolygonToPointsArray(
                            value.points, previewFrame.width, previewFrame.height,
                            previewFrame.frameOrientation, it
                        )
                    } ?: value.points
                ))
            } catch (failure: Result.Failure) {
                // A Result.Failure thrown during mapping becomes this frame's result.
                failure
            } catch (e: Throwable) {
                // Any other error becomes UnknownError, falling back to a fixed message when it
                // has none.
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        // Handlers are notified for every frame, including failed ones.
        notifyHandlers(result, previewFrame)
    }

    /**
     * Returns true only if the handler was not already registered.
     */
    fun addResultHandler(handler: ResultHandler) = synchronized(handlers) { handlers.add(handler) }

    fun removeResultHandler(handler: ResultHandler) = synchronized(handlers) { handlers.remove(handler) }

    fun clearResultHandlers() = synchronized(handlers) { handlers.clear() }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, scanner: DocumentScanner): DocumentScannerFrameHandler {
            // An already attached handler is reused, and scanner is then ignored.
            val handler = cameraView.getAttachedFrameHandler(DocumentScannerFrameHandler::class.java)
                ?: DocumentScannerFrameHandler(scanner)
            cameraView.addFrameHandler(handler)
            return handler
        }
    }
}
