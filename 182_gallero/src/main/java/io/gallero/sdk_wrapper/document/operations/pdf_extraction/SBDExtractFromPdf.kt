/*
 * Turns a PDF into legacy page records or into its embedded images, replying through a result
 * delegate. Both entry points first get license info and stop if none comes back. For page
 * extraction, the JSON arguments are parsed on the calling thread. The work then runs on the
 * shared thread pool, and success or failure is posted back on the main thread. Image extraction
 * is passed to the shared extractor operation together with this wrapper's image extractor.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import android.graphics.Bitmap
import io.gallero.page.PageImageSource
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBWrapperExtractFromPdfArguments
import org.json.JSONObject

object SBDExtractFromPdf {

    @JvmStatic
    fun extractLegacyPages(argsAsJSON: JSONObject,
                           resultDelegate: SBResultDelegate) {
        // A null license info ends the call here, before any extraction starts.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            fun extractAndDeliver(arguments: SBWrapperExtractFromPdfArguments?,
                                  resultDelegate: SBResultDelegate) {
                try {
                    // A null arguments object makes the !! throw, which lands in the catch below
                    // and is reported as an unexpected error.
                    val pageImages = SBDWrapper.pdfPagesExtractor.pagesFromPdf(
                        arguments!!.pdfFile,
                        arguments.scaling,
                        Bitmap.Config.ARGB_8888
                    )
                    val result = SBDPagesFromPdfResult(
                        pageImages.map {
                            // Each extracted item becomes a page id. No detection ran, so the
                            // polygon is empty and the status marks nothing as detected.
                            Page(
                                pageId = it,
                                polygon = listOf(),
                                detectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
                                imageSource = PageImageSource.IMPORTED
                            )
                        }
                    )

                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate = resultDelegate, SBWrapper.gson.toJSONObject(result))
                } catch (e: Exception) {
                    LoggerProvider.logger.e(SBWrapper.loggerTag, e.message)
                    SBResultDelegate.sendFailureOnMainThread(
                        resultDelegate,
                        SBExceptions.SBWrapperUnexpectedError(e.message)
                    )
                } finally {
                    // This runs on success and on failure, so the temporary PDF is removed after
                    // every attempt.
                    arguments?.deleteTmpPdfFile()
                }
            }

            fun startExtraction() {
                // Parsing happens before the hand-off, so a malformed-argument error is thrown
                // here to runFunction rather than caught inside extractAndDeliver.
                val extractArgs = SBWrapper.gson.fromJson(
                    argsAsJSON.toString(), SBWrapperExtractFromPdfArguments::class.java
                )
                SBWrapper.threadPool.execute {
                    extractAndDeliver(extractArgs, resultDelegate)
                }
            }
            startExtraction()
        }
    }

    /**
     * This [extractImages] method extracts the embedded images from PDF.
     * @param resultDelegate - Result delegate for result and error handle.
     */
    @JvmStatic
    fun extractImages(argsAsJSON: JSONObject,
                           resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBExtractFromPdf.extractImages(licenseInfo, argsAsJSON, resultDelegate, SBDWrapper.pdfImagesExtractor)
    }
}
