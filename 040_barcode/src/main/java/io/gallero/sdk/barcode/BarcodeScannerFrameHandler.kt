package io.gallero.sdk.barcode

import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcodescanner.BarcodeScannerResult
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.LinkedHashSet

/**
 * A FrameHandler, which implements barcode scanning on the input camera frames.
 *
 * If you need to use just the raw barcode scanning feature without a live camera preview, then just use the [BarcodeScanner]
 */
open class BarcodeScannerFrameHandler
/**
 * The constructor is internal; outside this module instances come from attach().
 */
internal constructor(private val scanner: BarcodeScanner) : FrameHandler() {
    private val resultHandlers = LinkedHashSet<BarcodeScannerFrameHandler.ResultHandler>()
    internal val sapManager: SapManager = SapSingleton.getInstance()
    private val logger: Logger = LoggerProvider.getLogger()
    // DEBOUNCE_INTERVAL_MS is an Int, so it is widened here: 10000 means a 10 second pause after a
    // successful frame.
    private val frameDebouncer = SuccessFrameDebouncer(DEBOUNCE_INTERVAL_MS.toLong())

    private var enabled = true
    private var barcodeFilter: IBarcodeFilter? = null

    /**
     * Interface for receiving barcode scanning results.
     */
    interface ResultHandler : BaseResultHandler<BarcodeScannerResult, SdkLicenseError>

    abstract class BarcodeScannerResultHandler : ResultHandler

    override fun isEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    // Frames are handled one at a time per instance, so the debouncer, filter and dispatch of one
    // frame never interleave with another.
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // While the debouncer is active, the frame is neither scanned nor dispatched and counts as
        // not handled.
        if (frameDebouncer.shouldSkip()) return false

        // The license is checked on every frame. On failure the error still reaches all handlers,
        // but the frame is always reported as not handled.
        if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            val scanningResult = scanFrame(previewFrame)
            val filteredResult = filterResult(scanningResult)

            // Only a result with at least one barcode left after filtering starts the pause.
            // Frames whose barcodes were all rejected keep being scanned.
            if (filteredResult != null && filteredResult.barcodes.isNotEmpty()) {
                frameDebouncer.activate()
            }

            // A frame with no barcodes is still dispatched, as Success(null).
            val frameHandlerResult = FrameHandlerResult.Success(filteredResult)
            return dispatchResult(frameHandlerResult)
        } else {
            val frameHandlerResult = FrameHandlerResult.Failure(SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
            dispatchResult(frameHandlerResult)
            return false
        }
    }

    /**
     * Adds BarcodeScanner result handler.
     */
    fun addResultHandler(handler: BarcodeScannerFrameHandler.ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.add(handler)
        }
    }

    /**
     * Removes BarcodeScanner result handler.
     */
    fun removeResultHandler(handler: BarcodeScannerFrameHandler.ResultHandler) {
        synchronized(resultHandlers) {
            resultHandlers.remove(handler)
        }
    }

    /**
     * Adjust the minimum scanning interval between two sequential frames scanned,
     * in order to reduce the processing load.
     *
     * Note that the default value is [DEBOUNCE_INTERVAL_MS].
     *
     * @param scanningIntervalInMs The time in milliseconds after a successful frame scan, during which all incoming frames
     * are ignored and have no further processing impact.
     */
    fun setScanningInterval(scanningIntervalInMs: Long) {
        frameDebouncer.setInterval(scanningIntervalInMs)
        frameDebouncer.reset()
    }

    /**
     * Set custom barcode filter to implement custom business logic.
     * Default value is "null".
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter?) {
        this.barcodeFilter = barcodeFilter
    }

    internal fun getBarcodeScanner() = scanner

    private fun scanFrame(previewFrame: Frame): BarcodeScannerResult? =
        if (previewFrame.finderRect == null) {
            scanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation)
        } else {
            scanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, previewFrame.finderRect)
        }

    // A null or empty scan becomes null, so handlers and the filter never see an empty result from
    // the scanner itself.
    private fun filterResult(result: BarcodeScannerResult?): BarcodeScannerResult? {
        var filteredResult: BarcodeScannerResult? = result
        if (result == null || result.barcodes.isEmpty()) {
            return null
        }
        barcodeFilter?.let {
            // A new result is built that keeps the original success flag. It can hold an empty
            // list if the filter rejects everything.
            filteredResult = BarcodeScannerResult(result.barcodes.filter {
                barcodeItem ->
                it.acceptsBarcode(BarcodeItem(barcodeItem))
            }, result.success)
        }
        return filteredResult
    }

    private fun dispatchResult(result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>): Boolean {
        // Handlers are iterated under the same lock used by add and remove, so the set cannot
        // change mid-dispatch. LinkedHashSet calls handlers in the order they were added and
        // ignores a second add of the same handler.
        return processResult {
            var handled = false
            synchronized(resultHandlers) {
                for (r in resultHandlers) {
                    // no shortcut eval.
                    handled = r.handle(result) or handled
                }
            }
            // True if any handler returned true. Every handler is called regardless.
            handled
        }
    }

    companion object {
        /**
         * Minimum scanning interval between two sequential frames scanned, in order to reduce the processing load.
         */
        const val DEBOUNCE_INTERVAL_MS = 10000

        /**
         * Attaches a new [BarcodeScannerFrameHandler] to the given [IGalleroCameraView].
         * An optional property [BarcodeScannerFrameHandler.barcodeFilter] will filter out barcodes with formats, which are not required.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeScannerFrameHandler {
            // If a handler of this class is already attached, it is reused and the given
            // barcodeScanner is ignored.
            val frameHandler = (cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
                    ?: BarcodeScannerFrameHandler(barcodeScanner))
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
