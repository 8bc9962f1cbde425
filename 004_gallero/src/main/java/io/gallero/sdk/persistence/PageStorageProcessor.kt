/*
 * Turns a camera image, given as encoded bytes or a Bitmap, into a stored page. Each call writes a
 * transformed original, optional previews and, when asked, a cropped and size-limited document
 * image into a new per-page directory, then returns a Page holding the polygon and detection
 * status. The createPage and createDraftPage overloads both go through buildPage, targeting final
 * or draft storage; finalizeDraftPage later moves a draft directory into final storage. Every
 * image file is encoded by saveBitmapTo. buildPage writes its aspect ratios and region of interest
 * into the shared ContourDetector before each detect call, and those values stay set on the
 * detector afterwards.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import kotlin.math.max
import org.apache.commons.io.FileUtils

class PageStorageProcessor(
    private val contourDetector: ContourDetector,
    private val pageStorage: PageStorage,
    private val draftPageStorage: DraftPageStorage,
    private val pageStorageSettings: PageStorageSettings,
    private val imageProcessor: ImageProcessor,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Int.MAX_VALUE in either Size field counts as no limit, because step 6 of buildPage scales
     * only when both fields differ from it. The defaults make a preview, skip detection and leave
     * the image unrotated and unscaled.
     */
    data class Configuration(
        val createPreview: Boolean = true,
        val createDocument: Boolean = false,
        val documentImageSizeLimit: Size = Size(),
        val imageScale: Float = 1f,
        val imageOrientation: Int = 0,
        val requiredAspectRatios: List<PageAspectRatio> = arrayListOf(),
        val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)
    ) {

        data class Size(
            val width: Int = Int.MAX_VALUE,
            val height: Int = Int.MAX_VALUE
        ) : Serializable

        companion object {
            @JvmStatic
            fun DEFAULT(): Configuration =
                Configuration()
        }
    }

    /**
     * buildPage never recycles srcImage; every intermediate bitmap is compared by identity with
     * srcImage before it is freed. A fresh random UUID names the page directory on each call.
     */
    private fun buildPage(srcImage: Bitmap, configuration: Configuration, destinationPageStorage: PageStorage): Page {
        val resultPage: Page

        val pageId = UUID.randomUUID().toString()

        FileUtils.forceMkdir(destinationPageStorage.getPageDir(pageId))

        // 1. Transform original image:
        val originalTransformedImage = if (configuration.imageOrientation > 0 || configuration.imageScale != 1f) {
            // The image is rotated about its centre, and postScale applies the scale after the
            // rotation. For example, 90 degrees and scale 0.5 on a 4000x3000 source give a
            // 1500x2000 bitmap. A negative orientation is ignored.
            val transformMatrix = Matrix()
            if (configuration.imageOrientation > 0) {
                transformMatrix.setRotate(
                    configuration.imageOrientation.toFloat(),
                    srcImage.width / 2f, srcImage.height / 2f
                ) // rotate image
            }
            if (configuration.imageScale != 1f) {
                transformMatrix.postScale(configuration.imageScale, configuration.imageScale) // scale image
            }
            Bitmap.createBitmap(
                srcImage, 0, 0, srcImage.width, srcImage.height,
                transformMatrix, false
            )
        } else {
            // No new bitmap is made here, which is why later recycle calls first check identity
            // with srcImage.
            srcImage
        }

        // 2. Create original image file:
        saveBitmapTo(destinationPageStorage.getOriginalImage(pageId), originalTransformedImage)

        // 3. Generate and create original image's preview:
        if (configuration.createPreview) {
            val maxSide = max(originalTransformedImage.height, originalTransformedImage.width)
            // The longer side is mapped onto the preview target, and smaller images are scaled up.
            // With a target of 600, a 3000x4000 image gives a factor of 0.15 and a 450x600
            // preview.
            val scaleFactor = pageStorageSettings.getPreviewTargetMax() / maxSide.toDouble()
            val previewImage = Bitmap.createScaledBitmap(
                originalTransformedImage,
                (originalTransformedImage.width * scaleFactor).toInt(),
                (originalTransformedImage.height * scaleFactor).toInt(),
                false
            )
            val previewFile = destinationPageStorage.getOriginalImagePreview(pageId)
            saveBitmapTo(previewFile, previewImage)
            // createScaledBitmap can hand back its input when the size already matches; that
            // bitmap is still needed for detection.
            if (previewImage !== originalTransformedImage) {
                previewImage.recycle()
            }
        }

        // These values are kept when detection is off: full polygon, nothing-detected status.
        var finalDetectionStatus = DetectionResult.ERROR_NOTHING_DETECTED
        var finalPolygonValue = PolygonHelper.getFullPolygon()

        // 4. Detect document:
        if (configuration.createDocument) {
            contourDetector.requiredAspectRatios = configuration.requiredAspectRatios
            contourDetector.rectOfInterest = configuration.rectOfInterest
            // A null result from detect is handled as nothing detected.
            val detectionResult = contourDetector.detect(originalTransformedImage)
                ?: DetectionResult.ERROR_NOTHING_DETECTED
            if (detectionResult != DetectionResult.ERROR_NOTHING_DETECTED
                && detectionResult != DetectionResult.ERROR_TOO_DARK
                && detectionResult != DetectionResult.ERROR_TOO_NOISY
            ) {
                // The polygon is taken only for statuses other than these three errors. A null
                // polygonF becomes an empty list, which skips cropping below. The status is
                // recorded in every case.
                finalPolygonValue = contourDetector.polygonF ?: listOf()
            }
            finalDetectionStatus = detectionResult
            // 5. Crop original image:
            val cropOperation = CropOperation(finalPolygonValue)

            // Cropping runs only for a real sub-polygon. An empty or full polygon keeps the whole
            // transformed image. If the crop returns null, the directory is deleted, including the
            // original and preview already written, and an empty Page is returned.
            val croppedImage = if (finalPolygonValue.isNotEmpty() && finalPolygonValue != PolygonHelper.getFullPolygon()) {
                imageProcessor.processBitmap(originalTransformedImage, listOf(cropOperation))
                    ?: run {
                        if (originalTransformedImage !== srcImage) {
                            originalTransformedImage.recycle()
                        }
                        FileUtils.deleteQuietly(destinationPageStorage.getPageDir(pageId))
                        return Page() // <-- early return from function: cropping produced no image
                    }
            } else {
                originalTransformedImage
            }

            // 6. Scale cropped image:
            val scaledImage = if (configuration.documentImageSizeLimit.height != Int.MAX_VALUE
                && configuration.documentImageSizeLimit.width != Int.MAX_VALUE
            ) {
                // This scaling runs only when both limits are set.
                BitmapUtils.scaleIfNeeded(
                    croppedImage,
                    configuration.documentImageSizeLimit.width,
                    configuration.documentImageSizeLimit.height
                )
            } else {
                croppedImage
            }

            // 7. Create scaled+cropped image files:
            saveBitmapTo(destinationPageStorage.getDocumentImage(pageId), scaledImage)

            // 8. Create another scaled+cropped image file (unfiltered image):
            saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImage(pageId), scaledImage)

            // 9. Generate and create document's preview:
            if (configuration.createPreview) {
                val maxSide = max(scaledImage.height, scaledImage.width)
                val scaleFactor = pageStorageSettings.getPreviewTargetMax() / maxSide.toDouble()
                val previewImage = Bitmap.createScaledBitmap(
                    scaledImage,
                    (scaledImage.width * scaleFactor).toInt(),
                    (scaledImage.height * scaleFactor).toInt(),
                    false
                )

                // 10. Create scaled+cropped preview files:
                val previewFile = destinationPageStorage.getDocumentImagePreview(pageId)
                // The document and unfiltered files, and their previews, start out as identical
                // copies of the same bitmap.
                saveBitmapTo(previewFile, previewImage)
                saveBitmapTo(destinationPageStorage.getUnfilteredDocumentImagePreview(pageId), previewImage)
                previewImage.recycle()
            }

            // Each intermediate bitmap is freed unless it is the caller's srcImage.
            if (scaledImage !== srcImage) {
                scaledImage.recycle()
            }

            if (croppedImage !== srcImage) {
                croppedImage.recycle()
            }

            if (originalTransformedImage !== srcImage) {
                originalTransformedImage.recycle()
            }
        } else if (originalTransformedImage !== srcImage) {
            originalTransformedImage.recycle()
        }

        // 11. Build the final Page:

        resultPage = Page(
            pageId,
            finalPolygonValue,
            finalDetectionStatus,
            null,
            Page.Size(
                configuration.documentImageSizeLimit.width,
                configuration.documentImageSizeLimit.height
            )
        )
        // The configured limit is always stored, so an unlimited configuration records
        // Int.MAX_VALUE in both dimensions.
        return resultPage
    }

    /**
     * The decoded bitmap belongs to this method, so it is recycled once buildPage is done with it.
     * For undecodable bytes, decodeByteArray returns null, and Kotlin's null check on buildPage's
     * parameter then throws.
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val imageBitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)

        val resultPage = buildPage(imageBitmap, configuration, pageStorage)
        imageBitmap.recycle()

        return resultPage
    }

    /**
     * The caller keeps ownership of srcImage and must free it.
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration): Page {
        return buildPage(srcImage, configuration, pageStorage)
    }

    /**
     * The same as createPage, but files go to draft storage until finalizeDraftPage moves them.
     */
    internal fun createDraftPage(srcImage: ByteArray, configuration: Configuration): Page {
        val options = BitmapFactory.Options()
        val imageBitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)

        val resultPage = buildPage(imageBitmap, configuration, draftPageStorage)
        imageBitmap.recycle()

        return resultPage
    }

    internal fun createDraftPage(srcImage: Bitmap, configuration: Configuration): Page {
        return buildPage(srcImage, configuration, draftPageStorage)
    }

    /**
     * The bytes are decoded and re-encoded in the configured format and quality, not copied as
     * they are.
     */
    fun saveByteArrayTo(file: File, bitmap: ByteArray) {
        val options = BitmapFactory.Options()
        val imageBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, options)
        saveBitmapTo(file, imageBitmap)
        imageBitmap.recycle()
    }

    /**
     * IOExceptions are logged and rethrown, so no page is built on a file that was not written.
     */
    fun saveBitmapTo(file: File, bitmap: Bitmap) {
        try {
            // This when is exhaustive over CameraImageFormat, so a new format needs its own branch
            // here.
            val imageFormat = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }
            imageFileIOProcessor.write(bitmap, imageFormat, pageStorageSettings.imageQuality, file)
        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }

    /**
     * The returned preview belongs to the caller. The decoded source is freed unless scaling
     * returned that same instance.
     */
    fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val imageBitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        val maxSide = max(imageBitmap.height, imageBitmap.width)
        val scaleFactor = pageStorageSettings.getPreviewTargetMax() / maxSide.toDouble()
        val scaledImage = Bitmap.createScaledBitmap(
            imageBitmap, (imageBitmap.width * scaleFactor).toInt(),
            (imageBitmap.height * scaleFactor).toInt(), false
        )
        saveBitmapTo(previewFile, scaledImage)
        if (imageBitmap !== scaledImage) {
            imageBitmap.recycle()
        }
        return scaledImage
    }

    /**
     * The input is not recycled. The returned bitmap may be the input itself when it already has
     * the preview size, so callers should compare the two before freeing either.
     */
    fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {
        val maxSide = max(bitmap.height, bitmap.width)
        val scaleFactor = pageStorageSettings.getPreviewTargetMax() / maxSide.toDouble()
        val scaledImage = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scaleFactor).toInt(),
            (bitmap.height * scaleFactor).toInt(), false
        )
        saveBitmapTo(previewFile, scaledImage)
        return scaledImage
    }

    /**
     * Unlike finalizeDraftPage, deletion failures here are logged and swallowed, and a missing
     * directory is a no-op.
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

    fun eraseDraftPageData(page: Page) {
        try {
            val pageDir = draftPageStorage.getPageDir(page.pageId)

            if (pageDir.exists() && pageDir.isDirectory) {
                FileUtils.deleteDirectory(pageDir)
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * The whole drafts directory is removed, so every draft page is lost at once.
     */
    fun eraseAllDraftPagesData() {
        try {
            val storageDir: File = draftPageStorage.getPagesDirectory()
            if (storageDir.exists() && storageDir.isDirectory) {
                FileUtils.deleteDirectory(storageDir)
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    /**
     * Finalize and move draft page data to a page.
     * @param page the Page to be finalized.
     */
    fun finalizeDraftPage(page: Page) {
        // A missing draft directory is silently skipped, leaving final storage untouched.
        try {
            val pageDraftDir = draftPageStorage.getPageDir(page.pageId)
            val pageDir = pageStorage.getPageDir(page.pageId)

            if (pageDraftDir.exists() && pageDraftDir.isDirectory) {
                // Commons IO refuses to move onto an existing destination; that IOException is
                // logged and rethrown, and the draft stays in place.
                FileUtils.moveDirectory(pageDraftDir, pageDir)
            }
        } catch (e: IOException) {
            logger.logException(e)
            throw e
        }
    }
}
