/*
 * Runs credit card recognition on camera preview frames and passes each outcome to registered
 * result handlers. The camera view calls handleFrame, which checks the license first, then maps
 * the frame's visible rect into rotated pixel coordinates, scans only that area, and notifies
 * handlers on a failure or a found card. Handlers can be added or removed from other threads while
 * frames arrive, because every access to the handler set locks on it.
 */
package io.gallero.sdk.creditcard

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * A frame handler for Credit card scanning
 */
class CreditCardScannerFrameHandler(private val creditCardScanner: CreditCardScanner) : FrameHandler() {

    companion object {

        /**
         * Attaches a [CreditCardScannerFrameHandler] to a given `cameraView`
         * and returns that frame handler instance (kind of a helper method to get
         * or create a new credit card scanner frame handler instance).
         *
         *
         * All you need to do afterwards is just to add a result handler using [addResultHandler]
         */
        @JvmStatic fun attach(cameraView: IGalleroCameraView, creditCardScanner: CreditCardScanner): CreditCardScannerFrameHandler {
            // Reuses a handler of this class already attached to the view, and then the given
            // scanner is ignored; otherwise a new handler wraps it.
            val frameHandler = cameraView.getAttachedFrameHandler(CreditCardScannerFrameHandler::class.java as Class<CreditCardScannerFrameHandler>) ?: CreditCardScannerFrameHandler(creditCardScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    interface ResultHandler : BaseResultHandler<CreditCardScanningResult, SdkLicenseError>

    abstract class CreditCardScannerResultHandler : ResultHandler

    /**
     * Insertion order sets notification order; adding the same handler twice keeps one entry.
     */
    private val handlers: MutableSet<ResultHandler> = LinkedHashSet()
    private val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    private fun getRectOfInterest(previewFrame: Frame): Rect {
        // The visible rect is treated as unit coordinates (0..1), since it is rotated about (0.5,
        // 0.5) and then scaled by the frame size.
        val interestRect = when (val rect = previewFrame.visibleRect) {
            null -> null
            else -> {
                val rectF = RectF(rect)
                val rectVF = RectF(0f, 0f, previewFrame.width.toFloat(), previewFrame.height.toFloat())
                val m = Matrix()
                m.setRotate(previewFrame.frameOrientation.toFloat(), 0.5f, 0.5f)
                m.mapRect(rectF)
                // Rotating the full frame about its centre swaps its sides for 90 or 270 degrees.
                // For example, a 640x480 frame at 90 degrees becomes 480 wide and 640 tall, and a
                // left half (0, 0, 0.5, 1) maps to (0, 0, 480, 320).
                m.setRotate(previewFrame.frameOrientation.toFloat(), rectVF.width() / 2, rectVF.height() / 2)
                m.mapRect(rectVF)
                Rect(
                    (rectVF.width() * rectF.left).toInt(), (rectVF.height() * rectF.top).toInt(),
                    (rectVF.width() * rectF.right).toInt(), (rectVF.height() * rectF.bottom).toInt()
                )
            }
        }
        // A frame with no visible rect is scanned with an empty Rect.
        return interestRect ?: Rect()
    }

    private fun notifyHandlers(result: FrameHandlerResult<CreditCardScanningResult, SdkLicenseError>): Boolean =
        processResult<Boolean> {
            var success = false
            synchronized(handlers) {
                for (h in handlers) {
                    // Non-short-circuit `or` calls every handler, and the result is true if any
                    // handler returned true.
                    success = success or h.handle(result)
                }
            }
            success
        }

    /**
     * Internal method to handle input frame.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (!sapManager.checkLicenseStatus(SdkFeature.CreditCardRecognition)) {
            // Handlers get the license message as a failure, and no scan runs.
            notifyHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.getLicenseStatus().licenseStatusMessage)))
            return false
        }

        // A scan that finds no card returns false without notifying any handler.
        return getRectOfInterest(previewFrame).let { rect ->
            creditCardScanner.scanInArea(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, rect)?.let { result ->
                notifyHandlers(FrameHandlerResult.Success(result))
            }
        } ?: false
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) { handlers.remove(handler) }
    }
}
