/*
 * Runs barcode recognition on camera frames and passes each outcome to the registered result
 * handlers. Every frame goes through the same gates in order: the enabled flag, the success
 * debouncer, then the license check. A license failure sends a Failure to the handlers and skips
 * scanning. Otherwise the frame is scanned and filtered, the debouncer is armed if barcodes
 * remain, and a Success is sent. The handler set is shared, and both registration and notification
 * lock on it.
 */
package io.gallero.sdk.barcode

import io.gallero.common.getOrNull
import io.gallero.sap.SapManager
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

class BarcodeScannerFrameHandler internal constructor(
    internal val barcodeScanner: BarcodeScanner
) : FrameHandler() {

    /**
     * Keeps handlers in registration order and ignores duplicates; every read and write locks on
     * this set.
     */
    private val handlers = LinkedHashSet<ResultHandler>()
    private val logger: Logger = LoggerProvider.getLogger()

    internal val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Once a frame yields barcodes, later frames are dropped while this debouncer reports that
     * they should be skipped; the default interval is 10000 ms.
     */
    private val successFrameDebouncer = SuccessFrameDebouncer(DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS.toLong())
    private var barcodeFilter: IBarcodeFilter? = null

    // Enabled by default; can be toggled through setEnabled
    private var isEnabled: Boolean = true

    private fun launchFrameScanning(previewFrame: Frame): BarcodeScannerResult? {
        // A failed scanner run becomes null through getOrNull.
        return barcodeScanner.run(previewFrame.frame).getOrNull()
    }

    private fun applyFilter(
        result: BarcodeScannerResult?
    ): BarcodeScannerResult? {

        // A null result and a result with no barcodes both collapse to null before any filter
        // runs.
        if (result?.barcodes.isNullOrEmpty()) {
            return null
        }

        var filteredResult = result

        // The filter may reject every barcode, which leaves an empty list with the original
        // success flag.
        barcodeFilter?.also { filter ->
            val barcodeItems = result!!.barcodes
                .filter(filter::acceptsBarcode)
            filteredResult = BarcodeScannerResult(barcodeItems, result.success)
        }

        return filteredResult
    }

    private fun notifyHandlers(
        result: FrameHandlerResult<BarcodeScannerResult, SdkLicenseError>
    ): Boolean = processResult {

        var retryFrameHandling = false

        synchronized(handlers) {
            handlers.forEach {
                // Non-short-circuit `or` makes sure every handler is called, even after one has
                // already asked for a retry.
                retryFrameHandling = retryFrameHandling or it.handle(result)
            }
        }

        retryFrameHandling
    }

    fun isEnabled() = isEnabled

    override fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }

    /**
     * Synchronized, so this instance processes one frame at a time.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        if (!isEnabled) {
            return false
        }
        if (successFrameDebouncer.shouldSkip()) {
            return false
        }

        // Without a valid license, handlers receive the status message as a failure and no scan is
        // attempted.
        if (!sapManager.checkLicenseStatus(Feature.BARCODE_SCANNER)) {
            notifyHandlers(
                FrameHandlerResult.Failure(
                    SdkLicenseError(
                        sapManager.licenseInfo.licenseStatusMessage
                    )
                )
            )
            return false
        }

        val scanningResult = launchFrameScanning(previewFrame)
        val filteredResult = applyFilter(scanningResult)

        // Only barcodes that survive filtering arm the debouncer; if the filter rejects all of
        // them, the next frame is scanned normally.
        if (!filteredResult?.barcodes.isNullOrEmpty()) {
            successFrameDebouncer.activate()
        }

        // Success is sent even when the result is null, so handlers also see frames with nothing
        // found.
        val frameHandlerResult = FrameHandlerResult.Success(filteredResult, previewFrame)
        return notifyHandlers(frameHandlerResult)
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    fun setScanningInterval(scanningIntervalInMs: Long) {
        successFrameDebouncer.setInterval(scanningIntervalInMs)
        // Resets so the new interval starts from a clean state rather than from an earlier
        // activation.
        successFrameDebouncer.reset()
    }

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    abstract class BarcodeScannerResultHandler : ResultHandler

    interface ResultHandler : BaseResultHandler<BarcodeScannerResult, SdkLicenseError>

    companion object {

        private const val DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS = 10_000

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeScanner: BarcodeScanner
        ): BarcodeScannerFrameHandler {

            // If the view already has a handler of this class, that one is reused and the given
            // scanner is ignored; addFrameHandler is called in both cases.
            return (
                    cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
                            ?: BarcodeScannerFrameHandler(barcodeScanner)
                    ).also(cameraView::addFrameHandler)
        }
    }
}
