/*
 * Builds PDF files from image uris, image references, stored pages or a processing document by
 * turning each request into a composer input and passing it to the shared composer. Every public
 * overload first makes a legacy document record with an id, a "<id>.pdf" name and a page count,
 * then calls a private worker that checks the PDF creation license before composing. Overloads
 * without an output file ask the document store for a location and return that file on success.
 * The uri worker is the only path that creates and later closes image references itself, and it
 * turns any thrown error into an IO error result.
 */
package io.gallero.sdk.pdf

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.docprocessing.compose.ImageRefsInput
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.PathLoadMode
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs
import io.gallero.sdk.util.imageRefsInOrder
import java.io.File
import java.util.UUID

/**
 * The composer writes every PDF. The context supplies the content resolver and path lookup, the
 * file processor supplies path resolution and the encryption setting, the store strategy supplies
 * default output locations, and the license manager gates each request.
 */
internal class GalleroPdfGenerator(
    private val context: Context,
    private val fileIOProcessor: FileIOProcessor,
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val simpleComposer: SimpleComposer,
    private val sapManager: SapManager
) : PdfGenerator {

    /**
     * Composes straight from the given images; unlike the refs built in the uri worker, these are
     * not closed here.
     */
    private fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        document: Document,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        // The license is checked before any composing, so an unlicensed call returns at once
        // without reaching the composer.
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }
        return simpleComposer.composeDocument(
            document,
            ImageRefsInput(
                images = images,
                pdfConfig,
                outputFile
            )
        )
    }

    private fun generate(
        imageFileUris: List<Uri>, outputFile: File, document: Document, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration
    ): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        try {
            val cr = context.contentResolver
            val filterResult = cr.filterContentUrisAndConvertToImageRefs(
                imageFileUris,
                BufferImageLoadOptions(loadMode = BufferLoadMode.LAZY)
            )

            // A conversion failure is returned unchanged, so the fallback below never runs for it.
            if (filterResult is Result.Failure) {
                return filterResult
            }

            // A success with a null value counts as no images, which leads into the fallback
            // branch.
            val imageRefs: List<ImageRef> = filterResult.getOrNull().orEmpty()

            // With no image refs, the request falls back to plain uris. Content-scheme uris are
            // dropped, each remaining uri is resolved to a file path and parsed back into a uri,
            // and uris that resolve to no path are skipped. The caller's sourceFilesEncrypted flag
            // is handed to the composer in this branch.
            if (imageRefs.isEmpty()) {
                val urisToCompose = imageFileUris.filter { uri ->
                    uri.scheme != "content"
                }.mapNotNull { uri ->
                    FileChooserUtils.getPath(context, uri, fileIOProcessor)?.let(Uri::parse)
                }

                return simpleComposer.composeDocument(
                    document,
                    UrisInput(uris = urisToCompose, sourceFilesEncrypted, pdfConfig, outputFile)
                )
            }

            val accumulatedImageRefs = mutableListOf<ImageRef>()

            // Non-content uris are loaded from their paths, each page in the order of imageFileUris
            // A uri with no path is skipped, so the PDF can have fewer pages than pagesCount says.
            accumulatedImageRefs.addAll(
                imageFileUris.imageRefsInOrder(imageRefs) { path -> ImageRef.fromPath(path, PathImageLoadOptions(loadMode = PathLoadMode.LAZY)) }
            )

            // All images are closed once the PDF is composed, also when composing fails
            val result = try {
                // Goes through the public overload, which checks the license again and composes
                // with ImageRefsInput. The copy made by toList keeps the list used for closing
                // separate from the one handed on.
                generateFromImageRefs(accumulatedImageRefs.toList(), outputFile, pdfConfig)
            } catch (e: Throwable) {
                // If composing throws, every image is still closed. Each close failure is attached
                // to the original error as suppressed, and the original is rethrown for the outer
                // catch.
                accumulatedImageRefs.forEach { img ->
                    try {
                        (img as AutoCloseable).close()
                    } catch (closeException: Throwable) {
                        e.addSuppressed(closeException)
                    }
                }
                throw e
            }

            // Close failures after a successful composition are collected but not reported
            var closeError: Throwable? = null
            // Images are closed one by one. The first close failure is kept and later ones are
            // suppressed into it, so one failing close does not stop the rest from closing.
            accumulatedImageRefs.forEach { img ->
                try {
                    (img as AutoCloseable).close()
                } catch (closeException: Throwable) {
                    val firstError = closeError
                    if (firstError != null) {
                        firstError.addSuppressed(closeException)
                    } else {
                        closeError = closeException
                    }
                }
            }
            return result
        } catch (e: Throwable) {
            // Any throwable from the block, including the one rethrown above, becomes an IO error
            // carrying its message, or "IO error" when the message is null.
            return Result.IoError(e.message ?: "IO error")
        }
    }

    private fun generate(
        pages: List<Page>, outputFile: File, document: Document, pdfConfig: PdfConfiguration
    ): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        // toList copies the caller's list, so later edits to a mutable list passed in do not
        // change the pages being composed.
        return simpleComposer.composeDocument(
            document,
            PagesInput(
                pages = pages.toList(),
                pdfConfig,
                outputFile
            )
        )
    }

    private fun generate(
        sourceDocument: io.gallero.sdk.docprocessing.Document,
        outputFile: File,
        legacyDocument: io.gallero.sdk.entity.Document,
        pdfConfig: PdfConfiguration,
    ): Result<Unit> {
        if (!sapManager.checkLicenseStatus(Feature.PDF_CREATION)) {
            return Result.InvalidLicenseError()
        }

        // Each page contributes its documentFileUri in page order; for example, a three-page
        // document yields three uris. Whether the inputs are treated as encrypted follows the file
        // processor's setting, not a caller flag.
        return simpleComposer.composeDocument(
            legacyDocument,
            UrisInput(
                uris = sourceDocument.pages.map { page -> page.documentFileUri },
                inputEncrypted = fileIOProcessor.useEncryption, pdfConfig, outputFile,
            )
        )
    }

    // Turns a successful composition into a result holding the written file
    private fun Result<Unit>.withFile(file: File): Result<File> {
        // Any non-success result is returned as is, keeping its error details; only a success is
        // replaced by one that holds the file.
        if (this !is Result.Success) {
            @Suppress("UNCHECKED_CAST")
            return this as Result<File>
        }
        return try {
            Result.Success(file)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    override fun generate(
        imageFileUris: List<Uri>,
        sourceFilesEncrypted: Boolean,
        pdfConfig: PdfConfiguration
    ): Result<File> {
        // The id is a fresh random UUID, so each call gets a new "<id>.pdf" name. pagesCount
        // counts the input uris, including any that are later skipped.
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = "$id.pdf"
            this.pagesCount = imageFileUris.size
        }

        // The store strategy maps the id and name to a location, which withFile returns only when
        // composing succeeds.
        val outputFile = documentStoreStrategy.getDocumentFile(legacyDocument.id, legacyDocument.name)

        return generate(imageFileUris, outputFile, legacyDocument, sourceFilesEncrypted, pdfConfig).withFile(outputFile)
    }

    override fun generate(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean, pdfConfig: PdfConfiguration): Result<Unit> {
        // The caller's output file is used as given, so the store strategy is not consulted and no
        // file is returned.
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = "$id.pdf"
            this.pagesCount = imageFileUris.size
        }
        return generate(imageFileUris, outputFile, legacyDocument, sourceFilesEncrypted, pdfConfig)
    }

    override fun generateFromImageRefs(images: List<ImageRef>, pdfConfig: PdfConfiguration): Result<File> {
        // pagesCount here is the number of images. The images are only read, never closed, on this
        // path.
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = "$id.pdf"
            this.pagesCount = images.size
        }

        val outputFile = documentStoreStrategy.getDocumentFile(legacyDocument.id, legacyDocument.name)

        return generateFromImageRefs(images, outputFile, legacyDocument, pdfConfig).withFile(outputFile)
    }

    override fun generateFromImageRefs(images: List<ImageRef>, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit> {
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = "$id.pdf"
            this.pagesCount = images.size
        }
        return generateFromImageRefs(images, outputFile, legacyDocument, pdfConfig)
    }

    @Deprecated("Use generateFromDocument() instead")
    override fun generate(pages: List<Page>, pdfConfig: PdfConfiguration): Result<File> {
        // Same flow as the uri overload, but the pages are composed through PagesInput.
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = "$id.pdf"
            this.pagesCount = pages.size
        }

        val outputFile = documentStoreStrategy.getDocumentFile(legacyDocument.id, legacyDocument.name)

        return generate(pages, outputFile, legacyDocument, pdfConfig).withFile(outputFile)
    }

    @Deprecated("Use generateFromDocument() instead")
    override fun generate(pages: List<Page>, outputFile: File, pdfConfig: PdfConfiguration): Result<Unit> {
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = UUID.randomUUID().toString()
            this.name = "$id.pdf"
            this.pagesCount = pages.size
        }
        return generate(pages, outputFile, legacyDocument, pdfConfig)
    }

    override fun generate(
        document: io.gallero.sdk.docprocessing.Document, pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            // The document's uuid is reused, so the record is named "<uuid>.pdf" to match the
            // document instead of taking a random id.
            this.id = document.uuid
            this.name = "${document.uuid}.pdf"
            this.pagesCount = document.pageCount
        }
        // pdfUri must use the file scheme, because toFile throws for any other scheme and that
        // exception is not turned into a result here.
        return generate(document, document.pdfUri.toFile(), legacyDocument, pdfConfig)
    }

    override fun generate(
        document: io.gallero.sdk.docprocessing.Document, outputFile: File, pdfConfig: PdfConfiguration
    ): Result<Unit> {
        val legacyDocument = io.gallero.sdk.entity.Document().apply {
            this.id = document.uuid
            this.name = "${document.uuid}.pdf"
            this.pagesCount = document.pageCount
        }
        return generate(document, outputFile, legacyDocument, pdfConfig)
    }


}
