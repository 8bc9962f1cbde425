/*
 * Extracts the pages of a PDF to image files for the plug-in. extractImages passes runFunction's
 * checks and deserializes the arguments on the calling thread. It then runs the given extractor on
 * the wrapper pool and sends the URI strings or the failure on the main thread.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object SBExtractFromPdf {

    /**
     * Writes each page of the plug-in's PDF as an image file into the wrapper's images-from-PDF
     * folder and resolves with the files' URIs, in page order.
     */
    fun extractImages(
        licenseInfo: LicenseInfo,
        argsAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        extractor: PdfImagesExtractor
    ) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            dispatchExtractImages(argsAsJSON, resultDelegate, extractor)
        }
    }

    private fun dispatchExtractImages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate, extractor: PdfImagesExtractor) {
        // A parse error here happens before any work is queued, so the catch below never sees it.
        val arguments = argsAsJSON.deserialize(SBWrapperExtractFromPdfArguments::class.java)
        SBWrapper.threadPool.execute {
            try {
                val uris = extractor.extract(
                    arguments.pdfFile,
                    SBStorageUtils.imagesFromPdfDirectory,
                    UUID.randomUUID().toString(),
                    arguments.compression,
                    arguments.quality,
                    arguments.scaling
                ).getOrThrow()
                resultDelegate.sendResultOnMainThread(JSONArray(uris.map { it.toString() }))
            } catch (t: Throwable) {
                resultDelegate.sendFailureOnMainThread(t)
            } finally {
                // Cleanup runs after success and after failure. Evaluating pdfFile for extract
                // records the resource to clean up, even if getFile then throws.
                arguments.deleteTmpPdfFile()
            }
        }
    }
}
