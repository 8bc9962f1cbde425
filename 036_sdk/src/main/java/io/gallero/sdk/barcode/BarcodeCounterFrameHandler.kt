package io.gallero.sdk.barcode

import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Barcode counter frame handler class derived from [FrameHandler][FrameHandler] class that scans
 * barcodes in preview frames and notifies the registered result handlers.
 *
 */
open class BarcodeCounterFrameHandler(internal val barcodeScanner: BarcodeScanner) : FrameHandler() {

    interface ResultHandler : BaseResultHandler<BarcodeScannerResult, SdkLicenseError>

    /**
     * Handlers are notified in insertion order, and adding one twice keeps a single entry.
     */
    private val handlers = LinkedHashSet<ResultHandler>()

    @Suppress("PropertyName")
    internal val sapManager = SapSingleton.getInstance()

    /**
     * Notified before the other handlers. Its return value never counts toward the handled flag.
     */
    var viewHandler: ResultHandler? = null

    private val logger = LoggerProvider.getLogger()

    private var barcodeFilter: IBarcodeFilter? = null

    /**
     * Starts false. handleFrame clears it on every frame, so after performSingleShotScan it stays
     * true only until the next frame.
     */
    private var isEnabled = false

    /**
     * Checks whether the barcode counter frame handler is active or not.
     */
    open fun isEnabled(): Boolean = isEnabled

    override fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    /**
     * Launch scanning from a frame inside the provided [Frame], depending on whether a finder rectangle is defined to take the image.
     * If no finder rectangle is provided, then it scans the entire image.
     * Otherwise it scans just the scan region area around the finder rectangle, which is defined within the frame object.
     */
    private fun launchFrameScanning(previewFrame: FrameHandler.Frame): BarcodeScannerResult? {
        return if (previewFrame.finderRect == null) {
            barcodeScanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height, previewFrame.frameOrientation, null)
        } else {
            barcodeScanner.scanFromNv21(previewFrame.frame, previewFrame.width, previewFrame.height,
                    previewFrame.frameOrientation, previewFrame.finderRect)
        }
    }

    /**
     * Apply an [IBarcodeFilter] to a given [BarcodeScannerResult] result to return a filtered result.
     */
    private fun applyFilter(result: BarcodeScannerResult?): BarcodeScannerResult? {
        // A null result or one without barcodes becomes null, even when no filter is set.
        if (result != null && result.barcodes.isNotEmpty()) {
            // Without a filter the scanner result passes through unchanged. With one, the list may
            // become empty while the success flag is kept.
            return barcodeFilter?.let { filter ->
                val filteredBarcodes = result.barcodes.filter {
                    filter.acceptsBarcode(it)
                }
                BarcodeScannerResult(filteredBarcodes, result.success)
            } ?: result
        }
        return null
    }

    /**
     * Frames on one instance are handled one at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()

        if (!isEnabled) {
            return false
        }

        setEnabled(false)

        // Without a valid license, handlers receive a Failure and the frame is not scanned.
        if (!sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
            notifyHandlers(FrameHandlerResult.Failure(
                    SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage))
            )
            return false
        }

        val barcodeResult = applyFilter(launchFrameScanning(previewFrame))
        // Handlers get the frame metadata but an empty pixel array in place of the preview buffer.
        return notifyHandlers(FrameHandlerResult.Success(barcodeResult, previewFrame.copy(frame = ByteArray(0))))
    }

    /**
     * Notify all handlers in this handler stack of the given frame handler result.
     */
    private fun notifyHandlers(result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>): Boolean {
        // True if any registered handler returns true. Every handler is still called, because
        // forEach and `or` do not stop early.
        var handled = false
        // Holding the set's lock keeps add and remove from changing it during iteration.
        synchronized(handlers) {
            viewHandler?.handle(result)
            handlers.forEach {
                handled = handled or it.handle(result)
            }
        }
        return handled
    }

    /**
     * Reset the view state by delivering a [FrameHandlerResult.Success] to the view handler
     * with a [BarcodeScannerResult] holding an empty list of barcodes and the
     * [BarcodeScannerResult.success] flag set to false.
     */
    fun resetViewState() {
        // Only the view handler receives this, with a default empty Frame.
        viewHandler?.handle(
                FrameHandlerResult.Success(BarcodeScannerResult(emptyList(), false), FrameHandler.Frame())
        )
    }

    /**
     * Add a new [ResultHandler] to receive the [FrameHandlerResult] of each handled frame.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    /**
     * Remove a [ResultHandler] from this barcode counter frame handler.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    /**
     * Set an [IBarcodeFilter] to filter barcodes recognized by a barcode scanning engine
     * before being handled by the current barcode counter frame handler.
     */
    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    /**
     * Enables the frame handler again so that it can emit a new result.
     */
    fun performSingleShotScan() {
        setEnabled(true)
    }

    companion object {

        /**
         * Helper builder method for a barcode counter frame handler
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeCounterFrameHandler {

            @Suppress("UNCHECKED_CAST")
            val existingFrameHandler: BarcodeCounterFrameHandler? = cameraView.getAttachedFrameHandler(
                    BarcodeCounterFrameHandler::class.java) as? BarcodeCounterFrameHandler

            // An already attached counter handler is reused instead of creating a second scanner
            // handler.
            return (existingFrameHandler ?: BarcodeCounterFrameHandler(barcodeScanner)).apply {
                cameraView.addFrameHandler(this)
            }
        }

    }

    /**
     * Base class handler for the barcode counting mechanism.
     */
    abstract class BarcodeCounterResultHandler : ResultHandler

}
