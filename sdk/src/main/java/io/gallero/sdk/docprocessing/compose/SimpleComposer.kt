/*
 * Builds a PDF into an empty document by writing pages into an output stream through a
 * PdfGenerator created fresh on each composeDocument call. composeDocument checks that the
 * document is empty, creates the generator, then hands off to renderInput. renderInput picks the
 * output file, opens the stream and dispatches on the input type. Every page route ends in the
 * generator's addPage, mostly via addFilePage, which loads an ImageRef from a path. Each step
 * returns a Result, and thrown exceptions are turned into matching Result failures.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.common.Result
import io.gallero.common.ReturnBlockScope
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.pdfgeneration.PdfGenerator
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException

/**
 * @suppress
 */
internal class SimpleComposer(private val documentStoreStrategy: DocumentStoreStrategy, private val pageFileStorage: PageFileStorage, private val fileIOProcessor: FileIOProcessor) : Composer {
    /**
     * Reassigned at the start of every composeDocument call; addFilePage and renderInput read it,
     * so they work only after that assignment.
     */
    private lateinit var pdfGenerator: PdfGenerator
    override fun composeDocument(document: Document, input: PdfGeneratorInput): Result<Unit> {
        // Only a document with no pages can be composed; a document with one or more pages is
        // refused before any file is touched.
        if (document.size > 0) {
            return Result.IllegalStateError("Document already exists")
        }

        // initialize the pdf generator
        val pdfGenInitResult = PdfGenerator.createPdfGenerator()
        // If creation yields no generator, the failed Result is passed back to the caller
        // unchanged, and rendering never starts.
        pdfGenerator = pdfGenInitResult.getOrNull() ?: return pdfGenInitResult as Result.Failure

        return renderInput(document, input)
    }

    private fun renderInput(document: Document, input: PdfGeneratorInput): Result<Unit> {
        return try {
            val scope = ReturnBlockScope()
            // determine the output file
            val output = input.outputFile ?: documentStoreStrategy.getDocumentFile(document.id, document.name)

            // A null stream becomes an IoError that names the path; no generator call has been
            // made at this point.
            val fos = fileIOProcessor.openFileOutputStream(output)
                ?: return Result.IoError("Cannot open output file stream: ${output.path}")

            // use closes the stream whether rendering finishes or a step fails partway. endRender
            // runs only after every page was added.
            fos.use { stream ->
                // prepare configuration
                val pdfConfig = input.pdfConfig ?: PdfConfiguration.default()

                // start rendering
                scope.getOrReturn(pdfGenerator.beginRender(stream, pdfConfig))

                // add pages/images to generator

                when (input) {
                    is ImageRefsInput -> {
                        // Pages are added in list order, and the first failing page stops the
                        // loop. That failure is returned through the Result.Failure catch below.
                        input.images.forEach {
                            scope.getOrReturn(pdfGenerator.addPage(it))
                        }
                    }
                    is BitmapInput -> {
                        // The finally block recycles the caller's bitmap whether or not addPage
                        // succeeds or throws, so the bitmap cannot be used after this call.
                        val addResult = try {
                            // create an ImageRef from the bitmap
                            ImageRef.CREATOR.fromBitmap(input.bitmap).use {
                                pdfGenerator.addPage(it)
                            }
                        } finally {
                            // recycle the bitmap to prevent memory leaks
                            input.bitmap.recycle()
                        }
                        // Checked only after recycling, so a failed add still frees the bitmap
                        // first.
                        scope.getOrReturn(addResult)
                    }
                    is DocumentInput -> {
                        // Each page is read from its documentFileUri, and encryption follows the
                        // file processor's setting.
                        input.document.pages.forEach {
                            scope.getOrReturn(addDocumentPage(it))
                        }
                    }
                    is PagesInput -> {
                        input.pages.forEach {
                            scope.getOrReturn(addLegacyPage(it))
                        }
                    }
                    is UrisInput -> {
                        input.uris.forEach {
                            // Unlike the page-based branches, the caller's inputEncrypted flag
                            // decides how every URI file is loaded.
                            scope.getOrReturn(addFilePage(File(it.path), input.inputEncrypted))
                        }
                    }
                }

                // finalize the PDF document
                pdfGenerator.endRender()
            }
            // Reached only after endRender has run and the stream has closed.
            Result.Success(Unit)
        } catch (failure: Result.Failure) {
            // Failures raised by getOrReturn come back unchanged, keeping their own error type.
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            // Any other throwable becomes UnknownError; a null message is replaced by a fixed
            // text.
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    private fun addLegacyPage(page: Page): Result<Unit> {
        return try {
            val scope = ReturnBlockScope()
            // find document image file or original image
            val pageImageFile = getPageFile(page)

            // Legacy pages use the file processor's encryption flag, the same as document pages.
            scope.getOrReturn(addFilePage(pageImageFile, fileIOProcessor.useEncryption))
            Result.Success(Unit)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    private fun addDocumentPage(page: io.gallero.sdk.docprocessing.Page): Result<Unit> {
        return try {
            val scope = ReturnBlockScope()
            // Takes the URI path as a local file path.
            val pageImageFile = File(page.documentFileUri.path)
            scope.getOrReturn(addFilePage(pageImageFile, fileIOProcessor.useEncryption))
            Result.Success(Unit)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    /**
     * Prefers the DOCUMENT image when it exists. Otherwise it returns the ORIGINAL path without
     * checking that file, so addFilePage reports a missing file.
     */
    private fun getPageFile(page: Page): File {
        val documentImage = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val originalImage = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)
        return if (documentImage.exists()) {
            documentImage
        } else {
            originalImage
        }
    }

    private fun addFilePage(file: File, encrypted: Boolean): Result<Unit> {
        // A missing file is both logged and returned as an IllegalStateError, so the caller's loop
        // stops at that page.
        if (!file.exists()) {
            LoggerProvider.logger.e(
                "PDF SimpleComposer",
                "PDF page could not be added. Source image file does not exist: ${file.path}"
            )
            return Result.IllegalStateError("PDF page could not be added. Source image file does not exist: ${file.path}")
        }

        // create an ImageRef; unencrypted files are loaded lazily with encryption disabled
        val loadOpts = if (encrypted) {
            // Encrypted files use the default load options.
            PathImageLoadOptions()
        } else {
            PathImageLoadOptions(loadMode = PathLoadMode.LAZY, encryptionMode = EncryptionMode.DISABLED)
        }

        // use releases the ImageRef once addPage returns, and addPage's Result becomes the
        // method's result.
        return ImageRef.CREATOR.fromPath(file.path, loadOpts).use {
            pdfGenerator.addPage(it)
        }
    }
}
