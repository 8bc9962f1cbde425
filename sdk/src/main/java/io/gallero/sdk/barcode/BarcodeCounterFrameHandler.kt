package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sap.SapManager
import io.gallero.sdk.camera.BaseResultHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import kotlin.jvm.JvmStatic

/**
 * The BarcodeCounterFrameHandler handler tracks received scanning results hooked from the camera view frame stream.
 */
open class BarcodeCounterFrameHandler(
        internal val barcodeScanner: BarcodeScanner
) : FrameHandler() {

    internal val sapManager: SapManager = SapSingleton.getInstance()

    private val logger: Logger = LoggerProvider.getLogger()

    private var barcodeFilter: IBarcodeFilter? = null
    /**
     * Starts disabled, so no frame is scanned until performSingleShotScan is called.
     */
    override var isEnabled: Boolean = false

    var viewHandler: ResultHandler? = null

    /**
     * Handlers are notified in insertion order. Adding the same handler twice has no effect.
     */
    private val handlers = LinkedHashSet<ResultHandler>()


    private fun launchFrameScanning(previewFrame: Frame): Result<BarcodeScannerResult> {
        return barcodeScanner.run(previewFrame.frame)
    }

    private fun applyFilter(result: Result<BarcodeScannerResult>): Result<BarcodeScannerResult> {
        return when (result) {
            is Result.Success -> try {
                // A Result.Failure thrown inside this block is returned as the result. Any other
                // throwable becomes UnknownError, with a fallback text when its message is null.
                ReturnBlockScope()
                updateResultInResultBlock(result)
            } catch (failure: Result.Failure) {
                failure
            } catch (e: Throwable) {
                Result.UnknownError(e.message ?: "Unknown error")
            }
            else -> result
        }
    }

    private fun notifyHandlers(result: Result<BarcodeScannerResult>, frame: Frame): Boolean {
        return processResult {
            var processed = false

            synchronized (handlers) {
                // The view handler sees the result first, but its return value never counts toward
                // the processed result.
                viewHandler?.handle(result, frame)

                for (handler in handlers) {
                    val countedByHandler = handler.handle(result, frame)
                    // The non-short-circuit or still passes the result to every handler after one
                    // has returned true.
                    processed = processed or countedByHandler
                }
            }

            processed
        }
    }

    /**
     * Handles incoming camera frame data. Scanning results will be delivered
     * to the handlers added by the [addResultHandler] method.
     *
     * Once the input frame has been processed, the scanner will be disabled.
     *
     * @param previewFrame: The input camera [previewFrame].
     * @return The result of processing the scanning result by the handlers.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        val barcodesResult = launchFrameScanning(previewFrame)
        val result = applyFilter(barcodesResult)
        val countedSuccessfully = notifyHandlers(result, previewFrame)
        // Single shot: the scanner is disabled after every frame, whatever the result, until
        // performSingleShotScan sets it again.
        isEnabled = false
        return countedSuccessfully
    }

    fun resetViewState() {
        // Sends an empty successful result with a blank Frame to the view handler only. Registered
        // handlers are not notified.
        val barcodesResult = Result.Success(BarcodeScannerResult(emptyList(), false))
        viewHandler?.handle(barcodesResult, Frame())
    }

    private fun updateResultInResultBlock(
        result: Result.Success<BarcodeScannerResult>
    ): Result.Success<BarcodeScannerResult> {
        var data = result.data

        barcodeFilter?.let { barcodeFilter ->
            if (data.barcodes.isNotEmpty()) {
                val barcodeItems = data.barcodes.filter {
                    // Apply filter.
                    barcodeFilter.acceptsBarcode(it)
                }

                data = BarcodeScannerResult(
                    barcodes = barcodeItems,
                    success = data.success,
                )
            }
        }

        return Result.Success(data)
    }

    /**
     * Add a handler to receive scanning results from this scanner.
     * You can add an arbitrary number of result handlers to the scanner.
     *
     * If a particular frame handler is not needed any more, it should be
     * unregistered using the [removeResultHandler] method.
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized (handlers) {
            handlers.add(handler)
        }
    }

    /**
     * Enables the scanner to process the next incoming frame.
     */
    fun performSingleShotScan() {
        isEnabled = true
    }

    /**
     * Remove a handler from the set of registered result handlers.
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized (handlers) {
            handlers.remove(handler)
        }
    }

    fun setBarcodeFilter(filter: IBarcodeFilter?) {
        barcodeFilter = filter
    }

    /**
     * Super interface for result handlers.
     */
    interface ResultHandler : BaseResultHandler<BarcodeScannerResult>

    abstract class BarcodeCounterResultHandler: ResultHandler

    companion object{
        /**
         * Attach the barcode counter frame handler to a camera view.
         * @param cameraView: the instance of the Gallero (CameraView)[IGalleroCameraView]
         * @param barcodeScanner: the instance of the [BarcodeScanner]
         * @return The attached barcode counter frame handler.
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeCounterFrameHandler{
            var barcodeCounterFrameHandler = cameraView.getAttachedFrameHandler<BarcodeCounterFrameHandler>(BarcodeCounterFrameHandler::class.java)
            // Reuses an attached counter handler instead of creating a second scanner for the
            // view.
            if(barcodeCounterFrameHandler == null) {
                barcodeCounterFrameHandler = BarcodeCounterFrameHandler(barcodeScanner)
            }
            cameraView.addFrameHandler(barcodeCounterFrameHandler)
            return barcodeCounterFrameHandler
        }
    }
}
