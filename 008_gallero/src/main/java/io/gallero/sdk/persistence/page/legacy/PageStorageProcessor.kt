/*
 * Turns a source image into a stored page. The image is optionally rotated and scaled, and then
 * saved as the original image with an optional preview. When asked, it runs document detection,
 * crops to the detected polygon, limits the document size, and saves the document images and
 * previews. Each page lives in its own directory from LegacyPageStorage, keyed by a random UUID.
 * The erase methods delete one page directory or the whole pages directory, and log IO failures
 * instead of throwing. Every recycle call in buildPage is guarded so that the srcImage passed in
 * is never recycled there.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import io.gallero.page.PageImageSource
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerParameters
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.isDefault
import java.io.IOException
import java.io.Serializable
import java.util.UUID

/**
 * Legacy processor that writes page files through pageStorage and uses documentScanner for
 * detection. Settings and file IO are also handed to the newer base processor.
 */
@Deprecated("Use new Document API instead.")
open class PageStorageProcessor(private val documentScanner: DocumentScanner, val pageStorage: LegacyPageStorage, private val pageStorageSettings: PageStorageSettings, private val imageFileIOProcessor: ImageFileIOProcessor)
    : io.gallero.sdk.persistence.page.PageStorageProcessor(pageStorageSettings, imageFileIOProcessor) {

    /**
     * Options for buildPage. The defaults make a preview, skip document detection, set no size
     * limit, and apply no scale or rotation.
     */
    @Deprecated("Use new Document API instead.")
    data class Configuration (
            val createPreview: Boolean = true,
            val createDocument: Boolean = false,
            val documentImageSizeLimit: Size = Size(),
            val imageScale: Float = 1f,
            val imageOrientation: Int = 0,
            val requiredAspectRatios: List<AspectRatio> = ArrayList<AspectRatio>(),
            val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {

        companion object {
            /**
             * Returns a Configuration with every default, exposed as a static method for Java
             * callers.
             */
            @JvmStatic fun DEFAULT() = Configuration()
        }

        /**
         * Int.MAX_VALUE means no limit. buildPage scales only when both sides differ from it, so
         * Size(width = 1000) alone leaves the document image unscaled.
         */
        data class Size (val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable
    }

    /**
     * The !! throws when the bytes cannot be decoded. The decoded bitmap belongs to this method,
     * so it is recycled once the page is built.
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)!!
        val page = buildPage(bitmap, configuration, pageStorage)
        bitmap.recycle()
        return page
    }

    /**
     * The caller keeps ownership of srcImage, and buildPage does not recycle it.
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        return buildPage(srcImage, configuration, pageStorage)

    }

    /**
     * A missing page directory is a no-op. A failed delete is logged, not rethrown.
     */
    internal fun erasePageData(page: Page) {
        try {
            val pageDir = pageStorage.getPageDir(pageId = page.pageId)
            if (pageDir.exists() && pageDir.isDirectory && !pageDir.deleteRecursively()) {
                throw IOException("Couldn't delete")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Same rules as erasePageData, applied to the directory holding every page.
     */
    internal fun eraseAllPagesData() {
        try {
            val pagesDirectory = pageStorage.getPagesDirectory()
            if (pagesDirectory.exists() && pagesDirectory.isDirectory && !pagesDirectory.deleteRecursively()) {
                throw IOException("Couldn't delete")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Throws IOException if the page directory cannot be created. Returns an empty Page() if
     * cropping fails; files already written by then stay on disk.
     */
    fun buildPage(srcImage: Bitmap,
                  configuration: Configuration,
                  destinationPageStorage: LegacyPageStorage): Page {
        
        // A random UUID gives each page its own directory under destinationPageStorage.
        val pageId = UUID.randomUUID().toString()
        val pageDir = destinationPageStorage.getPageDir(pageId = pageId)

        if (!pageDir.exists() && !pageDir.mkdirs())
            throw IOException("Couldn't create dir")

        val orientation = configuration.imageOrientation
        val modifiedImage: Bitmap

        // Orientation values of zero or below skip rotation. The matrix rotates about the centre
        // and then scales. For example, 90 degrees with scale 0.5 turns a 4000x3000 image into
        // 1500x2000.
        if (orientation > 0 || configuration.imageScale != 1f) {
            val matrix = Matrix()
            if (orientation > 0) {
                matrix.setRotate(orientation.toFloat(), srcImage.width / 2.0f, srcImage.height / 2.0f)
            }
            if (configuration.imageScale != 1f) {
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            modifiedImage = Bitmap.createBitmap(
                srcImage, 0, 0, srcImage.width, srcImage.height, matrix, false
            )
        } else {
            modifiedImage = srcImage
        }

        // The original is written before any preview or detection step uses modifiedImage.
        saveBitmapTo(destinationPageStorage.getOriginalImage(pageId), modifiedImage)

        if (configuration.createPreview) {
            // Scale so that the longer side matches the preview target size
            val previewScale = pageStorageSettings.previewTargetMax.toDouble() / Math.max(modifiedImage.height, modifiedImage.width)
            // For a previewTargetMax of 1000, a 4000x3000 image gets scale 0.25 and a 1000x750
            // preview.
            val previewBitmap: Bitmap = Bitmap.createScaledBitmap(
                modifiedImage,
                (modifiedImage.width * previewScale).toInt(),
                (modifiedImage.height * previewScale).toInt(),
                false
            )
            saveBitmapTo(destinationPageStorage.getOriginalImagePreview(pageId), previewBitmap)
            // createScaledBitmap can return its input when the size already matches, so this check
            // keeps the source bitmap alive.
            if (previewBitmap !== modifiedImage) {
                previewBitmap.recycle()
            }
        }

        // These defaults are returned unchanged when createDocument is false.
        var polygon: List<PointF> = PolygonHelper.fullPolygon
        var docDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED

        if (configuration.createDocument) {
            // Writing params back replaces the scanner's aspect ratios. That setting stays on the
            // shared documentScanner after this call returns.
            val params: DocumentScannerParameters = documentScanner.copyCurrentConfiguration().parameters

            params.aspectRatios = configuration.requiredAspectRatios
            documentScanner.parameters = params
            val detectionResult = documentScanner.scanFromBitmap(modifiedImage)

            docDetectionStatus = detectionResult?.status ?: DocumentDetectionStatus.ERROR_NOTHING_DETECTED

            // Only statuses other than these three adopt the detected points. A null result or
            // null points yields an empty list, which later skips cropping.
            if (docDetectionStatus != DocumentDetectionStatus.ERROR_NOTHING_DETECTED &&
                    docDetectionStatus != DocumentDetectionStatus.ERROR_TOO_DARK &&
                    docDetectionStatus != DocumentDetectionStatus.ERROR_TOO_NOISY) {
                polygon =  detectionResult?.pointsNormalized ?: listOf<PointF>()
            }

            // Crops only when the polygon is non-empty and isDefault reports false. Otherwise the
            // whole modified image becomes the document image.
            val documentImage: Bitmap = if (polygon.isNotEmpty() && !polygon.isDefault()) {
                val croppedImage: Bitmap? = ImageProcessor(modifiedImage).crop(polygon).processedBitmap()
                // The early return recycles modifiedImage only when it is a copy, leaving the
                // caller's bitmap alone.
                if (croppedImage === null) {
                    if (modifiedImage !== srcImage) modifiedImage.recycle()
                    return Page()
                }
                croppedImage
            } else {
                modifiedImage
            }

            // Scaling applies only when both limit sides are set. BitmapUtils.scaleIfNeeded
            // receives the width and height limits.
            val finalDocumentImage: Bitmap =  if(configuration.documentImageSizeLimit.height != Int.MAX_VALUE &&
                                                 configuration.documentImageSizeLimit.width != Int.MAX_VALUE) {
                BitmapUtils.scaleIfNeeded(
                    documentImage,
                    configuration.documentImageSizeLimit.width,
                    configuration.documentImageSizeLimit.height
                )
            } else {
                documentImage
            }

            // The same bitmap is saved as both the document and the unfiltered document image, so
            // the two start out identical.
            saveBitmapTo(destinationPageStorage.getDocumentImage(pageId), finalDocumentImage)
            saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImage(pageId), finalDocumentImage)

            if (configuration.createPreview) {
                // Scale so that the longer side matches the preview target size
                val previewScale = pageStorageSettings.previewTargetMax.toDouble() / Math.max(finalDocumentImage.height, finalDocumentImage.width)
                // Same longer-side scaling as the original preview, applied to the final document
                // image.
                val documentImagePreview: Bitmap = Bitmap.createScaledBitmap(
                    finalDocumentImage,
                    (finalDocumentImage.width * previewScale).toInt(),
                    (finalDocumentImage.height * previewScale).toInt(),
                    false
                )
                saveBitmapTo(destinationPageStorage.getDocumentImagePreview(pageId), documentImagePreview)
                saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImagePreview(pageId), documentImagePreview)

                if (documentImagePreview !== srcImage) {
                    documentImagePreview.recycle()
                }
            }

            // Release order runs from the final image, to the cropped image, to modifiedImage.
            // Each step is skipped for the caller's srcImage.
            if (finalDocumentImage !== srcImage) {
                finalDocumentImage.recycle()
            }

            if (documentImage !== srcImage) {
                documentImage.recycle()
            }

        }
        if (modifiedImage !== srcImage) {
            modifiedImage.recycle()
        }
        // The Page records the id, the polygon, the detection status, the configured size limit
        // and the image source, so later steps can find the stored files.
        return Page(pageId,
                    polygon,
                    docDetectionStatus,
                    documentImageSizeLimit = Page.Size(width = configuration.documentImageSizeLimit.width,
                              height = configuration.documentImageSizeLimit.height),
                    pageImageSource = configuration.pageImageSource)
    }

}
