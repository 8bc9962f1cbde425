/*
 * Extracts document data from an image and returns it as JSON through the delegate. The license
 * check comes first. SBWrapper.runFunction then deserializes the arguments and queues the
 * extraction on the shared thread pool. The worker sets the configuration on the shared document
 * data extractor before running it, and reports either the result or the failure on the main
 * thread.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.doc_data_extractor

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendResultOnMainThread
import org.json.JSONObject

object SBDDocDataExtractorRecognizer {

    /**
     * Recognizes doc data on image
     */
    @JvmStatic
    fun recognize(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            dispatchDocDataExtractionRecognition(
                argsAsJson,
                resultDelegate,
            )
        }
    }

    private fun dispatchDocDataExtractionRecognition(
        argsAsJson: JSONObject,
        resultDelegate: SBResultDelegate,
    ) {
        val args = argsAsJson.deserialize(SBDDocDataExtractorRecognizeOnImageArgs::class.java)

        // The caller is not blocked; the outcome arrives only through the delegate.
        SBWrapper.threadPool.execute { runDocDataExtraction(args, resultDelegate) }
    }

    private fun runDocDataExtraction(
        args: SBDDocDataExtractorRecognizeOnImageArgs,
        delegate: SBResultDelegate,
    ) {
        try {
            val scanner = SBDWrapper.docDataExtractor
            // The extractor comes from SBDWrapper, so each call sets its own configuration before
            // running. getOrThrow turns a failed setting into an exception.
            scanner.setConfiguration(args.configuration).getOrThrow()
            args.image.imageRef.use { imageRef ->
                val scanningResult = scanner.run(imageRef).getOrThrow()
                scanningResult.use {
                    delegate.sendResultOnMainThread(it.toJson())
                }
            }
        } catch (t: Throwable) {
            // Every failure in the worker, errors as well as exceptions, goes to the delegate as a
            // failure on the main thread.
            delegate.sendFailureOnMainThread(t)
        }
    }
}
