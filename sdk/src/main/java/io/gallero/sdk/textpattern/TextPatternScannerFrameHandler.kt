package io.gallero.sdk.textpattern

import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs [TextPatternScanner] on each preview frame and hands each [TextPatternScannerResult] to the added
 * [ResultHandler]s.
 */
class TextPatternScannerFrameHandler(private val textPatternScanner: TextPatternScanner) : FrameHandler() {

    /**
     * Handlers are called in the order they were added; adding one twice registers it once.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    // Every handler sees the result; the frame counts as handled if any of them handled it.
    private fun notifyHandlers(result: Result<TextPatternScannerResult>, previewFrame: Frame): Boolean = processResult {
        synchronized(resultHandlers) {
            resultHandlers.fold(false) { handled, handler -> handler.handle(result, previewFrame) or handled }
        }
    }

    /**
     * Frames are scanned one at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean =
        notifyHandlers(textPatternScanner.run(previewFrame.frame), previewFrame)

    fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.add(resultHandler) }

    fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }

    fun clearResultHandlers() = synchronized(resultHandlers) { resultHandlers.clear() }

    fun interface ResultHandler : BaseResultHandler<TextPatternScannerResult>
    abstract class TextPatternScannerResultHandler : ResultHandler

    companion object {
        /**
         * Attaches a [TextPatternScannerFrameHandler] to [cameraView], reusing one that is already attached
         * (which keeps its own scanner).
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, textPatternScanner: TextPatternScanner): TextPatternScannerFrameHandler =
            (cameraView.getAttachedFrameHandler(TextPatternScannerFrameHandler::class.java) ?: TextPatternScannerFrameHandler(textPatternScanner))
                .also { cameraView.addFrameHandler(it) }
    }
}
