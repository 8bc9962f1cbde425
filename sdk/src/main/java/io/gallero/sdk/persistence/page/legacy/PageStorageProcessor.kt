/*
 * Builds on-disk page data from a camera image and deletes it again, for a page model marked
 * deprecated. A byte array or bitmap goes through createPageFromBitmap, which makes a per-page
 * directory under a random UUID and writes the rotated or scaled original and its preview there.
 * If asked, it also runs the document scanner, crops to the detected polygon, limits the size, and
 * writes document, unfiltered and preview images before returning a Page. The erase methods remove
 * one page directory or the whole pages directory, logging failures instead of throwing.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.common.Result
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.isDefault
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import kotlin.math.max

@Deprecated("Use new Document API instead.")
open class PageStorageProcessor(
    private val documentScannerWrapper: Result<DocumentScanner>,
    val pageStorage: LegacyPageStorage,
    private val pageStorageSettings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor
) : io.gallero.sdk.persistence.page.PageStorageProcessor(
    settings = pageStorageSettings,
    imageFileIOProcessor = imageFileIOProcessor
) {

    /**
     * Options for one page creation: imageOrientation is a rotation in degrees, applied only when
     * above 0, and imageScale is applied only when it differs from 1. documentImageSizeLimit caps
     * the cropped document image, and requiredAspectRatios replaces the scanner's aspect ratios
     * before detection.
     */
    @Deprecated("Use new Document API instead.")
    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = false,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1f,
        val imageOrientation: Int = 0,
        val requiredAspectRatios: List<AspectRatio> = ArrayList(),
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {
        /**
         * Int.MAX_VALUE in either dimension turns the limit off, because the limit is only applied
         * when neither width nor height is Int.MAX_VALUE.
         */
        data class Size(val width: Int = Int.MAX_VALUE,
                        val height: Int = Int.MAX_VALUE) : Serializable

        companion object {
            /**
             * All defaults: a preview is made, no document is detected, and there is no rotation,
             * scaling or size limit.
             */
            @JvmStatic
            fun DEFAULT(): Configuration = Configuration()
        }
    }

    /**
     * If the bytes can't be decoded, the non-null assertion throws. The decoded bitmap belongs to
     * this method, so it is recycled once the page files are written.
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val bitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)!!
        val page = createPageFromBitmap(bitmap, configuration, pageStorage)
        bitmap.recycle()
        return page
    }

    /**
     * The caller keeps ownership of srcImage, and createPageFromBitmap guards each of its recycle
     * calls against it.
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        return createPageFromBitmap(srcImage, configuration, pageStorage)
    }

    /**
     * A plain file at the page path counts as deleted without being removed. A failed recursive
     * delete is only logged, so callers get no error.
     */
    internal fun erasePageData(page: Page) {
        try {
            val pageDir = pageStorage.getPageDir(page.pageId)
            if (pageDir.exists()) {
                val deleted = if (pageDir.isDirectory) pageDir.deleteRecursively() else true
                if (!deleted) throw IOException("Couldn't delete")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Same rules as erasePageData, applied to the root directory holding every page.
     */
    internal fun eraseAllPagesData() {
        try {
            val pagesDirectory: File = pageStorage.pagesDirectory
            if (pagesDirectory.exists()) {
                val deleted = if (pagesDirectory.isDirectory) pagesDirectory.deleteRecursively() else true
                if (!deleted) throw IOException("Couldn't delete")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Throws IOException when the page directory can't be created. In the scanner path, a failed
     * crop returns an empty Page() even though the original and its preview are already on disk.
     */
    fun createPageFromBitmap(srcImage: Bitmap, configuration: Configuration, pageStorage: LegacyPageStorage): Page {
        val pageId = UUID.randomUUID().toString()

        val pageDir = pageStorage.getPageDir(pageId)
        if (!pageDir.exists() && !pageDir.mkdirs()) throw IOException("Couldn't create dir")
        var bitmap = srcImage
        // Example: a 4000x3000 image with orientation 90 and scale 0.5 is rotated about its
        // centre, then halved, which gives a new 1500x2000 working bitmap.
        if (configuration.imageOrientation > 0 || configuration.imageScale != 1.0f) {
            val transformationMatrix = Matrix()
            if (configuration.imageOrientation > 0) {
                transformationMatrix.setRotate(configuration.imageOrientation.toFloat(), srcImage.width / 2.0f, srcImage.height / 2.0f)
            }
            if (configuration.imageScale != 1.0f) {
                transformationMatrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, transformationMatrix, false)
        }
        saveBitmapTo(pageStorage.getOriginalImage(pageId), bitmap)
        if (configuration.createPreview) {
            // Scales the longer side to previewTargetMax, enlarging small images too. For
            // instance, a target of 800 turns 4000x3000 into 800x600.
            val scale = pageStorageSettings.previewTargetMax / max(bitmap.height, bitmap.width).toDouble()
            val previewBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width.toDouble() * scale).toInt(),
                    (bitmap.height.toDouble() * scale).toInt(), false)
            saveBitmapTo(pageStorage.getOriginalImagePreview(pageId), previewBitmap)
            // createScaledBitmap can hand back its input when the size is unchanged, so the
            // working bitmap must not be recycled.
            if (previewBitmap != bitmap) previewBitmap.recycle()
        }
        // When createDocument is false, these defaults go into the Page unchanged.
        var polygon = PolygonHelper.getFullPolygon()
        var status: DocumentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED
        if (configuration.createDocument) {
            val scanner: DocumentScanner? = this.documentScannerWrapper.getOrNull()

            // Only the required aspect ratios of the scanner's current parameters are replaced
            val scannerConfiguration = scanner?.copyCurrentConfiguration()
            // The new aspect ratios stay set on the shared scanner after this call and are not
            // restored.
            if (scanner != null && scannerConfiguration != null) {
                scannerConfiguration.parameters = scannerConfiguration.parameters.copy(
                    aspectRatios = configuration.requiredAspectRatios
                )
                scanner.setConfiguration(scannerConfiguration)
            }

            // A missing scanner or a failed scan leaves status at ERROR_NOTHING_DETECTED.
            val detectionResult = scanner?.scan(ImageRef.fromBitmap(bitmap))?.getOrNull()?.detectionResult
            status = detectionResult?.status ?: status
            // Without a detected document the full polygon is kept
            if (status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED && status != DocumentDetectionStatus.ERROR_TOO_DARK) {
                // Null points give an empty polygon, which skips cropping below.
                polygon = ArrayList(detectionResult?.pointsNormalized ?: emptyList())
            }

            // An empty polygon, or one that isDefault reports as default, uses the whole working
            // bitmap uncropped.
            val croppedImage = if (polygon.isNotEmpty() && !polygon.isDefault()) {
                ImageProcessor(bitmap)
                    .crop(polygon)
                    .processedBitmap()
                    .getOrNull() ?: return Page().also { if (bitmap != srcImage) bitmap.recycle() }
            } else {
                bitmap
            }

            val finalImage = if (configuration.documentImageSizeLimit.height != Int.MAX_VALUE && configuration.documentImageSizeLimit.width != Int.MAX_VALUE) {
                BitmapUtils.scaleIfNeeded(croppedImage, configuration.documentImageSizeLimit.width, configuration.documentImageSizeLimit.height)
            } else {
                croppedImage
            }

            // The document and unfiltered files get the same bitmap, so right after creation they
            // are identical.
            saveBitmapTo(pageStorage.getDocumentImage(pageId), finalImage)

            // also create unfiltered image from cropped
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageId), finalImage)

            if (configuration.createPreview) {
                val scale = pageStorageSettings.previewTargetMax / max(finalImage.height, finalImage.width).toDouble()
                val documentPreviewBitmap = Bitmap.createScaledBitmap(finalImage, (finalImage.width * scale).toInt(), (finalImage.height * scale).toInt(), false)
                saveBitmapTo(pageStorage.getDocumentImagePreview(pageId), documentPreviewBitmap)

                // also create unfiltered preview
                saveBitmapTo(pageStorage.getUnfilteredDocumentImagePreview(pageId), documentPreviewBitmap)
                // The preview may be finalImage itself. Recycling it again at the next step has no
                // further effect.
                if (documentPreviewBitmap != srcImage) documentPreviewBitmap.recycle()
            }
            if (finalImage != srcImage) finalImage.recycle()
            if (croppedImage != srcImage) croppedImage.recycle()
        }
        if (bitmap != srcImage) bitmap.recycle()

        // The requested size limit is stored even when no document image was made.
        return Page(
            pageId = pageId,
            polygon = polygon,
            detectionStatus = status,
            documentImageSizeLimit = Page.Size(
                configuration.documentImageSizeLimit.width,
                configuration.documentImageSizeLimit.height
            ),
            pageImageSource = configuration.pageImageSource
        )
    }

}
