package io.gallero.sdk.pdf

import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

class PdfGeneratorFactory(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val pageFileStorage: PageFileStorage,
    private val sapManager: SapManager,
    private val customSdkFilesPath: String?
) : IPdfGeneratorFactory {
    override fun create(ocrConfig: OcrEngineManager.OcrConfig?): PdfGenerator {
        val documentStoreStrategy = DocumentStoreStrategy(context, customSdkFilesPath)
        return GalleroPdfGenerator(
            context, fileIOProcessor, documentStoreStrategy,
            SimpleComposer(documentStoreStrategy, pageFileStorage, fileIOProcessor), sapManager
        )
    }
}
