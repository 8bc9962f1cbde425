/*
 * Builds PDF generators from the injected services. Each create call makes its own document store
 * strategy and composer, and passes both to the generator it returns. With an OCR config that is
 * the OCR generator, which also gets a binarizer and a composer cache; with null it is the plain
 * generator.
 */
package io.gallero.sdk.pdf

import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.DefaultBitmapBinarizer
import io.gallero.sdk.ocr.pdf.GalleroOcrPdfGenerator
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

class PdfGeneratorFactory(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val pageFileStorage: PageFileStorage,
    private val sapManager: SapManager,
    private val customSdkFilesPath: String?,
    private val blobManager: BlobManager,
    private val ocrSettings: OcrSettings
) : IPdfGeneratorFactory {
    override fun create(ocrConfig: OcrEngineManager.OcrConfig?): PdfGenerator {
        val documentStoreStrategy = DocumentStoreStrategy(context, customSdkFilesPath)
        val composer = SimpleComposer(documentStoreStrategy, pageFileStorage, fileIOProcessor)
        if (ocrConfig != null) {
            // The binarizer and its image processor are created anew on each call, so generators
            // never share them.
            return GalleroOcrPdfGenerator(
                context, fileIOProcessor, documentStoreStrategy, pageFileStorage,
                DefaultBitmapBinarizer(GalleroSdkImageProcessor.create()), blobManager, InternalComposerCache(context),
                composer, ocrSettings, sapManager, ocrConfig
            )
        }
        // The plain generator gets no page file storage, blob manager or OCR settings.
        return GalleroPdfGenerator(context, fileIOProcessor, documentStoreStrategy, composer, sapManager)
    }
}
