/*
 * Connects JSON-argument calls to the PDF extractors held by SBDWrapper. Image extraction checks
 * the license first and passes the delegate on to SBExtractFromPdf. Legacy page extraction
 * deserializes its own arguments and always removes the temporary PDF afterwards.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.deserialize
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBExtractFromPdf
import io.gallero.sdk_wrapper.operations.pdf_extraction.SBWrapperExtractFromPdfArguments
import org.json.JSONObject

object SBDExtractFromPdf {


    /**
     * Extracts images from PDF
     */
    @JvmStatic
    fun extractImages(argsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // A null license ends the call here, so the extractor never runs without one.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return

        SBExtractFromPdf.extractImages(
            licenseInfo,
            argsAsJSON,
            resultDelegate,
            SBDWrapper.pdfImagesExtractor
        )
    }


    /**
     * Extracts pages from legacy PDFs and returns the ids of the stored pages, in page order
     */
    fun extractLegacyPages(argsAsJSON: JSONObject): List<String> {
        val wArgs =
            argsAsJSON.deserialize(SBWrapperExtractFromPdfArguments::class.java)
        try {
            return SBDWrapper.pdfPagesExtractor.pagesFromPdf(wArgs.pdfFile, wArgs.scaling)
        } finally {
            // Runs in finally, so the temporary PDF is deleted even when extraction throws; that
            // exception still reaches the caller.
            wArgs.deleteTmpPdfFile()
        }
    }

}
