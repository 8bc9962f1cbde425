package io.gallero.sdk.mrz

import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs [MrzScanner] on each preview frame and hands each [MrzScannerResult] to the added
 * [ResultHandler]s.
 */
class MrzScannerFrameHandler(private val mrzScanner: MrzScanner) : FrameHandler() {

    /**
     * Handlers are called in the order they were added; adding one twice registers it once.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()

    // Every handler sees the result; the frame counts as handled if any of them handled it.
    private fun notifyHandlers(result: Result<MrzScannerResult>, previewFrame: Frame): Boolean = processResult {
        synchronized(resultHandlers) {
            resultHandlers.fold(false) { handled, handler -> handler.handle(result, previewFrame) or handled }
        }
    }

    /**
     * Frames are scanned one at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean =
        notifyHandlers(mrzScanner.run(previewFrame.frame), previewFrame)

    fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.add(resultHandler) }

    fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) { resultHandlers.remove(resultHandler) }

    fun clearResultHandlers() = synchronized(resultHandlers) { resultHandlers.clear() }

    fun interface ResultHandler : BaseResultHandler<MrzScannerResult>
    abstract class MrzScannerResultHandler : ResultHandler

    companion object {
        /**
         * Attaches a [MrzScannerFrameHandler] to [cameraView], reusing one that is already attached
         * (which keeps its own scanner).
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MrzScanner): MrzScannerFrameHandler =
            (cameraView.getAttachedFrameHandler(MrzScannerFrameHandler::class.java) ?: MrzScannerFrameHandler(mrzScanner))
                .also { cameraView.addFrameHandler(it) }
    }
}
