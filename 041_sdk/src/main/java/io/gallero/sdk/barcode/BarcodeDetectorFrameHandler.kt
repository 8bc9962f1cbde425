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

/**
 * The BarcodeDetectorFrameHandler class implements the [io.gallero.sdk.camera.FrameHandler]
 * interface for [GalleroCameraView].
 * <p/>
 * If a FrameHandler was registered with the Gallero Camera View using
 * [IGalleroCameraView.addFrameHandler] the handleFrame method will be called for each captured
 * frame. You can mark a frame as being used, by returning true. In this case it won't be
 * returned to the preview buffer pool. Otherwise you have to return false, which will lead to
 * better performance.
 *
 *
 * To add barcode detection into your preview, we recommend you to use this class in combination
 * with [GalleroCameraView] and [io.gallero.sdk.ui.camera.GalleroCameraXView]:
 *
 * ```
 * BarcodeDetectorFrameHandler detectorFrameHandler = new BarcodeDetectorFrameHandler(barcodeDetector);
 *
 * cameraView.addFrameHandler(detectorFrameHandler); //add frame handler to the view
 * cameraView.startCamera(); //start the camera
 *
 * detectorFrameHandler.setEnabled(true); //enable the detection
 * ```
 * <p/><p/>
 * `This helper class requires a valid Gallero SDK license`.
 */
open class BarcodeDetectorFrameHandler(internal val barcodeDetector: GalleroBarcodeDetector) : FrameHandler {

    /**
     * Handlers are notified in the order they were added. Adding the same handler twice has no
     * effect.
     */
    private val resultHandlers: MutableSet<ResultHandler> = LinkedHashSet()
    internal val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()

    private val frameDebouncer: SuccessFrameDebouncer =
        SuccessFrameDebouncer(DEFAULT_DETECTION_INTERVAL_MS)

    var isEnabled = true

    /**
     * Handlers are called while the set's lock is held, so a handler that adds or removes handlers
     * from another thread blocks until the loop ends.
     */
    private fun notifyResultHandlers(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
        var consumed = false
        synchronized(resultHandlers) {
            for (handler in resultHandlers) {
                // Non-short-circuit `or` calls every handler even after one has consumed the
                // frame.
                consumed = consumed or handler.handle(result)
            }
        }
        return consumed
    }

    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        // Serializes frames so the debouncer and the detector are used by one frame at a time.
        synchronized(this) {
            logger.logMethod()
            // Skipped frames reach no handler, not even with an empty result.
            if (!isEnabled || frameDebouncer.shouldSkip()) {
                return false
            }
            // Without a valid license, detection is skipped on every frame that is not skipped
            // above. The debouncer is never activated here, so the failure repeats on each such
            // frame.
            if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
                notifyResultHandlers(FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)))
                return false
            }

            var barcodeScanningResult: BarcodeScanningResult? = null
            // With no finder rect, the whole frame is scanned.
            if (previewFrame.finderRect == null) {
                barcodeScanningResult = barcodeDetector.detectFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)
            } else {
                barcodeScanningResult = barcodeDetector.detectFromNv21(
                        previewFrame.frame,
                        previewFrame.width,
                        previewFrame.height,
                        previewFrame.frameOrientation,
                        previewFrame.finderRect
                )
            }

            // Only a result with at least one barcode starts the debounce interval. Null or empty
            // results are still delivered as Success.
            if (barcodeScanningResult != null && !barcodeScanningResult.barcodeItems.isEmpty()) {
                frameDebouncer.activate()
            }

            return notifyResultHandlers(
                FrameHandlerResult.Success(
                    value = barcodeScanningResult
                )
            )
        }
    }

    /**
     * Adds a result handler
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes a result handler
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Sets minimal interval between 2 consecutive barcode detections (in ms).
     * Default value is [DEFAULT_DETECTION_INTERVAL_MS].
     *
     * You can find more detail of this parameter in
     * [SuccessFrameDebouncer]
     */
    fun setDetectionInterval(detectionIntervalInMs: Long) {
        frameDebouncer.interval = detectionIntervalInMs
        // Changes the interval and resets the debouncer in one call, outside the frame lock.
        frameDebouncer.reset()
    }

    /**
     * The result handler is responsible to handle the recognized barcodes.
     * - If you return false, the frame will be back to the camera pool and you will no longer have access to the image.
     *
     * If you want to work with the image, don't forget to clone it before
     * returning.
     *
     * Return true and the image will not be returned to the camera pool so you don't
     * need to clone the image or frame if you return true.
     *
     */
    interface ResultHandler : BaseResultHandler<BarcodeScanningResult, SdkLicenseError>

    abstract class BarcodeDetectorResultHandler : ResultHandler


    companion object {
        /**
         * 10 * 1000 = 10000 ms, the default minimal interval between two detections.
         */
        private val DEFAULT_DETECTION_INTERVAL_MS = 10 * 1000

        /**
         * Creates and adds a default [BarcodeDetectorFrameHandler] for you if the given camera view does
         * not have any this type. This is done, because [BarcodeAutoSnappingController] needs an
         * instance of this type to function properly.
         * <p>
         * Does NOT start the camera
         * Does NOT enable the barcode detection
         *
         * @param cameraView      where to add the frame handler
         * @param barcodeDetector barcode detector to use
         * @return created or found instance of [BarcodeDetectorFrameHandler]
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeDetector: GalleroBarcodeDetector
        ): BarcodeDetectorFrameHandler {
            // Reuses a handler of this class that is already attached, so the view does not get a
            // second detector.
            val barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler =
                cameraView.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
                    ?: BarcodeDetectorFrameHandler(barcodeDetector)

            cameraView.addFrameHandler(barcodeDetectorFrameHandler)

            return barcodeDetectorFrameHandler
        }
    }
}
