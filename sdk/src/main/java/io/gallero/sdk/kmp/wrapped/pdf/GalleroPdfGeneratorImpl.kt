/*
 * Bridges the multiplatform PDF API onto the native SDK. Each call turns the shared
 * PdfConfiguration into its native counterpart through JSON, can attach a Gallero OCR engine
 * config, and has a newly created native generator write the PDF. Native errors raised by
 * getOrThrow are caught and returned as Result.Failure, so neither method throws. A success
 * carries a file path: the caller's output path, or for documents the path the document reports.
 */
package io.gallero.sdk.kmp.wrapped.pdf

import io.gallero.sdk.kmp.GalleroPdfGenerator
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.utils.extensions.toJSONObject
import io.gallero.sdk.ocr.OcrEngineManager
import java.io.File

object GalleroPdfGeneratorImpl : GalleroPdfGenerator {
    override fun generateFromImages(
        images: List<ImageRef>,
        pdfConfiguration: io.gallero.sdk.kmp.pdfgeneration.PdfConfiguration,
        performOcr: Boolean,
        outputURI: String
    ): Result<String> {
        try {
            val nativePdfConfig = io.gallero.sdk.pdfgeneration.PdfConfiguration(pdfConfiguration.toJson().toJSONObject())
            // OCR is enabled only here; when performOcr is false the generator is created with a
            // null OCR config.
            val ocrConfig =  if (performOcr) OcrEngineManager.OcrConfig(OcrEngineManager.EngineMode.GALLERO_OCR) else null
            val nativePages = images.map { it.nativeRef }
            val generator = GalleroSDK.native.createPdfGenerator(ocrConfig)
            val uri = File(outputURI)
            generator.generateFromImageRefs(nativePages, uri, nativePdfConfig).getOrThrow()


            // Success depends on the file existing at outputURI afterwards, so a native call that
            // returns normally but writes nothing still yields a failure.
            return if (uri.exists()) {
                Result.Success(outputURI)
            } else {
                Result.Failure(
                    RuntimeException(
                        "Failed to generate pdf."
                    )
                )
            }
        } catch (error: Throwable) {
            return Result.Failure(error)
        }
    }

    override fun generateFromDocument(
        documentUuid: String,
        pdfConfiguration: io.gallero.sdk.kmp.pdfgeneration.PdfConfiguration,
        performOcr: Boolean,
        outputURI: String?
    ): Result<String> {
        try {
            val nativeDocument = GalleroSDK.native.documentApi.loadDocument(documentUuid).getOrThrow()
            val nativePdfConfig = io.gallero.sdk.pdfgeneration.PdfConfiguration(pdfConfiguration.toJson().toJSONObject())
            val ocrConfig =  if (performOcr) OcrEngineManager.OcrConfig(OcrEngineManager.EngineMode.GALLERO_OCR) else null
            val generator = GalleroSDK.native.createPdfGenerator(ocrConfig)
            val uri = outputURI?.let { File(it) }
            // With no output path, the two-argument generate is used and the resulting location is
            // read back from the document's pdfUri below.
            if (uri == null) {
                generator.generate(nativeDocument, nativePdfConfig).getOrThrow()
            } else {
                generator.generate(nativeDocument, uri, nativePdfConfig).getOrThrow()
            }


            // For example, an outputURI of "/x/a.pdf" that exists after generation is returned
            // unchanged; if it was null or the file is missing, the document's pdfUri path is
            // returned, and a null path becomes a failure.
            val pdfUri = if (outputURI != null && uri?.exists() == true) {
                outputURI
            } else {
                if (nativeDocument.pdfUri.path != null) {
                    nativeDocument.pdfUri.path ?: return Result.Failure(
                        RuntimeException(
                            "Failed to generate pdf."
                        )
                    )
                } else {
                    return Result.Failure(
                        RuntimeException(
                            "Failed to generate pdf."
                        )
                    )
                }
            }
            return Result.Success(pdfUri)
        } catch (error: Throwable) {
            return Result.Failure(error)
        }
    }
}
