/*
 * Runs text recognition through the native OCR engine manager, either on image references or on a
 * stored document loaded by its UUID. Both methods create a fresh manager set to GALLERO_OCR and
 * unwrap native results with getOrThrow. Each native OCR page is converted to a shared Page by a
 * JSON string round trip. Any exception, including a failed document load, is returned as
 * Result.Failure.
 */
package io.gallero.sdk.kmp.wrapped.ocr

import io.gallero.sdk.kmp.GalleroOcrEngine
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.ocr.Page
import io.gallero.sdk.kmp.ocr.PerformOcrResult
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.ocr.OcrEngineManager

internal object GalleroOcrEngineImpl : GalleroOcrEngine {
    override suspend fun recognizeOnImages(
        images: List<ImageRef>
    ): Result<PerformOcrResult> = try {
        // Get SDK recognizer.
        val recognizer = GalleroSDK.native.createOcrEngineManager().apply {
            // The engine mode must be set before recognition starts, because
            // recognizeFromImageRefs uses whatever config the manager holds.
            setOcrConfig(OcrEngineManager.OcrConfig(OcrEngineManager.EngineMode.GALLERO_OCR))
        }

        val imagesRefs = images.map { it.nativeRef }

        val result = recognizer
            .recognizeFromImageRefs(imagesRefs)
            .getOrThrow()

        val textResult = PerformOcrResult(
            plainText = result.recognizedText,
            pages = result.ocrPages.map { return@map Page.fromJson(it.toJson().toString())  }
        )

        Result.Success(textResult)
    } catch (error: Throwable) {
        Result.Failure(error)
    }

    override suspend fun recognizeOnDocument(
        documentUuid: String
    ): Result<PerformOcrResult> = try {
        // Get SDK recognizer for documents.
            val recognizer = GalleroSDK.native.createOcrEngineManager().apply {
            setOcrConfig(OcrEngineManager.OcrConfig(OcrEngineManager.EngineMode.GALLERO_OCR))
        }
        // A document that fails to load throws here, so no recognition is attempted for it.
        val nativeDocument = GalleroSDK.native.documentApi
            .loadDocument(documentUuid)
            .getOrThrow()
        val result = recognizer
            .recognizeFromDocument(nativeDocument)
            .getOrThrow()

        val textResult = PerformOcrResult(
            plainText = result.recognizedText,
            pages = result.ocrPages.map { return@map Page.fromJson(it.toJson().toString())  }
        )
        Result.Success(textResult)
    } catch (error: Throwable) {
        Result.Failure(error)
    }
}
