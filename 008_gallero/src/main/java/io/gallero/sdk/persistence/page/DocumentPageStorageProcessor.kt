/*
 * Turns a source image, given as bytes, a file Uri or a Bitmap, into a stored page and returns a
 * PageData that points at the written files. The byte and Uri overloads decode a bitmap and pass
 * it to the Bitmap overload. That overload makes a page folder named by a random UUID, applies
 * rotation and scale, writes the original image, then hands over to saveDocumentImages for the
 * optional document, unfiltered and preview images. Intermediate bitmaps are recycled only when
 * they are not the caller's source bitmap.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import io.gallero.page.PageData
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils

import java.io.IOException
import java.util.UUID

class DocumentPageStorageProcessor(
        private val pageStorage: DocumentPageStorage,
        private val pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(pageStorageSettings, imageFileIOProcessor) {

    internal fun createPage(srcImage: ByteArray, configuration: Configuration, documentId: String): PageData {
        val bitmapOptions = BitmapFactory.Options()
        val originalBitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, bitmapOptions)
        // decodeByteArray returns null for data it cannot decode, so the !! throws a
        // NullPointerException here.
        val pageData = createPage(originalBitmap!!, configuration, documentId)
        // This overload decoded the bitmap itself, so it recycles it once the page files are
        // written.
        originalBitmap.recycle()
        return pageData
    }

    internal fun createPage(srcImageUri: Uri, configuration: Configuration, documentId: String): PageData {
        val bitmapOptions = BitmapFactory.Options()
        // Only the Uri's path is read, so it must be a file-path Uri; a missing or undecodable
        // file gives null and the !! throws.
        val originalBitmap = BitmapFactory.decodeFile(srcImageUri.path, bitmapOptions)
        val pageData = createPage(originalBitmap!!, configuration, documentId)
        originalBitmap.recycle()
        return pageData
    }

    internal fun createPage(srcImage: Bitmap, configuration: Configuration, documentId: String): PageData {
        // A fresh UUID gives each page its own folder inside the document's storage.
        val pageId = UUID.randomUUID().toString()

        // page root folder
        val pageRoot = pageStorage.getPageDir(pageId, documentId)
        // The IOException is thrown before any image is written, so a failed call leaves no page
        // files.
        if (!pageRoot.exists() && !pageRoot.mkdirs()) {
            throw IOException("Couldn't create dir")
        }

        // This returns srcImage itself when no rotation or scaling is needed.
        val originalBitmap = applyOrientationAndScale(configuration, srcImage)

        saveBitmapTo(pageStorage.getOriginalImage(pageId, documentId), originalBitmap)

        saveDocumentImages(configuration, originalBitmap, pageId, documentId, srcImage)

        // Only a bitmap made by applyOrientationAndScale is recycled; srcImage still belongs to
        // the caller.
        if (originalBitmap != srcImage) {
            originalBitmap.recycle()
        }

        // No detection runs here, so the page starts with the full-image polygon and a
        // nothing-detected status.
        val fullDocumentImage = PolygonHelper.getFullPolygon()
        val status = DocumentDetectionStatus.ERROR_NOTHING_DETECTED

        return PageData(
                pageId,
                null,
                fullDocumentImage,
                status,
                null,
                configuration.pageImageSource,
                pageStorage.getOriginalImage(pageId, documentId).absolutePath,
                pageStorage.getDocumentImage(pageId, documentId).absolutePath,
                pageStorage.getUnfilteredDocumentImage(pageId, documentId).absolutePath,
                pageStorage.getDocumentImagePreview(pageId, documentId).absolutePath
        )
    }

    internal fun applyOrientationAndScale(configuration: Configuration, originalBitmap: Bitmap): Bitmap {
        var pageImage = originalBitmap
        // For example, orientation 90 and scale 0.5 on a 4000x3000 image give a 1500x2000 bitmap;
        // orientation zero or below is not applied.
        if (configuration.imageOrientation > 0 || configuration.imageScale != 1f) {
            val bitmapMatrix = Matrix()
            if (configuration.imageOrientation > 0) {
                bitmapMatrix.setRotate(configuration.imageOrientation.toFloat(), originalBitmap.width / 2f, originalBitmap.height / 2f)
            }
            if (configuration.imageScale != 1f) {
                bitmapMatrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            pageImage = Bitmap.createBitmap(pageImage, 0, 0, pageImage.width, pageImage.height, bitmapMatrix, false)
        }
        return pageImage
    }

    internal fun saveDocumentImages(configuration: Configuration, originalBitmap: Bitmap?, pageId: String, documentId: String, srcImage: Bitmap) {
        if (configuration.createDocument && originalBitmap != null) {
            var docImage = originalBitmap
            // Scaling happens only when both the width and the height are limited; a limit on one
            // side alone is ignored.
            if (configuration.documentImageSizeLimit.height != Integer.MAX_VALUE && configuration.documentImageSizeLimit.width != Integer.MAX_VALUE) {
                docImage = BitmapUtils.scaleIfNeeded(originalBitmap, configuration.documentImageSizeLimit.width, configuration.documentImageSizeLimit.height)
            }

            saveBitmapTo(pageStorage.getDocumentImage(pageId, documentId), docImage)

            // At this point the unfiltered image holds the same pixels as the document image.
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageId, documentId), docImage)

            if (configuration.createPreview) {
                // For example, a previewTargetMax of 600 on a 3000x2000 image gives a scale of 0.2
                // and a 600x400 preview; smaller images are scaled up.
                val bitmapScale = pageStorageSettings.previewTargetMax.toDouble() / Math.max(docImage!!.height, docImage.width)

                val scaledBitmap = Bitmap.createScaledBitmap(docImage, (docImage.width * bitmapScale).toInt(), (docImage.height * bitmapScale).toInt(), false)
                saveBitmapTo(pageStorage.getDocumentImagePreview(pageId, documentId), scaledBitmap)

                if (scaledBitmap != srcImage) {
                    scaledBitmap.recycle()
                }
            }

            if (docImage != srcImage) {
                docImage!!.recycle()
            }

            if (originalBitmap != srcImage) {
                originalBitmap.recycle()
            }
        }
    }

}
