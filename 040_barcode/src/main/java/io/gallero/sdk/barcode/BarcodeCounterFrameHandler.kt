/*
 * Runs barcode detection on one camera frame per request. performSingleShotDetection sets
 * isEnabled, and handleFrame clears it again, checks the Barcode license, detects inside the
 * frame's finder rectangle when one is set, applies the optional filter and hands the result to
 * dispatchResult. dispatchResult sends it to the view handler and then to every registered result
 * handler. handleFrame is synchronized on the instance, while the handler set is guarded by its
 * own lock, so handlers can be added or removed from other threads.
 */
package io.gallero.sdk.barcode

import android.os.SystemClock

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.util.LinkedHashSet

/**
 * Detects barcodes in a camera frame when a single shot detection is requested
 * and passes the result to the registered {@link ResultHandler}s.
 */
@Suppress("unused")
public open class BarcodeCounterFrameHandler : FrameHandler {

    /**
     * Register your {@link ResultHandler} in {@link BarcodeCounterFrameHandler#addResultHandler(ResultHandler)}
     * to handle the detection results of this frame handler.
     */
    public interface ResultHandler : BaseResultHandler<BarcodeScanningResult, SdkLicenseError> {
    }

    /**
     * Using {@code BarcodeScannerCameraView} to acquire the {@code BarcodeCounterFrameHandler}
     * attached via {@code addFrameHandler} or attach a new one.
     *
     * @param cameraView
     * @param barcodeDetector
     * @return the acquired or created {@code BarcodeCounterFrameHandler}
     */
    public companion object {
        @JvmStatic
        public fun attach(cameraView: IGalleroCameraView, barcodeDetector: GalleroBarcodeDetector) : BarcodeCounterFrameHandler {
            // Reuses a handler of this class that is already attached to the view, or builds a new
            // one from the detector, and adds it to the view in either case.
            val frameHandler = cameraView.getAttachedFrameHandler(BarcodeCounterFrameHandler::class.java) ?: BarcodeCounterFrameHandler(barcodeDetector)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    public abstract class BarcodeCounterResultHandler : ResultHandler

    public var viewHandler: ResultHandler? = null

    private val resultHandlers = LinkedHashSet<ResultHandler>()

    internal val barcodeDetector: GalleroBarcodeDetector

    internal val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.logger

    private var barcodeFilter: IBarcodeFilter? = null

    /**
     * Starts false and is set only by performSingleShotDetection; each handleFrame call resets it,
     * so one request covers one handled frame.
     */
    override var isEnabled: Boolean = false

    constructor(barcodeDetector: GalleroBarcodeDetector) : super() {
        this.barcodeDetector = barcodeDetector
    }

    @Synchronized override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        // Cleared before the license check, so a frame that fails the check still uses up the
        // request.
        isEnabled = false
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            // On a license failure no detection runs, and handlers get a Failure carrying the
            // license status message.
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }

        // A null detection result or one with no items reaches the handlers as a Success with a
        // null value.
        val barcodeResult: BarcodeScanningResult? = detectBarcodes(previewFrame).filteredByBarcodeFilter()
        return dispatchResult(FrameHandlerResult.Success(barcodeResult))
    }

    public fun performSingleShotDetection() {
        isEnabled = true
    }

    /**
     * Sends an empty result to the view handler to reset the counter view.
     */
    public fun resetViewState() {
        // The timestamp is the current wall-clock time.
        viewHandler?.handle(FrameHandlerResult.Success(
            BarcodeScanningResult(listOf(), System.currentTimeMillis()))
        )
    }

    public fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            // The set ignores a handler that is already registered and keeps registration order,
            // which is the order dispatch calls handlers in.
            resultHandlers.add(handler)
        }
    }

    public fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    public fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    private fun detectBarcodes(previewFrame: FrameHandler.Frame): BarcodeScanningResult? = with(previewFrame) {
        if (finderRect == null) {
            barcodeDetector.detectFromNv21(
                frame, width, height, frameOrientation, null, false
            )
        } else {
            barcodeDetector.detectFromNv21(
                frame, width, height, frameOrientation, finderRect, false
            )
        }
    }

    private fun BarcodeScanningResult?.filteredByBarcodeFilter(): BarcodeScanningResult? {
        if (this == null || barcodeItems.isEmpty()) {
            return null
        }

        // With a filter, rejected items are dropped but the timestamp and frame are kept, so the
        // list can end up empty; without a filter the result passes through unchanged.
        return barcodeFilter?.let { barcodeFilter ->
            val filteredBarcodes = barcodeItems.filter(barcodeFilter::acceptsBarcode)
            BarcodeScanningResult(
                filteredBarcodes,
                timestamp,
                previewFrame
            )
        } ?: this
    }

    private fun dispatchResult(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
        var shouldContinue = false
        synchronized(resultHandlers, {
            // The view handler is called first, and its return value is not counted in
            // shouldContinue.
            viewHandler?.handle(result)
            for (handler in resultHandlers) {
                // The non-short-circuit or calls every handler: returns of false, true, false
                // still reach all three and give true.
                shouldContinue = shouldContinue or handler.handle(result)
            }
        })

        return shouldContinue
    }
}
