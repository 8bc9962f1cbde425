/*
 * Recognizes a check on an image and reports the result as JSON. After the license check,
 * SBWrapper.runFunction deserializes the arguments and queues the scan on the shared thread pool.
 * The worker configures the check scanner, runs it on the image, and sends either the JSON result
 * or any failure to the delegate on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.check

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject

object SBDCheckRecognizer {

    /**
     * Recognizes check on image
     */
    @JvmStatic
    fun recognize(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            dispatchCheckRecognition(
                argsAsJson,
                resultDelegate,
            )
        }
    }

    private fun dispatchCheckRecognition(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val args = argsAsJson.deserialize(SBDCheckRecognizeOnImageArgs::class.java)

        // Returns as soon as the task is queued; the delegate hears back only from the worker.
        SBWrapper.threadPool.execute { runCheckScan(args, resultDelegate) }
    }

    private fun runCheckScan(
        args: SBDCheckRecognizeOnImageArgs,
        delegate: SBResultDelegate,
    ) {
        try {
            val scanner = SBDWrapper.checkScanner
            // The configuration is applied before run on every call. getOrThrow turns a failed
            // result into an exception for the catch below.
            scanner.setConfiguration(args.configuration).getOrThrow()
            args.image.imageRef.use { imageRef ->
                val scanningResult = scanner.run(imageRef).getOrThrow()
                scanningResult.use {
                    delegate.sendResultOnMainThread(it.toJson())
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable means any failure in configuring, scanning or serializing reaches
            // the delegate instead of ending silently on a pool thread.
            delegate.sendFailureOnMainThread(t)
        }
    }
}
