/*
 * Runs a CheckScanner on each camera preview frame and passes the result to every registered
 * result handler, reporting whether any of them handled it. Handlers live in a set guarded by its
 * own lock, so they can be added or removed while frames are dispatched. attach registers a
 * handler with a camera view, reusing one already attached.
 */
package io.gallero.sdk.check

import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

class CheckScannerFrameHandler( private val checkScanner: CheckScanner) : FrameHandler() {

    /**
     * Insertion-ordered and duplicate-free: handlers are called in registration order, and adding
     * one twice returns false.
     */
    private val handlers = LinkedHashSet<CheckScannerFrameHandler.ResultHandler>()
    private val logger: Logger = LoggerProvider.getLogger()

    private fun notifyHandlers(result: Result<CheckScanningResult>, frame: FrameHandler.Frame): Boolean {
        return processResult {
            var handled = false
            synchronized(handlers) {
                for (currentHandler in handlers) {
                    // Uses the non-short-circuit or, so every handler sees the result even after
                    // one reports it handled.
                    handled = handled or currentHandler.handle(result, frame)
                }
            }
            handled
        }
    }

    /**
     * Serialises frames on this instance, so checkScanner.run is never entered twice at once
     * through it.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        return notifyHandlers(checkScanner.run(previewFrame.frame), previewFrame)
    }

    fun addResultHandler(handler: CheckScannerFrameHandler.ResultHandler): Boolean {
        synchronized(handlers) { return handlers.add(handler) }
    }

    fun removeResultHandler(handler: CheckScannerFrameHandler.ResultHandler): Boolean {
        synchronized(handlers) { return handlers.remove(handler) }
    }

    abstract class CheckScannerResultHandler : CheckScannerFrameHandler.ResultHandler

    interface ResultHandler : BaseResultHandler<CheckScanningResult>

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, checkScanner: CheckScanner): CheckScannerFrameHandler {
            var attachedFrameHandler: CheckScannerFrameHandler? = cameraView.getAttachedFrameHandler(CheckScannerFrameHandler::class.java)

            // When a handler is already attached, it is reused and the checkScanner argument is
            // ignored.
            if (attachedFrameHandler == null) {
                attachedFrameHandler = CheckScannerFrameHandler(checkScanner)
            }
            cameraView.addFrameHandler(attachedFrameHandler)
            return attachedFrameHandler
        }
    }
}
