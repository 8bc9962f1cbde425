/*
 * Writes one page into a document's storage file, located through DocumentStoreStrategy.
 * composeDocument rejects inputs whose size is not 1. It then acts by input type: it copies a page
 * image or the file behind a URI, compresses a bitmap as JPEG, or saves an image reference to that
 * file. Exceptions become matching Result errors instead of being thrown.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.Constants
import io.gallero.sdk.entity.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class JpegComposer(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageFileStorage: PageFileStorage
) : Composer {
    override fun composeDocument(
        document: Document,
        input: PdfGeneratorInput
    ): Result<Unit> {
        // Size 1 is required for every kind, so a PagesInput of two pages or an empty
        // ImageRefsInput returns IllegalStateError before any file is touched; for list-backed
        // inputs this also makes the [0] lookups below valid.
        if (input.size != 1) {
            return Result.IllegalStateError("Composer can only take 1 page")
        }
        return try {
            when (input) {
                is PagesInput -> {
                    copyLegacyPageToDocument(document, input.pages[0])
                }

                is UrisInput -> {
                    val documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
                    // A URI without a path is rejected as an invalid argument.
                    input.uris[0].path?.let {
                        // overwrite = true replaces an existing document file; a missing source
                        // makes copyTo throw NoSuchFileException, an IOException, so the caller
                        // gets IoError.
                        File(it).copyTo(documentFile, overwrite = true)
                    } ?: throw IllegalArgumentException("Uri has no path")
                }

                is BitmapInput -> {
                    writeBitmapToDocument(document, input.bitmap)
                }

                is DocumentInput -> {
                    // Only the first page is read; the size check above used the document's page
                    // count, not the length of this list.
                    val page = input.document.pages[0]
                    copyPageToDocument(document, page)
                }

                is ImageRefsInput -> {
                    saveImageToDocument(document, input.images[0])
                }
            }
            Result.Success(Unit)
        } catch (t: Result.Failure) {
            t
        } catch (t: IOException) {
            Result.IoError(t.message ?: "IO error")
        } catch (t: IllegalStateException) {
            Result.IllegalStateError(t.message ?: "Illegal state error")
        } catch (t: IllegalArgumentException) {
            Result.InvalidArgumentError(t.message ?: "Invalid argument error")
        } catch (t: Throwable) {
            // Anything not caught above, such as an IndexOutOfBoundsException from a [0] lookup,
            // ends up here.
            Result.UnknownError(t.message ?: "Unknown error")
        }
    }

    /**
     * Copies the page's document image, or its original image if there is none, to the document file.
     */
    private fun copyLegacyPageToDocument(document: Document, page: Page) {
        // When neither file exists, copyTo throws NoSuchFileException, which composeDocument
        // reports as IoError.
        val documentPageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).path)
        val originalPageFile = File(pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL).path)
        (if (documentPageFile.exists()) documentPageFile else originalPageFile)
            .copyTo(documentStoreStrategy.getDocumentFile(document.id, document.name), overwrite = true)
    }

    /**
     * Copies the page's document image, or its original image if there is none, to the document file.
     */
    private fun copyPageToDocument(document: Document, page: io.gallero.sdk.docprocessing.Page) {
        val documentPageFile = File(page.documentFileUri.path)
        val originalPageFile = File(page.originalFileUri.path)
        (if (documentPageFile.exists()) documentPageFile else originalPageFile)
            .copyTo(documentStoreStrategy.getDocumentFile(document.id, document.name), overwrite = true)
    }

    /**
     * Writes the bitmap as JPEG to the document file.
     */
    private fun writeBitmapToDocument(document: Document, bitmap: Bitmap) {
        val documentFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        // use closes the stream even if compress throws; opening the stream truncates any existing
        // document file first.
        FileOutputStream(documentFile).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Constants.MAX_JPEG_QUALITY, it)
        }
    }

    /**
     * Saves the image to the document file.
     */
    private fun saveImageToDocument(document: Document, ref: ImageRef) {
        val docFile = documentStoreStrategy.getDocumentFile(document.id, document.name)
        ref.saveImage(docFile.absolutePath)
    }
}
