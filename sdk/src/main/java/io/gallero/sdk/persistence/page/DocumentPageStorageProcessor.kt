/*
 * Creates new pages on disk for a document from a byte array, a file Uri, a Bitmap or an ImageRef.
 * Each page gets a random ID and its own directory from DocumentPageStorage, then the configured
 * rotation and scale are applied and the result is saved as the original image. Only the Bitmap
 * path can also write the document, unfiltered and preview images. The byte-array and Uri entry
 * points convert their input, delegate to the Bitmap and ImageRef paths, and release what they
 * created. Each path returns PageData pointing at the standard image files whether or not those
 * files were written.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import io.gallero.page.PageData
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.util.ImageUtils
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
        val options = BitmapFactory.Options()
        val bitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)
        // The Bitmap overload never recycles its srcImage, so the bitmap decoded here is freed
        // after the page is created.
        return createPage(bitmap, configuration, documentId).also { bitmap.recycle() }
    }

    internal fun createPage(srcImageUri: Uri, configuration: Configuration, documentId: String): PageData {
        // Only the Uri's path is used, so it must name a local file, and it is read with
        // encryption disabled.
        val srcImage = ImageRef.fromPath(srcImageUri.path ?: "", PathImageLoadOptions(encryptionMode = EncryptionMode.DISABLED))
        return try {
            createPage(srcImage, configuration, documentId)
        } finally {
            // Closes the ref even if page creation throws.
            srcImage.close()
        }
    }

    /**
     * Creates a new scanned page in a new folder.
     *
     * It rotates and scales the image as configured and saves it as the original image.
     * If requested, it saves the (size limited) document image, the unfiltered document image and the document image preview.
     *
     * @return new scanned page.
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration, documentId: String): PageData {

        // A random UUID per page gives each page a new directory name.
        val pageId = UUID.randomUUID().toString()

        val pageDir = pageStorage.getPageDir(pageId, documentId)
        if (!pageDir.exists()) {
            if (!pageDir.mkdirs()) {
                throw IOException("Couldn't create dir")
            }
        }
        // With no rotation and a scale of exactly 1, the caller's bitmap is used as is, so every
        // recycle below checks identity against srcImage.
        val dstImage: Bitmap = if (configuration.imageOrientation <= 0 && configuration.imageScale == 1f) {
            srcImage
        } else {
            val matrix = Matrix()
            if (configuration.imageOrientation > 0) {
                // Rotation is about the centre, and createBitmap sizes the output to the
                // transformed bounds: 90° on 4000x3000 gives 3000x4000, and postScale 0.5 then
                // gives 1500x2000.
                matrix.setRotate(configuration.imageOrientation.toFloat(), srcImage.width / 2f, srcImage.height / 2f)
            }
            if (configuration.imageScale != 1f) {
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            Bitmap.createBitmap(
                srcImage,
                0, 0, srcImage.width, srcImage.height,
                matrix, false
            )
        }

        // saving original image
        saveBitmapTo(pageStorage.getOriginalImage(pageId, documentId), dstImage)

        // Document and unfiltered images start as the same pixels; later filtering can change only
        // the document image.
        if (configuration.createDocument && dstImage != null) {

            // The size limit applies only when both width and height are bounded; if either is
            // Integer.MAX_VALUE, the full-size image is kept.
            val dstResultImage: Bitmap = if (configuration.documentImageSizeLimit.height != Integer.MAX_VALUE
                && configuration.documentImageSizeLimit.width != Integer.MAX_VALUE
            ) {
                BitmapUtils.scaleIfNeeded(
                    dstImage,
                    configuration.documentImageSizeLimit.width,
                    configuration.documentImageSizeLimit.height
                )
            } else {
                dstImage
            }

            saveBitmapTo(pageStorage.getDocumentImage(pageId, documentId), dstResultImage)
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageId, documentId), dstResultImage)
            if (configuration.createPreview) {
                // The factor scales the longer side to previewTargetMax; for example, 400 / 3000
                // on 3000x2000 gives 400x266, because toInt truncates. A smaller image is scaled
                // up.
                val previewFactor = pageStorageSettings.previewTargetMax.toDouble() /
                    maxOf(dstResultImage.height, dstResultImage.width)
                val dstPrevImage = Bitmap.createScaledBitmap(
                    dstResultImage,
                    (dstResultImage.width * previewFactor).toInt(),
                    (dstResultImage.height * previewFactor).toInt(),
                    false
                )
                saveBitmapTo(pageStorage.getDocumentImagePreview(pageId, documentId), dstPrevImage)
                if (!(dstPrevImage === srcImage)) {
                    dstPrevImage.recycle()
                }
            }
            if (!(dstResultImage === srcImage)) {
                dstResultImage.recycle()
            }
            if (!(dstImage === srcImage)) {
                dstImage.recycle()
            }
        }

        // Frees the transformed copy; the caller's srcImage is never recycled here.
        if (!(dstImage === srcImage)) {
            dstImage.recycle()
        }

        // The document, preview and unfiltered paths are returned even when createDocument or
        // createPreview was false and those files do not exist.
        return PageData(
            pageId,
            polygon = PolygonHelper.getFullPolygon(),
            documentImageURI = pageStorage.getDocumentImage(pageId, documentId).absolutePath,
            documentImagePreviewURI = pageStorage.getDocumentImagePreview(pageId, documentId).absolutePath,
            originalImageURI = pageStorage.getOriginalImage(pageId, documentId).absolutePath,
            unfilteredDocumentImageURI = pageStorage.getUnfilteredDocumentImage(pageId, documentId).absolutePath,
            source = configuration.pageImageSource
        )

    }

    /**
     * Writes only the original image, so the document image paths in the returned PageData point
     * at files not created here.
     */
    internal fun createPage(srcImage: ImageRef, configuration: Configuration, documentId: String): PageData {

        val pageId = UUID.randomUUID().toString()

        val pageDir = pageStorage.getPageDir(pageId, documentId)
        if (!pageDir.exists() && !pageDir.mkdirs()) {
            throw IOException("Couldn't create dir")
        }
        var dstImage = srcImage
        if (configuration.imageOrientation > 0 || configuration.imageScale != 1f) {
            // Image info is read once, before rotating, so the resize target is imageScale times
            // the source's longer side: 0.5 on 4000x3000 passes 2000.
            val imageInfo = dstImage.info().getOrNull() ?: throw IllegalStateException("ImageRef info is null, cannot process image.")

            val imageManipulator = GalleroSdkImageManipulator.create()
            if (configuration.imageOrientation > 0) {
                // If rotate or resize fails, getOrNull gives null and the current image is kept,
                // so that step is skipped without an error.
                imageManipulator.rotate(dstImage, ImageUtils.toImageRotation(configuration.imageOrientation))
                    .getOrNull()?.let {
                        dstImage.close()
                        dstImage = it
                    }
            }
            if (configuration.imageScale != 1f) {
                imageManipulator.resize(dstImage, (configuration.imageScale * maxOf(imageInfo.width, imageInfo.height)).toInt())
                    .getOrNull()?.let {
                        dstImage.close()
                        dstImage = it
                    }
            }
        }
        try {
            // The finally block closes a derived ref even if saving throws, and srcImage is left
            // for the caller to close.
            saveImageRefTo(pageStorage.getOriginalImage(pageId, documentId), dstImage)
        } finally {
            if (dstImage !== srcImage) {
                dstImage.close()
            }
        }

        return PageData(
            pageId,
            polygon = PolygonHelper.getFullPolygon(),
            documentImageURI = pageStorage.getDocumentImage(pageId, documentId).absolutePath,
            documentImagePreviewURI = pageStorage.getDocumentImagePreview(pageId, documentId).absolutePath,
            originalImageURI = pageStorage.getOriginalImage(pageId, documentId).absolutePath,
            unfilteredDocumentImageURI = pageStorage.getUnfilteredDocumentImage(pageId, documentId).absolutePath,
            source = configuration.pageImageSource
        )
    }

}
