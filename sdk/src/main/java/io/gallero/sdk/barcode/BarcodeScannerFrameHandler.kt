/*
 * Runs a barcode scanner on camera preview frames, optionally filters the found barcodes, and
 * passes each result to every registered result handler. After a frame yields at least one
 * barcode, the debouncer makes later frames be skipped for the scanning interval (10000 ms by
 * default), so handleFrame returns false without scanning them. The handler set and the per-frame
 * work are each synchronized, so handlers may be added or removed from other threads. attach
 * reuses a handler already on the camera view before creating one.
 */
package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandler.Frame
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

open class BarcodeScannerFrameHandler constructor(
    internal val barcodeScanner: BarcodeScanner
) : FrameHandler() {

    fun interface ResultHandler : BaseResultHandler<BarcodeScannerResult>

    abstract class BarcodeScannerResultHandler : ResultHandler

    /**
     * Insertion-ordered and duplicate-free, so handlers are notified in the order they were added
     * and adding one twice has no effect.
     */
    private val handlers = LinkedHashSet<ResultHandler>()
    internal val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Routed debug info about performed operations.
     */
    private val logger: Logger = LoggerProvider.getLogger()

    private val successFrameDebouncer: SuccessFrameDebouncer

    private var barcodeFilter: IBarcodeFilter? = null

    override var isEnabled: Boolean = true

    init {
        successFrameDebouncer = SuccessFrameDebouncer(DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS.toLong())
    }

    private fun launchFrameScanning(previewFrame: Frame): Result<BarcodeScannerResult> =
        barcodeScanner.run(previewFrame.frame)

    private fun applyFilter(result: Result<BarcodeScannerResult>): Result<BarcodeScannerResult> {
        if (result is Result.Success) {
            return try {
                var data = result.data
                // Read once into a local so that a concurrent setBarcodeFilter cannot swap the
                // filter partway through the fold.
                val filter = barcodeFilter
                val scanBarcodes = data.barcodes
                if (scanBarcodes.isNotEmpty() && filter != null) {
                    // Keeps only accepted barcodes in their original order; if every barcode is
                    // rejected, the result is a success with an empty list, which later leaves the
                    // debouncer inactive.
                    data = BarcodeScannerResult(
                        scanBarcodes
                            .fold(mutableListOf<BarcodeItem>(), { acc, it ->
                                if (filter.acceptsBarcode(it))
                                    acc.apply { add(it) }
                                else
                                    acc
                            }),
                        data.success
                    )
                }
                Result.Success(data)
            } catch (failure: Result.Failure) {
                failure
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }
        return result
    }

    private fun notifyHandlers(result: Result<BarcodeScannerResult>, frame: Frame): Boolean {
        return processResult {
            synchronized(handlers) {
                var retval = false
                for (handler in handlers) {
                    // Non-short-circuit or: every handler is called even after one returns true,
                    // and the frame result is true if any handler returned true.
                    retval = retval or handler.handle(result, frame)
                }
                retval
            }
        }
    }

    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        // Within the interval after the last successful scan, the frame is dropped unscanned and
        // no handler hears of it.
        if(successFrameDebouncer.shouldSkip()) {
            return false
        }

        var result = launchFrameScanning(previewFrame)

        result = applyFilter(result)

        if (result is Result.Success) {
            try {
                if (result.data.barcodes.isNotEmpty()) {
                    successFrameDebouncer.activate()
                }
            } catch (failure: Result.Failure) {
                // errors while checking the result do not stop the handlers from being notified
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
        }

        return notifyHandlers(result, previewFrame)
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
        // Resetting clears any pending skip window, so the new interval applies from the next
        // successful frame rather than after the old window ends.
        successFrameDebouncer.interval = scanningIntervalInMs
        successFrameDebouncer.reset()
    }

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    companion object {

        private const val DEFAULT_BARCODE_SCANNING_INTERVAL_IN_MS = 10000

        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView,
            barcodeScanner: BarcodeScanner
        ): BarcodeScannerFrameHandler {
            // If a handler of this class is already attached, it is reused and the given
            // barcodeScanner is not used.
            val barcodeScannerFrameHandler = cameraView.getAttachedFrameHandler(
                BarcodeScannerFrameHandler::class.java
            ) ?: BarcodeScannerFrameHandler(barcodeScanner)

            cameraView.addFrameHandler(barcodeScannerFrameHandler)
            return barcodeScannerFrameHandler
        }
    }

}
