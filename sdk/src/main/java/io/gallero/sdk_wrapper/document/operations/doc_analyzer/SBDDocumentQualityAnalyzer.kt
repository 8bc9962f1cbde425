/*
 * Runs a document quality check on one image given as JSON and reports the result back
 * asynchronously. After the license check, the JSON is turned into an
 * SBDDocumentQualityAnalyzeOnImage on the calling thread. The analysis then runs on
 * SBWrapper.threadPool: it sets the configuration on the shared analyzer, runs it on the image and
 * sends the result's JSON on the main thread. Any error on the pool thread is sent as a failure.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDDocumentQualityAnalyzer {

    @JvmStatic
    fun analyzeOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {

        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBWrapper.runFunction(licenseInfo, resultDelegate) {

            fun deserializeImageToAnalyze() = argsAsJson.deserialize(SBDDocumentQualityAnalyzeOnImage::class.java)

            fun SBDDocumentQualityAnalyzeOnImage.analyze() {

                fun ImageRef.runAnalysis(analyzer: DocumentQualityAnalyzer) =
                    analyzer.run(this).getOrThrow().use { result ->
                        SBResultDelegate.sendResultOnMainThread(resultDelegate, result.toJson())
                    }

                try {
                    val analyzer = SBDWrapper.documentQualityAnalyzer
                    // The configuration is set on the shared analyzer before every run; getOrThrow
                    // turns a failed setting into an exception that the catch below reports.
                    analyzer.setConfiguration(configuration).getOrThrow()
                    // use closes the image reference once the analysis ends, even when it throws;
                    // the analysis result is likewise closed after its JSON is sent.
                    image.imageRef.use { imageRef ->
                        imageRef.runAnalysis(analyzer)
                    }

                } catch (error: Throwable) {
                    SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
                }

            }

            // Parsing happens here, inside the runFunction block, so malformed input throws there
            // rather than on the pool thread.
            val imageToAnalyze = deserializeImageToAnalyze()

            SBWrapper.threadPool.execute {

                imageToAnalyze.analyze()

            }
        }
    }
}
