/*
 * Runs a credit card scanner on each camera preview frame and passes the outcome to every
 * registered result handler. handleFrame scans the frame and, when the frame has a finder
 * rectangle, remaps the detected quad into view-finder space. It then turns any mapping exception
 * into a result and notifies the handlers. Handlers can be added or removed from other threads, so
 * each access to the handler set locks on it.
 */
package io.gallero.sdk.creditcard

import android.graphics.RectF
import io.gallero.common.Result
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.jvm.JvmStatic

class CreditCardScannerFrameHandler(
    private val creditCardScanner: CreditCardScanner
) : FrameHandler() {

    companion object {
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            creditCardScanner: CreditCardScanner
        ): CreditCardScannerFrameHandler {
            // If the view already has a handler of this class, that one is reused and the scanner
            // passed in here is ignored; addFrameHandler is called either way.
            val existing = cameraView.getAttachedFrameHandler(CreditCardScannerFrameHandler::class.java)
            return (existing ?: CreditCardScannerFrameHandler(creditCardScanner = creditCardScanner)).also {
                cameraView.addFrameHandler(it)
            }
        }
    }

    private val handlers: MutableSet<ResultHandler> = mutableSetOf()
    private val logger: Logger = LoggerProvider.getLogger()

    interface ResultHandler : BaseResultHandler<CreditCardScanningResult>
    abstract class CreditCardScannerResultHandler : ResultHandler

    private fun notifyHandlers(
        result: Result<CreditCardScanningResult>,
        frame: FrameHandler.Frame
    ): Boolean = processResult {
        synchronized(handlers) {
            // Infix or does not short-circuit, so every handler runs even after one returns true;
            // the fold yields true if any handler reported the result as handled.
            handlers.fold(initial = false) { handled, h ->
                handled or h.handle(result, frame)
            }
        }
    }

    /**
     * Locking on the instance makes frames go through scanning and notification one at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        val scanResult = creditCardScanner.run(image = previewFrame.frame)

        val mappedResult = if (scanResult is Result.Success) {
            try {
                Result.Success(
                    scanResult.data.let { data ->
                        previewFrame.finderRect?.let {
                            data.copy(
                                quadNormalized = mapPolygonToPointsArray(
                                    polygon = data.quadNormalized,
                                    bufferWidth = previewFrame.width,
                                    bufferHeight = previewFrame.height,
                                    screenOrientation = previewFrame.frameOrientation,
                                    viewFinderBounds = RectF(it)
                                )
                            )
                        } ?: data
                    }
                )
            } catch (failure: Result.Failure) {
                // Result.Failure is thrown as an exception here, so it is caught and passed on to
                // the handlers as the result.
                failure
            } catch (e: Throwable) {
                // Any other error becomes UnknownError, so handlers still get a result instead of
                // the exception leaving handleFrame.
                Result.UnknownError(e.message ?: "Unknown error")
            }
        } else {
            // Non-success results skip mapping and reach the handlers unchanged.
            scanResult
        }

        return notifyHandlers(result = mappedResult, frame = previewFrame)
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }
}
