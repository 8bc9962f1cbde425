/*
 * Runs a document quality check on an image described by JSON arguments and reports the outcome
 * through the result delegate. The license is checked first and the arguments are parsed on the
 * calling thread. The analysis then runs on the shared thread pool, and success or failure is sent
 * back on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object SBDDocumentQualityAnalyzer {

    @JvmStatic
    fun analyze(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null result ends the call here, before any parsing or background work starts.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val arguments = SBWrapper.gson.fromJson(argsAsJson.toString(), SBDDocumentQualityAnalyzerArguments::class.java)
            // The bitmap is decoded lazily inside this worker, so decode errors reach the catch
            // below rather than the caller.
            SBWrapper.threadPool.execute {
                analyzeAndSendResult(resultDelegate, arguments)
            }
        }
    }

    private fun analyzeAndSendResult(resultDelegate: SBResultDelegate, arguments: SBDDocumentQualityAnalyzerArguments) {
        try {
            val analyzer = SBDWrapper.documentQualityAnalyzer
            // Each setting is applied only when supplied, and a null leaves the analyzer's current
            // value as it is.
            arguments.imageSizeLimit?.let(analyzer::setAnalyzerImageSizeLimit)
            arguments.minimumNumberOfSymbols?.let(analyzer::setMinEstimatedNumberOfSymbolsForNoDocument)
            val analysis = analyzer.analyzeInBitmap(arguments.imageUriAsBitmap, 0)
            // The lazy property keeps this recycled bitmap, so the same arguments object cannot be
            // analyzed a second time.
            arguments.imageUriAsBitmap.recycle()
            if (analysis != null) {
                val result = SBDDocumentQualityAnalyzerResult(analysis)
                resultDelegate.sendSuccessOnMainThread(SBWrapper.gson.toJSONObject(result))
            } else {
                // A null analysis becomes an exception so that it reaches the delegate through the
                // same failure path as thrown errors.
                throw SBExceptions.SBWrapperBaseRuntimeException("Document quality analyzer failed")
            }
        } catch (exception: Exception) {
            resultDelegate.sendFailureOnMainThread(exception)
        }
    }
}
