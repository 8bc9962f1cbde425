/*
 * Recognizes a credit card on an image and reports the result as JSON. The public entry point
 * rejects calls without a license, then deserializes the arguments inside SBWrapper.runFunction
 * and hands the work to the shared thread pool. There the shared credit card scanner is
 * configured, run, and its result converted and delivered to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.credit_card

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject

object SBDCreditCardRecognizer {

    /**
     * Recognizes credit card on image
     */
    @JvmStatic
    fun recognize(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            dispatchCreditCardRecognition(
                argsAsJson,
                resultDelegate,
            )
        }
    }

    private fun dispatchCreditCardRecognition(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        // Deserialization runs on the calling thread. Malformed arguments therefore fail before
        // anything is queued, outside the worker's catch.
        val args = argsAsJson.deserialize(SBDCreditCardRecognizeOnImageArgs::class.java)

        SBWrapper.threadPool.execute { runCreditCardScan(args, resultDelegate) }
    }

    private fun runCreditCardScan(
        args: SBDCreditCardRecognizeOnImageArgs,
        delegate: SBResultDelegate,
    ) {
        try {
            val scanner = SBDWrapper.creditCardScanner
            scanner.setConfiguration(args.configuration).getOrThrow()
            // use closes the image reference after the scan, whether it succeeds or throws.
            args.image.imageRef.use { imageRef ->
                val scanningResult = scanner.run(imageRef).getOrThrow()
                scanningResult.use {
                    // The JSON is built while the result is still open; the surrounding use closes
                    // the result once it has been sent.
                    delegate.sendResultOnMainThread(it.toJson())
                }
            }
        } catch (t: Throwable) {
            delegate.sendFailureOnMainThread(t)
        }
    }
}
