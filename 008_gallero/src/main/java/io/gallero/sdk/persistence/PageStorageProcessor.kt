/*
 * Turns a captured image, given as encoded bytes or a Bitmap, into a stored page under a fresh
 * UUID directory. buildPage writes the rotated and scaled original and, if asked, its preview.
 * When a document is requested, it also runs contour detection, crops to the found polygon,
 * applies a size limit and writes the document and unfiltered document images with their previews.
 * Every write goes through saveBitmapTo, which takes the format and quality from
 * PageStorageSettings and hands off to ImageFileIOProcessor. The erase methods delete one page
 * directory or the whole pages directory, logging failures instead of throwing.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.UUID

internal open class PageStorageProcessor(
    private val contourDetector: ContourDetector,
    val pageStorage: PageStorage,
    private val pageStorageSettings: PageStorageSettings,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    val logger: Logger = LoggerProvider.getLogger()

    /**
     * Builds into this processor's own pageStorage and recycles the decoded bitmap after buildPage
     * returns; the `!!` throws a NullPointerException when the bytes cannot be decoded.
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)!!
        val result = buildPage(bitmap, configuration, pageStorage).also {
            bitmap.recycle()
        }
        return result
    }

    /**
     * The caller keeps ownership of srcImage: buildPage only recycles bitmaps it created itself.
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        return buildPage(srcImage, configuration, pageStorage)
    }

    internal fun saveByteArrayTo(file: File, bitmap: ByteArray) {
        val options = BitmapFactory.Options()
        val decodedBitmap = android.graphics.BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, options)!!
        saveBitmapTo(file, decodedBitmap)
    }

    internal fun saveBitmapTo(file: File, bitmap: Bitmap) {
        // Write failures are logged and rethrown, so callers learn that the file is missing.
        try {
            // This `when` is an expression, so every CameraImageFormat value must map to a
            // compress format or the code will not compile.
            val compressFormat = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            imageFileIOProcessor.writeImage(
                bitmap,
                compressFormat,
                pageStorageSettings.imageQuality,
                file
            )
        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }

    /**
     * Scales so the longer side equals previewTargetMax and keeps the aspect ratio, enlarging
     * small images too. For example, 4000x3000 with a target of 1000 gives factor 0.25 and a
     * 1000x750 preview.
     */
    internal fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(image, 0, image.size)
        val largestSideMaxPixels = pageStorageSettings.previewTargetMax.toDouble()
        val bitmapScaleFactor = largestSideMaxPixels / maxOf(bitmap.height, bitmap.width)
        val previewBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmapScaleFactor * bitmap.width).toInt(),
            (bitmapScaleFactor * bitmap.height).toInt(),
            false
        )
        saveBitmapTo(previewFile, previewBitmap)
        // createScaledBitmap returns the source itself when the size is unchanged, so the decoded
        // bitmap is recycled only when it is a separate object from the returned preview.
        if (previewBitmap != bitmap) {
            bitmap.recycle()
        }
        return previewBitmap
    }

    /**
     * Same scaling as the byte-array variant, but neither bitmap is recycled: the caller owns the
     * input and receives the preview.
     */
    internal fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val largestSideMaxPixels = pageStorageSettings.previewTargetMax.toDouble()
        val bitmapScaleFactor = largestSideMaxPixels / maxOf(bitmap.height, bitmap.width)
        val previewBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmapScaleFactor * bitmap.width).toInt(),
            (bitmapScaleFactor * bitmap.height).toInt(),
            false
        )
        saveBitmapTo(previewFile, previewBitmap)
        return previewBitmap
    }

    internal fun erasePageData(page: Page) {
        try {
            val pageDirectory = pageStorage.getPageDir(page.pageId)
            // A missing directory is not an error; a failed recursive delete is logged and
            // swallowed, so callers cannot tell it happened.
            if (pageDirectory.exists() && pageDirectory.isDirectory) {
                val isDeleted = pageDirectory.deleteRecursively()
                if (!isDeleted) throw IOException("Couldn't delete")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    internal fun eraseAllPagesData() {
        try {
            val pagesDirectory = pageStorage.getPagesDirectory()
            // Same rules as erasePageData, applied to the directory that holds every page.
            if (pagesDirectory.exists() && pagesDirectory.isDirectory) {
                val isDeleted = pagesDirectory.deleteRecursively()
                if (!isDeleted) throw IOException("Couldn't delete")
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * The page directory is created before any write so that every file has a place to go; if it
     * cannot be made, an IOException leaves the method before any bitmap work.
     */
    fun buildPage(srcImage: Bitmap, configuration: Configuration, destinationPageStorage: PageStorage): Page {
        val pageId = UUID.randomUUID().toString()
        val pageDir = destinationPageStorage.getPageDir(pageId)
        // exists() is checked first because mkdirs() returns false for a directory that is already
        // there.
        if (!pageDir.exists() && !pageDir.mkdirs()) throw IOException("Couldn't create dir")

        val bitmap: Bitmap

        /**
         * Rotate and scale if needed
         */
        if (configuration.imageOrientation > 0 || configuration.imageScale != 1.0f) {
            val matrix = Matrix()
            if (configuration.imageOrientation > 0) {
                // Rotates about the centre, and createBitmap sizes the output to the rotated
                // bounds: 90 on a 4000x3000 image gives 3000x4000. Orientation 0 or below skips
                // rotation.
                matrix.setRotate(configuration.imageOrientation.toFloat(), srcImage.width / 2.0f, srcImage.height / 2.0f)
            }
            if (configuration.imageScale != 1.0f) {
                // postScale runs after the rotation, so a scale of 0.5 on that rotated image
                // yields 1500x2000.
                matrix.postScale(configuration.imageScale, configuration.imageScale)
            }
            bitmap = Bitmap.createBitmap(srcImage, 0, 0, srcImage.width, srcImage.height, matrix, false)
        } else {
            bitmap = srcImage
        }
        /**
         * save original image
         */
        saveBitmapTo(destinationPageStorage.getOriginalImage(pageId), bitmap)
        /**
         * save original preview
         */
        if (configuration.createPreview) {
            val previewTargetMax = pageStorageSettings.previewTargetMax.toDouble()
            val scalePreview = previewTargetMax / maxOf(bitmap.height, bitmap.width)
            val originalPreview = Bitmap.createScaledBitmap(
                bitmap,
                (scalePreview * bitmap.width).toInt(),
                (scalePreview * bitmap.height).toInt(),
                false
            )
            saveBitmapTo(destinationPageStorage.getOriginalImagePreview(pageId), originalPreview)
            // Guards against recycling `bitmap` when createScaledBitmap handed it back unchanged.
            if (originalPreview != bitmap) {
                originalPreview.recycle()
            }
        }
        /**
         * detect
         */
        var statusCode = DetectionStatus.ERROR_NOTHING_DETECTED
        // The full polygon is what the Page records when document creation is off or detection
        // fails.
        var polygonF: List<PointF> = PolygonHelper.getFullPolygon()
        if (configuration.createDocument) {
            // The detector is set up right before detect, because the aspect ratios and rect of
            // interest stay on the detector instance for later calls.
            contourDetector.setRequiredAspectRatios(configuration.requiredAspectRatios)
            contourDetector.setRectOfInterest(configuration.rectOfInterest)
            val detectionResult = contourDetector.detect(bitmap)
            // A null detection result counts as nothing detected, so the full polygon stays.
            statusCode = detectionResult?.status ?: DetectionStatus.ERROR_NOTHING_DETECTED
            /**
             * Document image data. On a failed detection the full polygon is kept.
             */
            if (statusCode != DetectionStatus.ERROR_NOTHING_DETECTED &&
                statusCode != DetectionStatus.ERROR_TOO_DARK &&
                statusCode != DetectionStatus.ERROR_TOO_NOISY
            ) {
                /* Polygon found. */
                polygonF = detectionResult?.polygonF ?: emptyList()
            }

            // Crops only for a real polygon; an empty or full polygon keeps the whole bitmap. If
            // cropping yields null, an empty Page() is returned and the files already written stay
            // on disk.
            val croppedBitmap: Bitmap = if (polygonF.isNotEmpty() && polygonF != PolygonHelper.getFullPolygon()) {
                val croppedDocument = ImageProcessor(bitmap)
                    .crop(polygonF)
                    .processedBitmap() ?: return Page()
                croppedDocument
            } else {
                bitmap
            }
            /**
             * - Scale
             */
            val documentImageSize = configuration.documentImageSizeLimit
            // Int.MAX_VALUE in either dimension means no limit, which is the Size() default;
            // otherwise BitmapUtils.scaleIfNeeded decides the output.
            var resultBitmap: Bitmap = croppedBitmap
                .takeIf { documentImageSize.height == Int.MAX_VALUE || documentImageSize.width == Int.MAX_VALUE }
                ?: BitmapUtils.scaleIfNeeded(croppedBitmap, documentImageSize.width, documentImageSize.height)

            saveBitmapTo(destinationPageStorage.getDocumentImage(pageId), resultBitmap)
            // The unfiltered copy starts identical to the document image.
            saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImage(pageId), resultBitmap)

            if (configuration.createPreview) {
                /**
                 * Save document image preview
                 */
                val previewTargetMax = pageStorageSettings.previewTargetMax.toDouble()
                val scalePreview = previewTargetMax / maxOf(resultBitmap.height, resultBitmap.width)
                val preview = Bitmap.createScaledBitmap(
                    resultBitmap,
                    (scalePreview * resultBitmap.width).toInt(),
                    (scalePreview * resultBitmap.height).toInt(),
                    false
                )
                saveBitmapTo(destinationPageStorage.getDocumentImagePreview(pageId), preview)
                saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImagePreview(pageId), preview)
                // The preview is freed after both writes unless it is the caller's srcImage.
                if (preview != srcImage) {
                    preview.recycle()
                }
            }
            // The intermediate bitmaps are freed once written, but srcImage is never recycled
            // here.
            if (resultBitmap != srcImage) {
                resultBitmap.recycle()
            }
            if (croppedBitmap != srcImage) {
                croppedBitmap.recycle()
            }
        }
        // `bitmap` is a separate object only when rotation or scaling made a copy.
        if (bitmap != srcImage) {
            bitmap.recycle()
        }
        return Page(
            pageId = pageId,
            polygonF = polygonF,
            detectionStatus = statusCode,
            documentImageSize = configuration.documentImageSizeLimit.let {
                Page.Size(it.width, it.height)
            },
            pageImageSource = configuration.pageImageSource
        )
    }

    /**
     * The defaults give a preview but no document, no size limit, no rotation or scaling, and a
     * rect of interest from 0 to 1 on both axes.
     */
    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = false,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1.0f,
        val imageOrientation: Int = 0,
        val requiredAspectRatios: List<AspectRatio> = arrayListOf(),
        val rectOfInterest: RectF = RectF(0.0f, 0.0f, 1.0f, 1.0f),
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
    ) {

        companion object {
            @JvmStatic
            fun DEFAULT(): Configuration {
                return Configuration()
            }
        }

        /**
         * Int.MAX_VALUE in either field turns off document scaling in buildPage.
         */
        data class Size(
            val width: Int = Int.MAX_VALUE,
            val height: Int = Int.MAX_VALUE
        ) : Serializable
    }
}
