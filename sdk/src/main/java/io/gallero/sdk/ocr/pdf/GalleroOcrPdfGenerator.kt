/*
 * Builds PDFs with a text layer from image URIs, image refs, legacy pages or a document, each
 * either returned as a File or written to a given output file. Every public overload checks the
 * license, and the overloads without sourceOcrPages also check that the OCR language blobs are
 * present. Each then wraps its input in an OcrEngineManager.EngineInput for a fresh pending
 * Document and calls the private generate, which runs createPDFWithOCR and maps the OcrResult back
 * to a File or Unit. createPDFWithOCR picks a Tesseract or Gallero OCR page iterator by engine
 * mode and drives it page by page, recycling it in a finally block. If OCR throws an IOException,
 * the same input goes to SimpleComposer, which writes a PDF without text; URI overloads that find
 * content URIs first turn every source into an ImageRef in the caller's order and close each one
 * afterwards.
 */
package io.gallero.sdk.ocr.pdf

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.SystemClock

import androidx.core.net.toFile

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sap.SapManager
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.di.DependencyCheckUtils
import io.gallero.sdk.docprocessing.compose.BitmapInput
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.DocumentInput
import io.gallero.sdk.docprocessing.compose.ImageRefsInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.PdfGeneratorInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.Language
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs
import io.gallero.sdk.util.imageRefsInOrder
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * Holds collaborators for the life of the instance and keeps no per-call state in fields.
 * ocrConfig supplies the engine mode and language set for every overload without sourceOcrPages,
 * and the engine mode for the image-ref overloads that take sourceOcrPages. Each call builds its
 * own pending Document, engine input and iterator.
 */
internal class GalleroOcrPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage,
    private val bitmapBinarizer: BitmapBinarizer,
    private val blobManager: BlobManager,
    private val composerCache: ComposerCache,
    private val simpleComposer: SimpleComposer,
    private val ocrSettings: OcrSettings,
    private val sapManager: SapManager,
    private val ocrConfig: OcrEngineManager.OcrConfig,
) : PdfGenerator, OcrPdfGenerator {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Asks the blob manager on every call, so the answer reflects the blobs present at that moment
     * rather than at construction.
     */
    private fun getInstalledLanguages() = blobManager.getAllLanguagesWithAvailableOcrBlobs()

    /**
     * Works by set difference, requested minus installed. For example, languages {en, de} with
     * installed {en} leaves {de}, so a ComponentUnavailableError whose message starts with that
     * set is returned; an empty request, or one fully installed, succeeds.
     */
    private fun checkMissingLangs(ocrConfig: OcrEngineManager.OcrConfig): Result<Unit> {
        // no language blobs are needed for the Gallero OCR engine
        if (ocrConfig.engineMode == OcrEngineManager.EngineMode.GALLERO_OCR) {
            return Result.Success(Unit)
        }

        val missingLanguages = ocrConfig.languages.minus(getInstalledLanguages())
        if (missingLanguages.isNotEmpty()) {
            return Result.ComponentUnavailableError("${missingLanguages} Provided set of languages was not presented on device")
        }
        return Result.Success(Unit)
    }

    /**
     * Requires the SDK tier check and both the OCR and PDF_CREATION licenses. Because &&
     * short-circuits, the license manager is not queried when isSdkP2 is false, and PDF_CREATION
     * is checked only after OCR passes. Any failing check gives the same bare InvalidLicenseError,
     * which does not say which one failed.
     */
    private fun checkOcrFeaturePackage(): Result<Unit> {
        if (DependencyCheckUtils.isSdkP2() &&
            sapManager.checkLicenseStatusSilently(Feature.OCR) &&
            sapManager.checkLicenseStatusSilently(Feature.PDF_CREATION)
        ) {
            return Result.Success(Unit)
        }
        return Result.InvalidLicenseError()
    }

    /**
     * Each call gets a new random UUID id and the name "<id>.pdf". When an input carries no
     * outputFile, documentStoreStrategy.getDocumentFile(id, name) locates the PDF, so each call
     * asks for its own id and name. The status moves from PENDING to DONE only in saveMetaData; on
     * the fallback path it stays PENDING.
     */
    private fun getPendingDocument() = Document().apply {
        val id = UUID.randomUUID().toString()
        this.id = id
        name = "$id.pdf"
        ocrStatus = OcrStatus.PENDING
    }

    /**
     * Central pipeline for every overload. It checks the Tesseract languages, runs OCR, stores the
     * joined text on document, and composes without OCR on IOException. Other exceptions are not
     * caught here; they reach the caller after the duration is logged. When the fallback composer
     * also fails, the return is still a Success, but sandwichedPdfDocumentFile is null. Callers
     * that read the file through getOrReturn turn that into IoError.
     */
    private fun generate(
        languages: Set<Language>?,
        document: Document,
        engineInput: OcrEngineManager.EngineInput,
    ): Result<OcrResult> {
        // Starts with no document, no file and no pages. If createPDFWithOCR throws an
        // IOException, the fallback replaces it with the composed file and no OCR pages, if the
        // composing succeeded.
        var result = OcrResult(null, null, listOf())
        // Taken before the language check, so the duration logged in finally also covers the
        // Tesseract abort. elapsedRealtime is monotonic, so wall-clock changes do not skew it.
        val ocrStartedMillis = SystemClock.elapsedRealtime()
        try {
            // Only Tesseract needs language blobs. A null or empty set ends the call here with
            // ComponentUnavailableError, which also guarantees that languages!! in
            // createPDFWithOCR never sees null.
            when (engineInput.engineMode) {
                OcrEngineManager.EngineMode.TESSERACT -> {
                    if (languages.isNullOrEmpty()) {
                        logger.d("OCR", "OCR languages blobs are not available - abort OCR")
                        return Result.ComponentUnavailableError("OCR languages blobs are not available")
                    }
                }
                else -> { /* NOP */
                }
            }

            // The assignment happens only when createPDFWithOCR returns normally, so if it throws,
            // result still holds the empty OcrResult when the catch starts.
            result = createPDFWithOCR(languages, document, engineInput)

            // Text from all pages is joined with no separator: pages with "Foo" and "Bar" give
            // "FooBar". The destructuring binds each Page's first component as text.
            val detectedText = StringBuilder()
            for ((text) in result.ocrPages) {
                detectedText.append(text)
            }
            // Reached only after OCR returned normally. The same Document instance is inside the
            // returned OcrResult, so its DONE status and text travel with the result.
            saveMetaData(document, detectedText.toString())
        } catch (e: IOException) {
            // The exception is logged and not rethrown. Each OcrEngineManager input type maps to
            // the composer's matching input with the same sources, pdfConfig and outputFile;
            // sourceOcrPages, languages and engine mode are not carried over. The when is used as
            // a value with no else, so it must cover every EngineInput subtype, and a new subtype
            // needs a branch here.
            logger.logException(e)
            // OCR failed, so the PDF is composed without a text layer
            val pdfGeneratorInput: PdfGeneratorInput = when (engineInput) {
                is OcrEngineManager.BitmapInput -> BitmapInput(
                    engineInput.bitmap,
                    engineInput.pdfConfig,
                    engineInput.outputFile
                )
                is OcrEngineManager.PagesInput -> PagesInput(
                    engineInput.pages,
                    engineInput.pdfConfig,
                    engineInput.outputFile
                )
                is OcrEngineManager.UrisInput -> UrisInput(
                    engineInput.uris,
                    engineInput.encryptedInput,
                    engineInput.pdfConfig,
                    engineInput.outputFile
                )
                is OcrEngineManager.DocumentInput -> DocumentInput(
                    engineInput.document,
                    engineInput.pdfConfig,
                    engineInput.outputFile
                )
                is OcrEngineManager.ImageRefsInput -> ImageRefsInput(
                    engineInput.images,
                    engineInput.pdfConfig,
                    engineInput.outputFile
                )
            }
            // When composing succeeds, the file is the caller's outputFile or else the store file
            // for the pending document's id and name, the same rule createPDFWithOCR uses. When
            // composing fails, result keeps a null document and file.
            if (simpleComposer.composeDocument(document, pdfGeneratorInput) is Result.Success) {
                result = OcrResult(
                    document,
                    engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name),
                    listOf()
                )
            }
            // Returning from inside the catch means the final Success(result) below is reached
            // only on the OCR path. A Result.Failure thrown inside the block is returned as is,
            // and any other throwable becomes UnknownError with its message.
            return try {
                with(ReturnBlockScope()) {
                    Result.Success(result)
                }
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        } finally {
            // Runs on every exit: the Tesseract abort, the fallback return, normal completion, and
            // exceptions that propagate.
            ocrStartedMillis.let(::trackDuration)
        }

        return Result.Success(result)
    }

    /**
     * Mutates the pending Document created by the calling overload; nothing else holds it, so the
     * change is only visible through the OcrResult.
     */
    private fun saveMetaData(document: Document, recognizedText: String) {
        document.ocrStatus = OcrStatus.DONE
        document.ocrText = recognizedText

        trackDocument(document)
    }

    /**
     * Only logs, and only when language is non-null. The document itself is left unchanged.
     */
    private fun trackDocument(document: Document) {
        document.language
            ?.let {
                logger.d("OCR", "Document language assigned: ${it.ocrBlobLanguageTag}")
            }
    }

    /**
     * Tesseract gets the blob manager, composer cache, binarizer, languages and OCR settings,
     * while the Gallero OCR iterator gets only storage, file IO, the document and the input. The
     * when has no else branch, so it compiles only while it covers every EngineMode value.
     * Failures from the iterator, such as IOException, leave this method as exceptions after the
     * finally block runs.
     */
    private fun createPDFWithOCR(
        languages: Set<Language>?,
        document: Document,
        engineInput: OcrEngineManager.EngineInput,
    ): OcrResult {
        logger.d("OCR", "Starting OCR with languages: $languages")
        val generationIterator = when (engineInput.engineMode) {
            // languages!! relies on the private generate having already returned for a null or
            // empty set in TESSERACT mode.
            OcrEngineManager.EngineMode.TESSERACT -> TesseractGenerationIteratorImpl(
                documentStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                blobManager,
                composerCache,
                bitmapBinarizer,
                document,
                engineInput,
                languages!!,
                ocrSettings,
            )
            OcrEngineManager.EngineMode.GALLERO_OCR -> TldrGenerationIteratorImpl(
                documentStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                document,
                engineInput,
            )
        }

        try {
            // Each call processes one page, and the loop ends when generateNextPage returns false.
            // Page text is logged only as debug output. The iterator holds only the latest call's
            // pages, so they are collected here.
            val ocrPages = mutableListOf<Page>()
            while (generationIterator.generateNextPage()) {
                logger.d("OCR", "Page generated: ${generationIterator.getDetectedText()}")
                ocrPages += generationIterator.getDetectedOcrPages()
            }
            // The PDF path is the caller's outputFile when given, otherwise the store file for the
            // pending document's id and its "<uuid>.pdf" name.
            val outputPdf = engineInput.outputFile ?: documentStoreStrategy.getDocumentFile(
                document.id,
                document.name
            )
            return OcrResult(document, outputPdf, ocrPages)
        } finally {
            // Runs even when generateNextPage throws, so the iterator is recycled before an
            // IOException reaches the fallback in generate.
            generationIterator.recycle()
        }
    }

    /**
     * Example: a start at 10000 ms and an end at 12500 ms give 2500 / 1000f, logged as "2.5 sec".
     */
    private fun trackDuration(ocrStartedMillis: Long) {
        val duration = SystemClock.elapsedRealtime() - ocrStartedMillis
        logger.d("OCR", "Ocr total: ${duration / 1000f} sec")
    }

    private fun filterNonContentUris(imageFileUris: List<Uri>): List<Uri> {
        return imageFileUris
            .filter { uri -> uri.scheme != ContentResolver.SCHEME_CONTENT }
            .mapNotNull { uri ->
                val path = FileChooserUtils.getPath(context, uri, fileIOProcessor)
                if (path != null) Uri.parse(path) else null
            }
    }

    /**
     * Unlike filterNonContentUris, this takes uri.path as it stands without resolving it. The refs
     * load lazily, and decryption is attempted only when the sources are marked encrypted. The
     * content refs take the places of the content URIs, so the refs keep the order of imageFileUris.
     */
    private fun getImageRefsInOrder(
        imageFileUris: List<Uri>,
        contentImageRefs: List<ImageRef>,
        sourceFilesEncrypted: Boolean,
    ): List<ImageRef> {
        return imageFileUris.imageRefsInOrder(contentImageRefs) {
            ImageRef.fromPath(it, PathImageLoadOptions(
                loadMode = PathLoadMode.LAZY,
                encryptionMode = if (sourceFilesEncrypted) EncryptionMode.AUTO else EncryptionMode.DISABLED
            ))
        }
    }

    /**
     * The license is checked before the languages, so a license failure is reported even when
     * blobs are also missing. If no content URI yields a ref, the whole list goes to the engine as
     * UrisInput; otherwise every source becomes a ref and goes through generateFromImageRefs. The
     * outer catch turns any throwable, including those the private generate lets through, into
     * IoError.
     */
    override fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): Result<File> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        try {
            // If converting the content URIs fails, the whole call returns that failure before any
            // PDF work starts.
            val contentImageRefsResult = filterContentUrisAndConvertToImageRefs(
                context.contentResolver,
                imageFileUris,
                BufferImageLoadOptions(
                    loadMode = BufferLoadMode.LAZY
                )
            )
            if (contentImageRefsResult is Result.Failure) {
                return contentImageRefsResult
            }
            // After the Failure check, this holds the refs made from content URIs. Null is handled
            // the same way as an empty list below.
            val imageRefs = contentImageRefsResult.getOrNull()

            // In this branch, content URIs either produced no refs or none were present, so the
            // remaining URIs go straight to the engine without building ImageRefs.
            if (imageRefs.isNullOrEmpty()) {
                val filteredUris = filterNonContentUris(imageFileUris)
                // No outputFile is set, so the PDF is written to the store file for the pending
                // document.
                val result = generate(
                    languages = ocrConfig.languages,
                    document = getPendingDocument(),
                    engineInput = OcrEngineManager.UrisInput(
                        uris = filteredUris,
                        encryptedInput = sourceFilesEncrypted,
                        engineMode = ocrConfig.engineMode,
                        pdfConfig = pdfConfig,
                    )
                )
                // A failed result comes back through the Failure catch. A success whose
                // sandwichedPdfDocumentFile is null, which happens after a failed fallback,
                // becomes IoError.
                return try {
                    with(ReturnBlockScope()) {
                        val ocrResult = result.getOrReturn()
                        ocrResult.sandwichedPdfDocumentFile?.let { Result.Success(it) }
                            ?: Result.IoError("Failed to generate PDF with OCR")
                    }
                } catch (failure: Result.Failure) {
                    failure
                } catch (t: Throwable) {
                    Result.UnknownError(t.message ?: "Unknown error")
                }
            }

            // Pages follow the order of imageFileUris. For example, [content A, file B] yields A
            // then B.
            val allImageRefs = getImageRefsInOrder(imageFileUris, imageRefs, sourceFilesEncrypted)
            // The refs built here are closed whether generateFromImageRefs returns or throws. A
            // failure while closing one ref is swallowed, so it neither stops the others from
            // closing nor replaces the result.
            try {
                return generateFromImageRefs(allImageRefs, pdfConfig)
            } finally {
                allImageRefs.forEach {
                    try {
                        it.close()
                    } catch (e: Throwable) {
                        // Ignore
                    }
                }
            }
        } catch (e: Throwable) {
            return Result.IoError(e.message ?: "IO error")
        }
    }

    /**
     * Same flow as the File-returning overload, but writes to outputFile and reports only success
     * or failure. Unlike that overload, it has no outer catch, so exceptions raised while
     * converting URIs or running OCR reach the caller.
     */
    override fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val contentImageRefsResult = filterContentUrisAndConvertToImageRefs(
            context.contentResolver,
            imageFileUris,
            BufferImageLoadOptions(
                loadMode = BufferLoadMode.LAZY
            )
        )
        if (contentImageRefsResult is Result.Failure) {
            return contentImageRefsResult
        }
        val imageRefs = contentImageRefsResult.getOrNull()

        if (imageRefs.isNullOrEmpty()) {
            val filteredUris = filterNonContentUris(imageFileUris)
            val result = generate(
                languages = ocrConfig.languages,
                document = getPendingDocument(),
                engineInput = OcrEngineManager.UrisInput(
                    uris = filteredUris,
                    encryptedInput = sourceFilesEncrypted,
                    engineMode = ocrConfig.engineMode,
                    pdfConfig = pdfConfig,
                    outputFile = outputFile
                )
            )
            return try {
                with(ReturnBlockScope()) {
                    val ocrResult = result.getOrReturn()
                    // Only a non-null file counts as success. The path itself is not returned,
                    // since the caller supplied outputFile.
                    if (ocrResult.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }

        // These refs are closed right after use, so generateFromImageRefs must not keep them
        // beyond its return.
        val allImageRefs = getImageRefsInOrder(imageFileUris, imageRefs, sourceFilesEncrypted)
        return try {
            generateFromImageRefs(allImageRefs, outputFile, pdfConfig)
        } finally {
            allImageRefs.forEach {
                try {
                    it.close()
                } catch (e: Throwable) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Does not close images; they stay with the caller, unlike in the URI overloads, which close
     * the refs they build. With no outputFile, the PDF goes to the store file for a new pending
     * document, and that File is returned. A success without a file, from a failed fallback,
     * becomes IoError.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration
    ): Result<File> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val result = generate(
            languages = ocrConfig.languages,
            document = getPendingDocument(),
            engineInput = OcrEngineManager.ImageRefsInput(
                images = images,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig
            )
        )
        return try {
            with(ReturnBlockScope()) {
                val ocrResult = result.getOrReturn()
                ocrResult.sandwichedPdfDocumentFile?.let { Result.Success(it) }
                    ?: Result.IoError("Failed to generate PDF with OCR")
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (t: Throwable) {
            Result.UnknownError(t.message ?: "Unknown error")
        }
    }

    /**
     * Writes to outputFile. Failures from the license check, the language check or the private
     * generate are returned unchanged.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val result = generate(
            languages = ocrConfig.languages,
            document = getPendingDocument(),
            engineInput = OcrEngineManager.ImageRefsInput(
                images = images,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        // Reached only when result is not a Success. Type arguments are erased at runtime, so this
        // unchecked cast does not inspect the payload type.
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }

    /**
     * Takes a legacy page list as input. The checks, output location and result mapping match
     * generateFromImageRefs(images, pdfConfig); only the engine input type differs.
     */
    @Deprecated("Use generateFromDocument() instead")
    override fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        pdfConfig: PdfConfiguration
    ): Result<File> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val result = generate(
            languages = ocrConfig.languages,
            document = getPendingDocument(),
            engineInput = OcrEngineManager.PagesInput(
                pages = pages,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig
            )
        )
        return try {
            with(ReturnBlockScope()) {
                val ocrResult = result.getOrReturn()
                ocrResult.sandwichedPdfDocumentFile?.let { Result.Success(it) }
                    ?: Result.IoError("Failed to generate PDF with OCR")
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (t: Throwable) {
            Result.UnknownError(t.message ?: "Unknown error")
        }
    }

    /**
     * Mirrors generateFromImageRefs(images, outputFile, pdfConfig) with a legacy page list as
     * input; failures come back through the same unchecked cast.
     */
    @Deprecated("Use generateFromDocument() instead")
    override fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val result = generate(
            languages = ocrConfig.languages,
            document = getPendingDocument(),
            engineInput = OcrEngineManager.PagesInput(
                pages = pages,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }

    /**
     * Passes the page file URIs in page order and writes to the document's own pdfUri. toFile
     * accepts only file-scheme URIs and throws IllegalArgumentException otherwise; this happens
     * after the checks and before OCR, and nothing here catches it. Source decryption follows
     * fileIOProcessor.useEncryption rather than a caller flag.
     */
    override fun generate(
        document: io.gallero.sdk.docprocessing.Document,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val result = generate(
            languages = ocrConfig.languages,
            document = getPendingDocument(),
            engineInput = OcrEngineManager.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = document.pdfUri.toFile()
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }

    /**
     * Same as the overload above, except that the PDF goes to the given outputFile and the
     * document's pdfUri is never read, so toFile cannot throw here.
     */
    override fun generate(
        document: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }
        val languagesCheck = checkMissingLangs(ocrConfig)
        if (languagesCheck is Result.Failure) {
            return languagesCheck
        }

        val result = generate(
            languages = ocrConfig.languages,
            document = getPendingDocument(),
            engineInput = OcrEngineManager.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = outputFile
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }

    // Implementation of OcrPdfGenerator interface

    override fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<File> {
        // Only the license is checked. checkMissingLangs is not called, and languages are passed
        // as emptySet, with the caller's sourceOcrPages carried in the engine input. Otherwise the
        // flow matches the overload without sourceOcrPages: content refs first, then either the
        // URI path or generateFromImageRefs, with each built ref closed and any throwable turned
        // into IoError.
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        try {
            val contentImageRefsResult = filterContentUrisAndConvertToImageRefs(
                context.contentResolver,
                imageFileUris,
                BufferImageLoadOptions(
                    loadMode = BufferLoadMode.LAZY
                )
            )
            if (contentImageRefsResult is Result.Failure) {
                return contentImageRefsResult
            }
            val imageRefs = contentImageRefsResult.getOrNull()

            if (imageRefs.isNullOrEmpty()) {
                val filteredUris = filterNonContentUris(imageFileUris)
                // This UrisInput sets no engineMode, so the default of its constructor applies
                // instead of ocrConfig.engineMode.
                val result = generate(
                    languages = emptySet(),
                    document = getPendingDocument(),
                    engineInput = OcrEngineManager.UrisInput(
                        uris = filteredUris,
                        encryptedInput = sourceFilesEncrypted,
                        pdfConfig = pdfConfig,
                        sourceOcrPages = sourceOcrPages
                    )
                )
                return try {
                    with(ReturnBlockScope()) {
                        val ocrResult = result.getOrReturn()
                        ocrResult.sandwichedPdfDocumentFile?.let { Result.Success(it) }
                            ?: Result.IoError("Failed to generate PDF with OCR")
                    }
                } catch (failure: Result.Failure) {
                    failure
                } catch (t: Throwable) {
                    Result.UnknownError(t.message ?: "Unknown error")
                }
            }

            // From here the refs cover both content and file sources, in caller order, and
            // sourceOcrPages is passed on unchanged.
            val allImageRefs = getImageRefsInOrder(imageFileUris, imageRefs, sourceFilesEncrypted)
            try {
                return generateFromImageRefs(allImageRefs, pdfConfig, sourceOcrPages)
            } finally {
                allImageRefs.forEach {
                    try {
                        it.close()
                    } catch (e: Throwable) {
                        // Ignore
                    }
                }
            }
        } catch (e: Throwable) {
            return Result.IoError(e.message ?: "IO error")
        }
    }

    /**
     * outputFile variant of the overload above. It keeps the outer catch, so thrown exceptions
     * become IoError. On the URI path, success requires a non-null file.
     */
    override fun generate(
        imageFileUris: List<Uri>,
        outputFile: File,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        try {
            val contentImageRefsResult = filterContentUrisAndConvertToImageRefs(
                context.contentResolver,
                imageFileUris,
                BufferImageLoadOptions(
                    loadMode = BufferLoadMode.LAZY
                )
            )
            if (contentImageRefsResult is Result.Failure) {
                return contentImageRefsResult
            }
            val imageRefs = contentImageRefsResult.getOrNull()

            if (imageRefs.isNullOrEmpty()) {
                val filteredUris = filterNonContentUris(imageFileUris)
                val result = generate(
                    languages = emptySet(),
                    document = getPendingDocument(),
                    engineInput = OcrEngineManager.UrisInput(
                        uris = filteredUris,
                        encryptedInput = sourceFilesEncrypted,
                        pdfConfig = pdfConfig,
                        outputFile = outputFile,
                        sourceOcrPages = sourceOcrPages
                    )
                )
                return try {
                    with(ReturnBlockScope()) {
                        val ocrResult = result.getOrReturn()
                        if (ocrResult.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                        else Result.IoError("Failed to generate PDF with OCR")
                    }
                } catch (failure: Result.Failure) {
                    failure
                } catch (t: Throwable) {
                    Result.UnknownError(t.message ?: "Unknown error")
                }
            }

            val allImageRefs = getImageRefsInOrder(imageFileUris, imageRefs, sourceFilesEncrypted)
            try {
                return generateFromImageRefs(allImageRefs, outputFile, pdfConfig, sourceOcrPages)
            } finally {
                allImageRefs.forEach {
                    try {
                        it.close()
                    } catch (e: Throwable) {
                        // Ignore
                    }
                }
            }
        } catch (e: Throwable) {
            return Result.IoError(e.message ?: "IO error")
        }
    }

    /**
     * Passes ocrConfig.engineMode together with emptySet languages and the caller's
     * sourceOcrPages. The images are not closed here; the caller keeps them.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<File> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        val result = generate(
            languages = emptySet(),
            document = getPendingDocument(),
            engineInput = OcrEngineManager.ImageRefsInput(
                images = images,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                sourceOcrPages = sourceOcrPages
            )
        )
        return try {
            with(ReturnBlockScope()) {
                val ocrResult = result.getOrReturn()
                ocrResult.sandwichedPdfDocumentFile?.let { Result.Success(it) }
                    ?: Result.IoError("Failed to generate PDF with OCR")
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (t: Throwable) {
            Result.UnknownError(t.message ?: "Unknown error")
        }
    }

    /**
     * Writes to outputFile. A failure from the private generate is returned unchanged through the
     * cast at the end.
     */
    override fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<Page>
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        val result = generate(
            languages = emptySet(),
            document = getPendingDocument(),
            engineInput = OcrEngineManager.ImageRefsInput(
                images = images,
                engineMode = ocrConfig.engineMode,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }

    /**
     * Legacy page list with caller-provided sourceOcrPages. The PagesInput sets no engineMode, so
     * the constructor default is used; languages are emptySet.
     */
    @Deprecated("Use generateWithOcrPagesFromDocument() instead")
    override fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<io.gallero.sdk.ocr.Page>
    ): Result<File> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        val result = generate(
            languages = emptySet(),
            document = getPendingDocument(),
            engineInput = OcrEngineManager.PagesInput(
                pages = pages,
                pdfConfig = pdfConfig,
                sourceOcrPages = sourceOcrPages
            )
        )
        return try {
            with(ReturnBlockScope()) {
                val ocrResult = result.getOrReturn()
                ocrResult.sandwichedPdfDocumentFile?.let { Result.Success(it) }
                    ?: Result.IoError("Failed to generate PDF with OCR")
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (t: Throwable) {
            Result.UnknownError(t.message ?: "Unknown error")
        }
    }

    /**
     * Unlike the other outputFile overloads in this group, this one reads the result through
     * getOrReturn. A success without a file therefore becomes IoError instead of Success(Unit).
     */
    @Deprecated("Use generateWithOcrPagesFromDocument() instead")
    override fun generate(
        pages: List<io.gallero.sdk.persistence.page.legacy.Page>,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<io.gallero.sdk.ocr.Page>
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        val result = generate(
            languages = emptySet(),
            document = getPendingDocument(),
            engineInput = OcrEngineManager.PagesInput(
                pages = pages,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        )
        return try {
            with(ReturnBlockScope()) {
                val ocrResult = result.getOrReturn()
                if (ocrResult.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                else Result.IoError("Failed to generate PDF with OCR")
            }
        } catch (failure: Result.Failure) {
            failure
        } catch (t: Throwable) {
            Result.UnknownError(t.message ?: "Unknown error")
        }
    }

    /**
     * Writes to the document's pdfUri through toFile, which throws for a non-file URI without
     * being caught here. Sources are the page file URIs in page order; decryption follows
     * fileIOProcessor.useEncryption, and no engineMode is set on the input.
     */
    override fun generate(
        document: io.gallero.sdk.docprocessing.Document,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<io.gallero.sdk.ocr.Page>
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        val result = generate(
            languages = emptySet(),
            document = getPendingDocument(),
            engineInput = OcrEngineManager.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = document.pdfUri.toFile(),
                sourceOcrPages = sourceOcrPages
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }

    /**
     * Like the previous overload but with an explicit outputFile, so pdfUri is not read and toFile
     * is never called.
     */
    override fun generate(
        document: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        pdfConfig: PdfConfiguration,
        sourceOcrPages: List<io.gallero.sdk.ocr.Page>
    ): Result<Unit> {
        val licenseCheck = checkOcrFeaturePackage()
        if (licenseCheck is Result.Failure) {
            return licenseCheck
        }

        val result = generate(
            languages = emptySet(),
            document = getPendingDocument(),
            engineInput = OcrEngineManager.UrisInput(
                uris = document.pages.map { it.documentFileUri },
                encryptedInput = fileIOProcessor.useEncryption,
                pdfConfig = pdfConfig,
                outputFile = outputFile,
                sourceOcrPages = sourceOcrPages
            )
        )
        if (result is Result.Success) {
            return try {
                with(ReturnBlockScope()) {
                    // the outcome of this check is not used, success is reported either way
                    if (result.data.sandwichedPdfDocumentFile != null) Result.Success(Unit)
                    else Result.IoError("Failed to generate PDF with OCR")
                }
                Result.Success(Unit)
            } catch (failure: Result.Failure) {
                failure
            } catch (t: Throwable) {
                Result.UnknownError(t.message ?: "Unknown error")
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as Result<Unit>
    }
}
