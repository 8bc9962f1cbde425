package io.gallero.sdk_wrapper.barcode

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.configurations.SBWrapperBarcodesOnImageArguments
import io.gallero.sdk_wrapper.barcode.extensions.modifyFromWrapperBarcodeScannerConfig
import io.gallero.sdk_wrapper.barcode.results.SBWrapperBarcodeScannerResult
import io.gallero.sdk_wrapper.exceptions.SBWrapperExceptions
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import org.json.JSONObject

/* Task to detect barcodes on an image, run on the wrapper thread pool.
*
* @param configurationAsJSON: The JSONObject containing the detector configuration as a `SBWrapperBarcodesOnImageArguments` object.
* @param barcodeDetector: The barcode detector to use.
* @param resultDelegate: The result delegate to be notified on the result of the task.
* */
internal class DetectBarcodesOnImageTask(
    private val configurationAsJSON: JSONObject,
    private val barcodeDetector: GalleroBarcodeDetector,
    private val resultDelegate: SBWrapperResultDelegate,
) : () -> Unit {

    /**
     * Invoking only queues the work and returns at once. The delegate is told the outcome later,
     * on the main thread.
     */
    override fun invoke() {
        SBWrapper.threadPool.execute {
            try {
                // Parsing happens inside the try, so malformed JSON takes the failure path instead
                // of escaping on a pool thread.
                val wrapperBarcodeScannerConfig: SBWrapperBarcodesOnImageArguments = SBWrapper.gson.fromJson(
                    configurationAsJSON.toString(),
                    SBWrapperBarcodesOnImageArguments::class.java
                )

                // update detector configuration
                barcodeDetector.modifyFromWrapperBarcodeScannerConfig(wrapperBarcodeScannerConfig)

                // detect barcodes and send result
                val bitmap = wrapperBarcodeScannerConfig.getImageUriAsBitmap()
                // Orientation 0 asks for no extra rotation, so the bitmap is scanned as loaded.
                val barcodeResult = barcodeDetector.detectFromBitmap(
                    bitmap = bitmap,
                    imageOrientation = 0,
                )
                val barcodeScannerResult =
                    SBWrapperBarcodeScannerResult.fromNativeBarcodeResult(barcodeResult)
                // The result is serialised with Gson and parsed again because the delegate takes a
                // JSONObject.
                val barcodeResultAsJSON = SBWrapper.gson.toJson(barcodeScannerResult)
                SBWrapperResultDelegate.sendSuccessOnMainThread(
                    resultDelegate = resultDelegate,
                    result = JSONObject(barcodeResultAsJSON)
                )
            } catch (ex: Exception) {
                // Any exception, including parse or image-loading errors, is logged and sent as an
                // unexpected error that carries only its message.
                LoggerProvider.getLogger().e(SBWrapper.loggerTag, ex.message)
                SBWrapperResultDelegate.sendFailureOnMainThread(
                    resultDelegate = resultDelegate,
                    error = SBWrapperExceptions.SBWrapperUnexpectedError(ex.message)
                )
            }
        }
    }
}
