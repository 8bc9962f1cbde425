/*
 * Builds PDF files from images given as URIs, from legacy pages, or from a processing-side
 * document, with or without OCR. Each plain path creates or takes a legacy Document record and an
 * output file, passes the PDF-creation license check, then hands a UrisInput or PagesInput to
 * SimpleComposer. Each OCR path first checks that the requested languages are installed, then
 * builds a SandwichingPdfOcrPerformer around a fresh pending Document and calls recognize().
 * Content URIs are copied into temporary files in an external cache folder, and those copies are
 * deleted once composing ends, whether it succeeded or threw.
 */
package io.gallero.sdk.process

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.exceptions.ocr.LanguageNotFoundException
import io.gallero.sdk.ocr.OcrEngine
import io.gallero.sdk.ocr.GalleroOcrEngine
import io.gallero.sdk.ocr.intelligence.OcrPdfGenerator
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.SandwichingPdfOcrPerformer
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * All collaborators are injected and held unchanged, so one instance can serve any number of
 * calls; the only state each call makes is its own Document record and temporary copies.
 */
internal class GalleroPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val ocrGenerator: OcrPdfGenerator,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val blobManager: BlobManager,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val sapManager: SapManager
) : PdfGenerator {

    /**
     * Returns false without writing anything when the PDFCreation feature is not licensed, true
     * once the composer has returned; any composer exception passes to the caller.
     */
    private fun generate(
        imageFileUris: Array<Uri>,
        outputFile: File,
        document: Document,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): Boolean {
        // The license check runs before any content URI is copied, so an unlicensed call leaves no
        // temporary files behind.
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            return false
        }
        // The copies must exist before the URI list is rebuilt, because the mapping below pulls
        // them one by one from this list in the same order as the content URIs.
        val filesFromContentsUri = getFilesFromContentUri(imageFileUris.toList())
        // Only "content" and "file" schemes reach the composer, and any other scheme is dropped.
        // Each copy takes the place of its content URI, so the pages keep the input order.
        val contentCopies = filesFromContentsUri.iterator()
        val filesUri = imageFileUris.filter { it.scheme == "content" || it.scheme == "file" }
            .map { if (it.scheme == "content") Uri.fromFile(contentCopies.next()) else it }
        // Every kept URI, whether an original file URI or the file URI of a copy, is turned back
        // into a file URI through a path from FileChooserUtils before composing.
        val filesFileUri = filesUri.map { Uri.fromFile(File(FileChooserUtils.getPath(context, it))) }

        // The finally block deletes the copies on both success and failure; the source files
        // behind file URIs are never touched.
        try {
            simpleComposer.composeDocument(
                document,
                UrisInput(
                    imageFileUris = filesFileUri,
                    encryptSourceFiles = sourceFilesEncrypted,
                    config = pdfConfig,
                    outputFile = outputFile
                )
            )
        } finally {
            // remove our intermediate files if they were created
            filesFromContentsUri.forEach {
                it.delete()
            }
        }
        return true
    }

    /**
     * Same license rule as the URI path, but the pages go straight to the composer as a
     * PagesInput, so no temporary files are made and no encryption flag is passed.
     */
    private fun generate(
        pages: Array<Page>,
        outputFile: File,
        document: Document,
        pdfConfig: PdfConfiguration
    ): Boolean {
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            return false
        }
        simpleComposer.composeDocument(
            document,
            PagesInput(
                pages = pages.toList(),
                config = pdfConfig,
                outputFile = outputFile
            )
        )
        return true
    }

    /**
     * The image URIs come from each page's documentFileUri in page order, and the encryption flag
     * follows fileIOProcessor.useEncryption instead of a caller choice.
     */
    private fun generate(
        sourceDocument: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        legacyDocument: Document,
        pdfConfig: PdfConfiguration
    ): Boolean {
        if (!sapManager.checkLicenseStatus(SdkFeature.PDFCreation)) {
            return false
        }
        simpleComposer.composeDocument(
            legacyDocument,
            UrisInput(
                imageFileUris = sourceDocument.pages.map { it.documentFileUri },
                encryptSourceFiles = fileIOProcessor.useEncryption,
                config = pdfConfig,
                outputFile = outputFile
            )
        )

        return true
    }

    /**
     * If any imageFileUri is a content URI, this method copies the file content into a new temporary file
     * and returns a list of all these temporary files.
     */
    private fun getFilesFromContentUri(imageFileUris: List<Uri>): List<File> {
        val contentUris = imageFileUris.filter { it.scheme == "content" }
        val temporaryFiles = mutableListOf<File>()

        try {
            contentUris.forEach { contentUri ->
                val contentInputStream =
                    context.contentResolver.openInputStream(contentUri) ?: throw IOException("Can't get input stream from content uri ${contentUri.path}")
                // use closes the input stream after each copy, including when creating the file or
                // opening its output stream throws.
                contentInputStream.use { input ->
                    val momentaryFile = File(
                        FileUtils.getExternalCacheDirOrShowError(context, CACHE_DIR),
                        "${UUID.randomUUID()}.jpg"
                    ).apply { createNewFile() }
                    // The file is recorded right after it is created and before any bytes are
                    // written, so the catch block below can also delete a file whose write failed.
                    temporaryFiles.add(momentaryFile)
                    // The output stream comes from fileIOProcessor, which can encrypt what it
                    // writes, so a copy may not hold the same bytes as its source.
                    val fileOutputStream = fileIOProcessor.openFileOutputStream(momentaryFile)
                        ?: throw IOException("Can't create output stream for temporary image file ${momentaryFile.path}")
                    fileOutputStream.saveStreamToFile(input)
                }
            }
        } catch (e: Exception) {
            // Every copy made so far is deleted, and then the original exception is rethrown
            // unchanged.
            temporaryFiles.forEach { it.delete() }
            throw e
        }

        return temporaryFiles
    }

    /**
     * The record's id and name are the same value, for example "3f2a…-….pdf", and pagesCount is
     * the number of URIs passed in; the storage strategy chooses where the file lives.
     */
    override fun generateFromUris(
        imageFileUris: Array<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): File? {
        val generatedDocument = Document().apply {
            this.id = UUID.randomUUID().toString() + ".pdf"
            this.name = this.id
            this.pagesCount = imageFileUris.size
        }
        val pdfFile = documentStoreStrategy.getDocumentFile(
            generatedDocument.id,
            uuid = generatedDocument.name
        )
        // Returns the stored file only when generate reported success; an unlicensed call gives
        // null.
        return if (generate(
                imageFileUris,
                pdfFile,
                generatedDocument,
                sourceFilesEncrypted,
                pdfConfig
            )
        ) pdfFile else
            null
    }

    /**
     * Writes to the caller's output file and returns the Boolean from generate, so false means the
     * license check failed.
     */
    override fun generateFromUris(
        imageFileUris: Array<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ) = generate(
        imageFileUris,
        outputFile,
        Document().apply {
            this.id = UUID.randomUUID().toString() + ".pdf"
            this.name = this.id
            this.pagesCount = imageFileUris.size
        },
        sourceFilesEncrypted,
        pdfConfig
    )

    /**
     * Same record layout as generateFromUris, with pagesCount taken from the page array and the
     * file location chosen by documentStoreStrategy.
     */
    override fun generateFromPages(pages: Array<Page>, pdfConfig: PdfConfiguration): File? {
        val generatedDocument = Document().apply {
            this.id = UUID.randomUUID().toString() + ".pdf"
            this.name = this.id
            this.pagesCount = pages.size
        }
        val pdfFile = documentStoreStrategy.getDocumentFile(
            generatedDocument.id,
            uuid = generatedDocument.name
        )
        return if (generate(
                pages,
                pdfFile,
                generatedDocument,
                pdfConfig
            )
        ) pdfFile else
            null
    }

    /**
     * Caller-chosen output file; returns false when unlicensed and true after composing.
     */
    override fun generateFromPages(
        pages: Array<Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ) = generate(
        pages,
        outputFile,
        Document().apply {
            this.id = UUID.randomUUID().toString() + ".pdf"
            this.name = this.id
            this.pagesCount = pages.size
        },
        pdfConfig
    )

    /**
     * The PDF is written to the source document's own pdfUri; androidx toFile throws
     * IllegalArgumentException when that URI does not have the file scheme. Here the id is uuid
     * plus ".pdf", but the name is the bare uuid.
     */
    override fun generateFromDocument(
        sourceDocument: io.gallero.sdk.docprocessing.Document,
        pdfConfig: PdfConfiguration,
    ) = generate(
        sourceDocument,
        sourceDocument.pdfUri.toFile(),
        Document().apply {
            this.id = sourceDocument.uuid + ".pdf"
            this.name = sourceDocument.uuid
            this.pagesCount = sourceDocument.pageCount
        },
        pdfConfig
    )

    /**
     * Same as the previous method, but the output goes to outputFile and the source document's
     * pdfUri is not used.
     */
    override fun generateFromDocument(
        sourceDocument: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ) = generate(
        sourceDocument,
        outputFile,
        Document().apply {
            this.id = sourceDocument.uuid + ".pdf"
            this.name = sourceDocument.uuid
            this.pagesCount = sourceDocument.pageCount
        },
        pdfConfig
    )

    /**
     * checkMissingLangs runs first, so a missing language throws LanguageNotFoundException before
     * any OCR or file work. The result is sandwichedPdfDocumentFile, so null means no PDF came
     * out.
     */
    override fun generateWithOcrFromUris(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrEngine.OcrConfig
    ): File? {
        checkMissingLangs(ocrConfig)
        val ocrPdfGenerationResultEntity =
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                composer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),
                input = GalleroOcrEngine.UrisInput(
                    imageFileUris = imageFileUris.map { Uri.fromFile(File(FileChooserUtils.getPath(context, it))) },
                    encryptSourceFiles = sourceFilesEncrypted,
                    engineMode = ocrConfig.engineMode,
                    config = pdfConfig
                )
            ).recognize()
        return ocrPdfGenerationResultEntity.sandwichedPdfDocumentFile
    }

    /**
     * The output file is given inside the input, and success means the result holds a sandwiched
     * PDF document, not that the file exists.
     */
    override fun generateWithOcrFromUris(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrEngine.OcrConfig
    ): Boolean {
        checkMissingLangs(ocrConfig)
        val ocrPdfGenerationResultEntity =
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                composer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),
                input = GalleroOcrEngine.UrisInput(
                    imageFileUris = imageFileUris.map { Uri.fromFile(File(FileChooserUtils.getPath(context, it))) },
                    encryptSourceFiles = sourceFilesEncrypted,
                    engineMode = ocrConfig.engineMode,
                    config = pdfConfig,
                    outputFile = outputFile
                )
            ).recognize()
        return ocrPdfGenerationResultEntity.sandwichedPdfDocument != null
    }

    /**
     * Pages carry their own image data, so no URI handling or encryption flag is needed; the
     * output location is left to the performer.
     */
    override fun generateWithOcrFromPages(
        pages: List<Page>,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrEngine.OcrConfig
    ): Boolean {
        checkMissingLangs(ocrConfig)
        val ocrPdfGenerationResultEntity =
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                composer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),
                input = GalleroOcrEngine.PagesInput(
                    pages = pages,
                    engineMode = ocrConfig.engineMode,
                    config = pdfConfig,
                )
            ).recognize()
        return ocrPdfGenerationResultEntity.sandwichedPdfDocument != null
    }

    override fun generateWithOcrFromPages(
        pages: List<Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrEngine.OcrConfig
    ): Boolean {
        checkMissingLangs(ocrConfig)
        val ocrPdfGenerationResultEntity =
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                composer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),
                input = GalleroOcrEngine.PagesInput(
                    pages = pages,
                    engineMode = ocrConfig.engineMode,
                    config = pdfConfig,
                    outputFile = outputFile
                )
            ).recognize()
        return ocrPdfGenerationResultEntity.sandwichedPdfDocument != null
    }

    /**
     * Writes the OCR PDF to the document's own pdfUri, which must have the file scheme for toFile,
     * and takes encryption from fileIOProcessor as the plain document path does.
     */
    override fun generateWithOcrFromDocument(
        document: io.gallero.sdk.docprocessing.Document,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrEngine.OcrConfig
    ): Boolean {
        checkMissingLangs(ocrConfig)
        val ocrPdfGenerationResultEntity =
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                composer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),
                input = GalleroOcrEngine.UrisInput(
                    imageFileUris = document.pages.map { it.documentFileUri },
                    encryptSourceFiles = fileIOProcessor.useEncryption,
                    engineMode = ocrConfig.engineMode,
                    config = pdfConfig,
                    outputFile = document.pdfUri.toFile()
                )
            ).recognize()
        return ocrPdfGenerationResultEntity.sandwichedPdfDocument != null
    }

    /**
     * Same as the previous method except that the result goes to the caller's outputFile.
     */
    override fun generateWithOcrFromDocument(
        document: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        ocrConfig: OcrEngine.OcrConfig
    ): Boolean {
        checkMissingLangs(ocrConfig)
        val ocrPdfGenerationResultEntity =
            SandwichingPdfOcrPerformer(
                sapManager = sapManager,
                ocrGenerator = ocrGenerator,
                languages = ocrConfig.languages,
                documentStoreStrategy = documentStoreStrategy,
                composer = simpleComposer,
                ocrSettings = ocrSettings,
                document = getPendingDocument(),
                input = GalleroOcrEngine.UrisInput(
                    imageFileUris = document.pages.map { it.documentFileUri },
                    encryptSourceFiles = fileIOProcessor.useEncryption,
                    engineMode = ocrConfig.engineMode,
                    config = pdfConfig,
                    outputFile = outputFile
                )
            ).recognize()
        return ocrPdfGenerationResultEntity.sandwichedPdfDocument != null
    }


    /**
     * Reads the language set from the blob manager on each call, so blobs installed at runtime
     * count from the next check onward.
     */
    private fun getInstalledLanguages(): Set<Language> = blobManager.allLanguagesWithAvailableOcrBlobs

    /**
     * Only non-GALLERO_OCR engines need locally installed language blobs. For example, requesting
     * {A, B} with only {A} installed leaves {B} and throws.
     */
    private fun checkMissingLangs(ocrConfig: OcrEngine.OcrConfig) {
        if (ocrConfig.engineMode == OcrEngine.EngineMode.GALLERO_OCR) return
        // Set difference: the requested languages minus the installed ones; an empty result means
        // every requested language is present.
        val langsDiff = ocrConfig.languages.minus(getInstalledLanguages())
        if (langsDiff.isEmpty()) return
        // The message begins with the missing set, for example "[B] Provided set…".
        throw LanguageNotFoundException("$langsDiff Provided set of languages was not presented on device")
    }

    /**
     * The record given to every OCR run: the id is a bare UUID and the name is that UUID plus
     * ".pdf", the reverse of the plain paths, with OCR status set to PENDING.
     */
    private fun getPendingDocument(): Document {
        return Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = this.id + ".pdf"
            this.ocrStatus = OcrStatus.PENDING
        }
    }

    // FILE UTILS
    private fun OutputStream.saveStreamToFile(inputSteam: InputStream) {
        // use closes the output stream once the write finishes or throws.
        use {
            it.write(inputSteam.readBytes())
        }
    }

    companion object {
        /**
         * Name of the subfolder in the external cache directory that holds the temporary copies of
         * content URIs.
         */
        private const val CACHE_DIR = "galleroPdfRenderer"
    }

}
