/*
 * Legacy editing of stored page images. Each operation loads one of a page's image files from
 * PageFileStorage, either ORIGINAL or UNFILTERED_DOCUMENT, and runs it through an ImageProcessor
 * to crop, filter, rotate or resize it. It writes the results back under other file types and
 * returns a copy of the Page with an updated polygon, filters or detection status. Filtering reads
 * only UNFILTERED_DOCUMENT, so applyFilter and generateFilteredPreview throw FileAccessException
 * until detectDocument or cropAndRotate has written that file. Intermediate bitmaps are recycled
 * after saving, and any change to the page image discards the stored filtered previews.
 */
package io.gallero.sdk.docprocessing.legacy

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.core.net.toFile
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import java.io.File
import kotlin.math.abs
import kotlin.math.min

/**
 * The class keeps no mutable state: each method reads the Page passed in and returns a changed
 * copy. The documentScannerWrapper may hold a failure, in which case detectDocument leaves pages
 * unchanged.
 */
@Deprecated("Use new Document API instead.")
open class PageProcessor(
    val fileIOProcessor: FileIOProcessor,
    val pageFileStorage: PageFileStorage,
    val documentScannerWrapper: Result<DocumentScanner>
) {

    /**
     * Single-filter shortcut. Like the list overload, it replaces the page's filter list rather
     * than adding to it.
     */
    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page {
        return applyFilter(page, listOf(parametricFilter))
    }

    fun applyFilter(page: Page, parametricFilters: List<ParametricFilter>): Page {
        // An empty list returns the page untouched, leaving the stored images and the existing
        // parametricFilters as they are.
        if (parametricFilters.isEmpty()) return page
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (!File(originalImageURI.path).exists()) {
            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }

        // With encryption on, the file is decrypted into memory through FileIOProcessor.read;
        // otherwise ImageProcessor loads it from the path. A null from either branch leaves
        // processor null, which surfaces as the BitmapAccessException below.
        val processor = if (fileIOProcessor.useEncryption) {
            fileIOProcessor.read(originalImageURI.toFile())?.let {
                ImageProcessor(it)
            }
        } else {
            originalImageURI.path?.let { ImageProcessor(it) }
        }

        // Filters run in list order on the unfiltered image, so a new list never stacks on the
        // results of earlier filtering.
        parametricFilters.forEach { processor?.applyFilter(it) }

        val filteredBitmap = processor?.processedBitmap()?.getOrNull() ?: throw BitmapAccessException("Unable to apply filter")
        // Only DOCUMENT is overwritten. UNFILTERED_DOCUMENT stays as the source for later filter
        // changes, and the returned page records the full list it was given.
        pageFileStorage.setImageForId(filteredBitmap, page.pageId, PageFileType.DOCUMENT)
        filteredBitmap.recycle()
        return page.copy(parametricFilters = parametricFilters)
    }

    /**
     * Builds a preview for one filter without touching DOCUMENT. Storage derives and keeps the
     * preview bitmap that is returned, and the full-size processed bitmap is recycled.
     */
    fun generateFilteredPreview(page: Page, parametricFilter: ParametricFilter): Bitmap {
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (!File(originalImageURI.path).exists()) {
            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }

        val processor = if (fileIOProcessor.useEncryption) {
            fileIOProcessor.read(originalImageURI.toFile())?.let {
                ImageProcessor(it)
            }
        } else {
            originalImageURI.path?.let { ImageProcessor(it) }
        }

        processor?.applyFilter(parametricFilter)
        processor?.processedBitmap()?.getOrNull()?.let {
            val filteredBitmap = pageFileStorage.generateAndSetFilteredPreviewForId(it, page.pageId, parametricFilter)
            it.recycle()
            return filteredBitmap
        }
        // Reached when the image could not be read or processing produced no bitmap.
        throw BitmapAccessException("Unable to generate filtered preview")
    }

    /**
     * Runs the document scanner on ORIGINAL and rebuilds both cropped images from the detected
     * polygon.
     */
    fun detectDocument(page: Page): Page {
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        if (!File(originalImageURI.path).exists())
            throw FileAccessException("Original image does not exists for this page.")

        // The page comes back unchanged in three cases: storage returns no bitmap, the scanner
        // wrapper holds a failure, or the scan fails. In the two scan cases the bitmap is recycled
        // first.
        pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.let { originalBitmap ->

            val scannerFrameResult = documentScannerWrapper.getOrNull()?.scan(ImageRef.fromBitmap(originalBitmap))?.getOrNull() ?: return page.also { originalBitmap.recycle() }

            // These normalized points become the page polygon and drive both crops below.
            val documentPolygon = scannerFrameResult.detectionResult.pointsNormalized
            val croppedImageProcessor = ImageProcessor(originalBitmap)
            croppedImageProcessor.crop(documentPolygon)

            page.parametricFilters.forEach { croppedImageProcessor.applyFilter(it) }
            // Resizing uses the smaller of the two limits; for example, a 2000x1500 limit gives
            // resize(1500). The step is skipped only when both limits are Int.MAX_VALUE.
            if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                croppedImageProcessor.resize(min(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height))
            }

            val documentBitmap = croppedImageProcessor.processedBitmap().getOrNull()
                ?: throw BitmapAccessException(
                    "Unable to crop image"
                ).also { originalBitmap.recycle() }

            // With filter NONE and no parametric filters, the filtered bitmap already equals the
            // unfiltered one and is reused. Otherwise a second crop of the original, with the same
            // resize and no filters, supplies UNFILTERED_DOCUMENT.
            val originalCroppedBitmap: Bitmap? =
                if (page.filter == ImageFilterType.NONE && page.parametricFilters.isEmpty())
                    documentBitmap
                else {
                    val tmpProcessor = ImageProcessor(originalBitmap)
                    tmpProcessor.crop(documentPolygon)
                    if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                        tmpProcessor.resize(
                            min(
                                page.documentImageSizeLimit.width,
                                page.documentImageSizeLimit.height
                            )
                        )
                    }
                    tmpProcessor.processedBitmap().getOrNull()
                }

            originalCroppedBitmap?.let {
                pageFileStorage.setImageForId(documentBitmap, page.pageId, PageFileType.DOCUMENT)
                pageFileStorage.setImageForId(it, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                // Stored previews were derived from the previous unfiltered image, so they are
                // removed.
                pageFileStorage.removeFilteredPreviewImages(page.pageId)

                originalBitmap.recycle()
                documentBitmap.recycle()
                it.recycle()
            } ?: throw BitmapAccessException(
                "Unable to crop image"
            ).also { originalBitmap.recycle() }

            // The detected polygon and scan status replace the page's values; its filters are kept
            // as they were.
            return page.copy(polygon = documentPolygon, detectionStatus = scannerFrameResult.detectionResult.status)
        } ?: return page
    }

    /**
     * Rotates the page's stored full-size images by quarter turns and rotates the polygon by the
     * same angle.
     */
    fun rotate(page: Page, times: Int): Page {
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        if (!File(originalImageURI.path).exists())
            throw FileAccessException("Original image does not exists for this page.")

        // Each step of times is -90 degrees, mapped to a non-negative angle: times=1 gives 270,
        // times=-1 gives 90, times=0 gives 0 and times=4 gives 360.
        val degrees = -90 * times
        val rotation = if (degrees < 0) (360 - abs(degrees) % 360) else degrees % 360

        pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.also { bitmap ->
            rotateAndSaveImage(bitmap, rotation, page.pageId, PageFileType.ORIGINAL)
            bitmap.recycle()
        }

        // ORIGINAL must exist, but DOCUMENT and UNFILTERED_DOCUMENT are rotated only when their
        // files are present.
        val docImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT)
        if (File(docImageURI.path).exists()) {
            val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT)
            bitmap?.also { bitmap ->
                rotateAndSaveImage(bitmap, rotation, page.pageId, PageFileType.DOCUMENT)
                bitmap.recycle()
            }
        }

        val documentOrientedURI = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (File(documentOrientedURI.path).exists()) {
            val bitmap = pageFileStorage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
            bitmap?.also { bitmap ->
                rotateAndSaveImage(bitmap, rotation, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                bitmap.recycle()
            }
        }

        // Previews cached for the old orientation are dropped.
        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        // An empty polygon is returned unchanged instead of being rotated.
        var rotatedPolygon = page.polygon
        if (rotatedPolygon.isNotEmpty())
            rotatedPolygon = PolygonHelper.rotatePolygon(page.polygon, rotation.toFloat())

        return page.copy(polygon = rotatedPolygon)
    }

    /**
     * Applies a crop polygon, given in the unrotated original's coordinates, together with a
     * rotation. It writes UNFILTERED_DOCUMENT, DOCUMENT and the rotated ORIGINAL.
     */
    fun cropAndRotate(page: Page, times: Int, polygon: List<PointF>): Page {
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        if (!File(originalImageURI.path).exists())
            throw FileAccessException("Original image does not exists for this page.")

        val degrees = -90 * times
        val rotation = if (degrees < 0) (360 - abs(degrees) % 360) else degrees % 360

        // All three outputs come from the one bitmap loaded here. The original is rotated and
        // saved last, so both crops apply the polygon to the unrotated image. A missing bitmap
        // throws instead of returning the page.
        pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.also { bitmap ->
            // 1. save Crop only
            ImageProcessor(bitmap).crop(polygon).rotate(rotation)?.let { rotateProcessor ->
                if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                    // For the unfiltered copy, the order is crop, rotate, then resize to the
                    // smaller limit, as in detectDocument.
                    rotateProcessor.resize(min(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height))
                }
                val cropImageProcessor = rotateProcessor.processedBitmap()
                cropImageProcessor.getOrNull()?.let {
                    pageFileStorage.setImageForId(it, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                    it.recycle()
                } ?: throw BitmapAccessException("Unable to save unfiltered document image")
            } ?: throw BitmapAccessException("Unable to crop and rotate")

            // 2. save Crop with Filters
            val tmpProcessor = ImageProcessor(bitmap)
            tmpProcessor.crop(polygon)

            // Filters run before rotation, and the rotation step is skipped at 0 degrees.
            page.parametricFilters.forEach { tmpProcessor.applyFilter(it) }
            if (rotation != 0)
                tmpProcessor.rotate(rotation)

            if (page.documentImageSizeLimit.height != Int.MAX_VALUE || page.documentImageSizeLimit.width != Int.MAX_VALUE) {
                tmpProcessor.resize(min(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height))
            }

            val cropImageProcessor = tmpProcessor.processedBitmap()
            cropImageProcessor.getOrNull()?.let {
                pageFileStorage.setImageForId(it, page.pageId, PageFileType.DOCUMENT)
                it.recycle()
            } ?: throw BitmapAccessException("Unable to save document image")

            // 3. save Rotated page
            rotateAndSaveImage(bitmap, rotation, page.pageId, PageFileType.ORIGINAL)
            bitmap.recycle()
            // Previews of the previous unfiltered image no longer match the new crop, so they are
            // removed.
            pageFileStorage.removeFilteredPreviewImages(page.pageId)

            // The caller's polygon, not page.polygon, is rotated by the same angle and stored on
            // the returned page.
            val rotatedPolygon = if (polygon.isNotEmpty()) PolygonHelper.rotatePolygon(polygon, rotation.toFloat()) else polygon
            return page.copy(polygon = rotatedPolygon)
        } ?: throw BitmapAccessException("Unable to crop and rotate")
    }

    /**
     * Shared by rotate and cropAndRotate. The caller keeps ownership of the input bitmap and
     * recycles it; the rotated copy is saved under pageFileType and recycled here. A rotation that
     * yields no bitmap throws BitmapAccessException.
     */
    fun rotateAndSaveImage(bitmap: Bitmap, rotation: Int, pageId: String, pageFileType: PageFileType) =
        ImageProcessor(bitmap).let { processor ->
            processor.rotate(rotation)
            processor.processedBitmap().getOrNull()?.let {
                pageFileStorage.setImageForId(it, pageId, pageFileType)
                it.recycle()
            } ?: throw BitmapAccessException("Unable to rotate")
        }
}
