/*
 * Runs barcode detection on camera preview frames and passes each outcome to the registered result
 * handlers. handleFrame first drops frames while the debouncer is active after a success. It then
 * checks the Barcode license feature and reports a license failure if the check fails. Otherwise
 * it detects, filters, activates the debouncer when barcodes remain, and dispatches a Success.
 * handleFrame locks the instance, while registering handlers and dispatching lock the handler set.
 * attach reuses a handler already attached to the camera view.
 */
package io.gallero.sdk.barcode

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

class BarcodeDetectorFrameHandler(internal val barcodeDetector: GalleroBarcodeDetector) : FrameHandler() {

    /**
     * A LinkedHashSet notifies handlers in registration order and keeps a handler that is added
     * twice only once. Its own monitor guards every access to it.
     */
    private val resultHandlers = LinkedHashSet<ResultHandler>()
    internal val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The debouncer starts with defaultDebounceInterval, and setDetectionInterval can replace that
     * value later.
     */
    private val frameDebouncer = SuccessFrameDebouncer(defaultDebounceInterval.toLong())

    private var barcodeFilter: IBarcodeFilter? = null

    private var enabled: Boolean = true

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // discard frames while there was recognition successful
        if (frameDebouncer.shouldSkip()) {
            return false
        }

        // The license is checked only after the debounce check, so skipped frames never reach it.
        // A failed check returns false whatever the handlers report.
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            // notify listeners of license error
            dispatchResult(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
            return false
        }

        // Detect
        val detectionResult = detectFromFrame(previewFrame)

        // Apply barcode filter (if available)
        val filteredResult = applyBarcodeFilter(detectionResult)

        // if filtered result not null and it has some barcodes
        if (filteredResult != null && filteredResult.barcodeItems.isNotEmpty()) {
            // Only a non-null, non-empty filtered result activates the debouncer. If the filter
            // rejects every item, the empty list is still dispatched without starting a skip
            // period.
            frameDebouncer.activate()
        }

        // Success is dispatched even when filteredResult is null, for example when nothing was
        // detected.
        return dispatchResult(FrameHandlerResult.Success(filteredResult))
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    fun setDetectionInterval(detectionIntervalInMs: Long) {
        // set interval into debouncer
        frameDebouncer.apply {
            interval = detectionIntervalInMs
            reset()
        }
    }

    fun setBarcodeFilter(filter:IBarcodeFilter?){
        barcodeFilter = filter
    }

    private fun detectFromFrame(previewFrame: Frame): BarcodeScanningResult? {
        // The finder rectangle is passed to the detector only when the frame carries one;
        // otherwise the overload without it is used.
        return if (previewFrame.finderRect == null) {
            barcodeDetector.detectFromNv21(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation
            )
        } else {
            barcodeDetector.detectFromNv21(
                previewFrame.frame,
                previewFrame.width,
                previewFrame.height,
                previewFrame.frameOrientation,
                previewFrame.finderRect
            )
        }
    }

    private fun applyBarcodeFilter(result: BarcodeScanningResult?): BarcodeScanningResult? {
        // A null result stays null and an empty item list becomes null. With a filter, a new
        // result keeps the timestamp and frame, so 3 items with 1 accepted give 1 item, and 0
        // accepted give an empty list, not null.
        return result?.let {
            // If there are no results then it's also null
            if(it.barcodeItems.isEmpty()) return null

            // If filter is set then filter the output
            barcodeFilter?.let {f ->
                BarcodeScanningResult(
                    result.barcodeItems.filter { item -> f.acceptsBarcode(item)},
                    result.timestamp,
                    result.previewFrame)
            }?:result
        }
    }

    private fun dispatchResult(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {

        return processResult {
            synchronized(resultHandlers) {
                // every handler is notified, even after one has handled the result
                var handled = false
                // The non-short-circuit `or` calls every handler's handle, and handled becomes
                // true if any one returns true.
                resultHandlers.forEach { handled = handled or it.handle(result) }
                handled
            }
        }
    }

    abstract class BarcodeDetectorResultHandler : ResultHandler

    interface ResultHandler : BaseResultHandler<BarcodeScanningResult, SdkLicenseError>

    companion object {
        const val defaultDebounceInterval = 10000

        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeDetector: GalleroBarcodeDetector): BarcodeDetectorFrameHandler {
            val previousBarcodeDetectorFrameHandler = cameraView.getAttachedFrameHandler(
                BarcodeDetectorFrameHandler::class.java
            )
            // When a handler is reused, the barcodeDetector argument is ignored, and
            // addFrameHandler is called in either case.
            val barcodeDetectorFrameHandler = previousBarcodeDetectorFrameHandler ?: BarcodeDetectorFrameHandler(barcodeDetector)
            cameraView.addFrameHandler(barcodeDetectorFrameHandler)
            return barcodeDetectorFrameHandler
        }
    }
}
