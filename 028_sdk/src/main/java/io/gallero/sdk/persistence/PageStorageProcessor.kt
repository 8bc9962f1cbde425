/*
 * Turns a camera image into a stored page. The image is decoded or taken as a bitmap, optionally
 * rotated and scaled, and written with a preview into a fresh per-page directory. When a document
 * is requested, the contour detector finds a polygon, the image is cropped to it and optionally
 * downsized, and the document, an unfiltered copy and their previews are written. Every image
 * write goes through saveBitmapTo, which encodes with the format and quality from
 * PageStorageSettings. erasePageData removes a page's directory again.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import kotlin.math.max
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

/**
 * Holds no per-page state: each createPage call derives all its file locations from the new page
 * ID through pageStorage.
 */
class PageStorageProcessor(
    private val contourDetector: ContourDetector,
    private val pageStorage: PageStorage,
    private val pageStorageSettings: PageStorageSettings,
    private val imageProcessor: ImageProcessor
) {

    private val logger: Logger = LoggerProvider.getLogger()

    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = false,
        val documentImageSizeLimit: Size = Size(),
        /** Scale applied to the original image */
        val imageScale: Float = 1f,
        val imageOrientation: Int = 0,
        val requiredAspectRatios: List<PageAspectRatio> = ArrayList(),
        val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)
    ) {
        // Int.MAX_VALUE in a dimension means that dimension is unlimited; createPage only
        // downsizes when neither width nor height is left at Int.MAX_VALUE.
        data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable

        companion object {
            @JvmStatic
            fun DEFAULT() = Configuration()
        }
    }

    /**
     * creates page and saves it to storage
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val originalBitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)
        return createPage(originalBitmap, configuration)
    }

    /**
     * creates page and saves it to storage
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        // A random UUID gives each call its own directory; forceMkdir also creates missing parent
        // directories and throws an IOException if the directory cannot be made.
        val pageId = UUID.randomUUID().toString()
        val pageDir = pageStorage.getPageDir(pageId)
        FileUtils.forceMkdir(pageDir)

        var originalBitmap = srcImage
        // Check if original image has to be rotated or scaled.
        if (configuration.imageOrientation > 0 || configuration.imageScale != 1f) {
            val matrix = Matrix()
            if (configuration.imageOrientation > 0) {
                // Rotation is about the bitmap centre; createBitmap then sizes the output to the
                // transformed bounds. For example, 4000x3000 with orientation 90 and scale 0.5
                // yields 1500x2000.
                matrix.setRotate(
                    configuration.imageOrientation.toFloat(), originalBitmap.width / 2f,
                    originalBitmap.height / 2f
                )
            }
            if (configuration.imageScale != 1f) {
                // postScale is applied after the rotation, so the scale acts on the rotated image.
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            originalBitmap =
                Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, false)
        }

        val originalImageFile = pageStorage.getOriginalImage(pageId)
        saveBitmapTo(originalImageFile, originalBitmap)

        if (configuration.createPreview) {
            // The factor is previewTargetMax divided by the longer side, so both sides shrink by
            // the same ratio and the aspect ratio is kept.
            val previewScaleFactor = pageStorageSettings.previewTargetMax / max(originalBitmap.height, originalBitmap.width)
            val originalImagePreview = pageStorage.getOriginalImagePreview(pageId)
            val previewBitmap =
                Bitmap.createScaledBitmap(
                    originalBitmap, (originalBitmap.width * previewScaleFactor).toInt(),
                    (originalBitmap.height * previewScaleFactor).toInt(), false
                )
            saveBitmapTo(originalImagePreview, previewBitmap)
        }

        // These defaults are what the returned Page carries when createDocument is false: the full
        // polygon and ERROR_NOTHING_DETECTED.
        var polygon = PolygonHelper.fullPolygon
        var detectionStatus: DetectionResult = DetectionResult.ERROR_NOTHING_DETECTED
        if (configuration.createDocument) {

            // Aspect ratios and region of interest are set on the shared detector immediately
            // before detect, so this call's configuration is what detect uses.
            contourDetector.setRequiredAspectRatios(configuration.requiredAspectRatios)
            contourDetector.setRectOfInterest(configuration.rectOfInterest)
            // A null result from detect is treated the same as nothing detected.
            detectionStatus = contourDetector.detect(originalBitmap) ?: DetectionResult.ERROR_NOTHING_DETECTED
            // Keep the full polygon unless a usable contour was detected.
            if (detectionStatus != DetectionResult.ERROR_NOTHING_DETECTED && detectionStatus != DetectionResult.ERROR_TOO_DARK && detectionStatus != DetectionResult.ERROR_TOO_NOISY) {
                // A null polygon from the detector becomes an empty list rather than the full
                // polygon.
                polygon = contourDetector.polygonF ?: listOf()
            }

            val cropOperation = CropOperation(polygon)
            // If processing yields null, an empty Page without this page's ID is returned. The
            // directory, original image and preview already written stay on disk.
            val documentBitmapBeforeScaling = imageProcessor.processBitmap(originalBitmap, listOf(cropOperation))
                ?: return Page()
            // Both limits must be set. A limit of only width 2000 with height left at
            // Int.MAX_VALUE skips scaling entirely.
            val documentBitmap = if (configuration.documentImageSizeLimit.height != Integer.MAX_VALUE
                    && configuration.documentImageSizeLimit.width != Integer.MAX_VALUE) {

                BitmapUtils.scaleIfNeeded(
                    documentBitmapBeforeScaling,
                    configuration.documentImageSizeLimit.width, configuration.documentImageSizeLimit.height
                )
            } else {
                documentBitmapBeforeScaling
            }

            // processed document
            saveBitmapTo(pageStorage.getDocumentImage(pageId), documentBitmap)
            // the same document, kept as the unfiltered version
            saveBitmapTo(pageStorage.getUnfilteredDocumentImage(pageId), documentBitmap)

            if (configuration.createPreview) {
                val previewScaleFactor =
                    pageStorageSettings.previewTargetMax / max(documentBitmap.height, documentBitmap.width)
                val documentImagePreview = pageStorage.getDocumentImagePreview(pageId)
                val previewBitmap =
                    Bitmap.createScaledBitmap(
                        documentBitmap, (documentBitmap.width * previewScaleFactor).toInt(),
                        (documentBitmap.height * previewScaleFactor).toInt(), false
                    )
                saveBitmapTo(documentImagePreview, previewBitmap)
                // The same preview bitmap is written twice, so both previews start out identical,
                // like the full-size images above.
                saveBitmapTo(pageStorage.getUnfilteredDocumentImagePreview(pageId), previewBitmap)
            }
        }

        // The size limit is copied into the page.
        return Page(
            pageId, polygon, detectionStatus, documentImageSizeLimit = Page.Size(
                configuration.documentImageSizeLimit.width,
                configuration.documentImageSizeLimit.height
            )
        )
    }

    /**
     * Decodes the bytes into a bitmap and delegates, so encoding always follows the storage
     * settings rather than the input bytes' own format.
     */
    fun saveBitmapTo(file: File, bitmap: ByteArray) {
        val options = BitmapFactory.Options()
        val originalBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, options)
        return saveBitmapTo(file, originalBitmap)
    }

    fun saveBitmapTo(file: File, bitmap: Bitmap) {
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)

            // The when is exhaustive over CameraImageFormat, so adding a format requires a branch
            // here.
            val compression = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            // compress returns false instead of throwing when it cannot encode; this turns that
            // into an IOException so callers see the failure.
            if (!bitmap.compress(compression, pageStorageSettings.imageQuality, out!!)) {
                throw IOException("Could not write image to " + file.path)
            }

        } catch (e: IOException) {
            // The exception is logged and rethrown, so createPage aborts on any failed write.
            logger.logException(e)
            throw e
        } finally {
            // The stream is closed on success and failure alike; out is still null if opening the
            // file threw, which closeQuietly accepts.
            IOUtils.closeQuietly(out)
        }
    }

    /**
     * Decodes, scales the longer side by the same rule as createPage, saves, and returns the
     * preview so a caller can use it without reading the file back.
     */
    fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        val previewScaleFactor = pageStorageSettings.previewTargetMax / max(bitmap.height, bitmap.width)

        val previewBitmap = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * previewScaleFactor).toInt(),
            (bitmap.height * previewScaleFactor).toInt(), false
        )

        saveBitmapTo(previewFile, previewBitmap)
        return previewBitmap
    }

    fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val previewScaleFactor = pageStorageSettings.previewTargetMax / max(bitmap.height, bitmap.width)

        val previewBitmap = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * previewScaleFactor).toInt(),
            (bitmap.height * previewScaleFactor).toInt(), false
        )

        saveBitmapTo(previewFile, previewBitmap)
        return previewBitmap
    }

    /**
     * Deletes the page's whole directory with all its images. A missing directory is skipped, and
     * an IOException is logged but not rethrown, so callers are not told whether removal
     * succeeded.
     */
    fun erasePageData(page: Page) {
        try {
            val pageDir = pageStorage.getPageDir(page.pageId)
            if (pageDir.exists() && pageDir.isDirectory) {
                FileUtils.deleteDirectory(pageDir)
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }
}
