/*
 * Scans an image for MRZ data on request from the cross-platform plugin, with JSON arguments in
 * and a JSON result or failure out. The license is checked first, and the arguments are
 * deserialized on the calling thread. The scan itself then runs on the shared thread pool. The
 * worker reconfigures the shared MRZ scanner and then runs it on the image. Every outcome reaches
 * the delegate through its main-thread send methods.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.mrz

import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDMrzRecognizer {

    /**
     * Recognize MRZ data on an image
     *
     * @param argsAsJson structured JSON data as received from the cross platform framework plugin
     *    - image: the image to scan for MRZ data
     *    - configuration: the MRZ scanner configuration to apply before scanning
     *
     * @param resultDelegate the result delegate to receive the results of the operation when it completes
     *
     * @return
     *     - [MrzScannerResult] (serialized as JSON) when operation was successful
     */
    @JvmStatic
    fun recognize(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // When no license info comes back, the function returns at once and no recognition is
        // started.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            dispatchRecognition(argsAsJson, resultDelegate)
        }
    }

    private fun recognizeOnImage(
        args: SBDMrzRecognizeOnImageArgs,
        resultDelegate: SBResultDelegate
    ) {
        try {
            val mrzScanner = SBDWrapper.mrzScanner
            // The configuration is applied to the shared scanner before every run. If it fails,
            // getOrThrow throws and the scan is skipped.
            mrzScanner.setConfiguration(args.configuration).getOrThrow()
            // Both the image reference and the scanner result are closed by use, even when
            // serialization or sending throws.
            args.image.imageRef.use { imageRef ->
                mrzScanner.run(imageRef).getOrThrow().use { result ->
                    resultDelegate.sendResultOnMainThread(result.toJson())
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable means that any failure on the pool thread is reported to the
            // delegate.
            resultDelegate.sendFailureOnMainThread(e)
        }
    }

    private fun dispatchRecognition(
        args: JSONObject,
        resultDelegate: SBResultDelegate
    ) {
        // Deserialization runs before the hand-off, so malformed arguments throw here and are not
        // caught by the worker's catch block.
        val recognizeArgs = args.deserialize(SBDMrzRecognizeOnImageArgs::class.java)
        SBWrapper.threadPool.execute {
            recognizeOnImage(recognizeArgs, resultDelegate)
        }
    }
}
