/*
 * Edits the stored images of a legacy page. Each public method looks up the page's image files
 * through PageFileStorage by page id and file type, rebuilds them with ImageProcessor, writes the
 * results back and returns a copy of the Page with the new polygon, status or filters. ORIGINAL is
 * the source for detection, cropping and rotation, UNFILTERED_DOCUMENT is the cropped source for
 * filtering, and DOCUMENT holds the cropped and filtered result. Detection, rotation and cropping
 * also drop the page's filtered previews, and intermediate bitmaps are recycled once they are
 * written.
 */
package io.gallero.sdk.docprocessing.legacy

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.core.net.toFile
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import java.io.File
import kotlin.math.abs

/**
 * Holds its three collaborators as public properties. The constructor is internal and the class is
 * open, which lets DraftPageProcessor reuse it with a different storage.
 */
@Deprecated("Use new Document API instead.")
open class PageProcessor internal constructor(
        val fileIOProcessor: FileIOProcessor,
        val pageFileStorage: PageFileStorage,
        val documentScanner: DocumentScanner
) {

    /**
     * Wraps the single filter in a one-element list, with the same effects and exceptions as the
     * list version.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page {
        return applyFilter(page, listOf(parametricFilter))
    }

    /**
     * Rebuilds DOCUMENT from UNFILTERED_DOCUMENT with the filters applied in list order, so the
     * result replaces earlier filtering instead of stacking on it. The returned page records
     * exactly this list in parametricFilters. An empty list returns the page untouched without
     * reading or writing files. Throws FileAccessException when the unfiltered file is missing and
     * BitmapAccessException when it cannot be read or processed.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun applyFilter(page: Page, parametricFilters: List<ParametricFilter>): Page {

        if (parametricFilters.isEmpty()) return page

        val unfilteredDocumentImageUri =
                pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)

        if (!File(unfilteredDocumentImageUri.path).exists()) {

            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }

        // Encrypted images have to be decrypted into memory first
        val processor = if (fileIOProcessor.useEncryption) {
            // With encryption on, the file is decrypted into memory and the processor is built
            // from those bytes. A null read falls through to the BitmapAccessException at the end.
            fileIOProcessor.read(unfilteredDocumentImageUri.toFile())?.let { ImageProcessor(it) }
        } else {
            // Without encryption, the processor decodes straight from the file path.
            unfilteredDocumentImageUri.path?.let { ImageProcessor(it) }
        }

        processor
                ?.let { imageProcessor ->
                    parametricFilters.forEach { parametricFilter ->
                        val isLegacyDefaultFilter = parametricFilter is LegacyFilter && parametricFilter.filterType == ImageFilterType.NONE.code

                        if (isLegacyDefaultFilter) {
                            // applying "NONE" => means resetting to the original unfiltered image
                        } else {
                            imageProcessor.applyFilter(parametricFilter)
                        }
                    }

                    imageProcessor.processedBitmap()
                }?.let { croppedBitmap ->
                    pageFileStorage.setImageForId(croppedBitmap, page.pageId, PageFileType.DOCUMENT)

                    // The bitmap is recycled right after it is written, so it must not be used
                    // past this point.
                    croppedBitmap.recycle()

                    // This return leaves the function. Reaching the throw below means the
                    // processor or its bitmap was null.
                    return page.copy(parametricFilters = parametricFilters)
                }
        throw BitmapAccessException("Unable to apply filter")
    }

    /**
     * Renders one filter over UNFILTERED_DOCUMENT and passes the bitmap, page id and filter to
     * generateAndSetFilteredPreviewForId. It returns that call's result. Unlike applyFilter, it
     * leaves DOCUMENT and the page unchanged. The existence check and exceptions are the same as
     * in applyFilter.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun generateFilteredPreview(page: Page, parametricFilter: ParametricFilter): Bitmap {
        val unfilteredDocumentImageUri =
                pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)

        if (!File(unfilteredDocumentImageUri.path).exists()) {

            throw FileAccessException("Unfiltered document image does not exists for this page.")
        }

        // Encrypted images have to be decrypted into memory first
        val processor = if (fileIOProcessor.useEncryption) {
            fileIOProcessor.read(unfilteredDocumentImageUri.toFile())?.let { ImageProcessor(it) }
        } else {
            unfilteredDocumentImageUri.path?.let { ImageProcessor(it) }
        }

        processor
                ?.let { imageProcessor ->
                    imageProcessor.applyFilter(parametricFilter)

                    imageProcessor.processedBitmap()
                }?.let { filteredBitmap ->

                    return pageFileStorage.let {
                            it.generateAndSetFilteredPreviewForId(filteredBitmap, page.pageId, parametricFilter)
                        }.also {
                            // The filtered bitmap is recycled once storage returns, so only
                            // storage's result leaves the method.
                            filteredBitmap.recycle()
                        }
                }
        throw BitmapAccessException("Unable to generate filtered preview")
    }

    /**
     * Runs the scanner on ORIGINAL. When the scanner finds a result, caches a cropped and filtered
     * DOCUMENT plus a cropped UNFILTERED_DOCUMENT and returns the page with the scanner's
     * normalized polygon and status. If the original cannot be decoded or the scanner returns
     * null, the page comes back unchanged and no file is written. A missing original file throws
     * FileAccessException.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun detectDocument(page: Page): Page {
        val originalImageUri =
                pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)

        if (!File(originalImageUri.path).exists()) {

            throw FileAccessException("Original image does not exists for this page.")
        }

        val originalBitmap = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)
                ?: return page

        val result = documentScanner.scanFromBitmap(originalBitmap)
                ?: return page

        // Cache cropped and filtered document image
        val pointsNormalized = result.pointsNormalized

        val imageProcessor = prepareProcessor(originalBitmap, pointsNormalized, page)

        // Either side below Int.MAX_VALUE counts as a limit, and resize gets the smaller side, so
        // a 2000 by 1500 limit resizes with 1500. This is the same check applySizeLimit makes.
        if ((page.documentImageSizeLimit.height != Integer.MAX_VALUE) || (page.documentImageSizeLimit.width != Integer.MAX_VALUE)) {
            imageProcessor.resize(minOf(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height))
        }

        val croppedBitmap = imageProcessor.processedBitmap()
                ?: throw BitmapAccessException("Unable to crop image")

        // cache original and unfiltered document images
        val originalClone =
                if (page.filter == ImageFilterType.NONE && page.parametricFilters.isEmpty()) {
                    // Optimize cropping and resizing (avoid redundant IO and decoding/encoding)
                    croppedBitmap
                } else {
                    // When any filter is set, the crop is redone from the original without filters
                    // and with the same size limit. UNFILTERED_DOCUMENT then has DOCUMENT's
                    // geometry but none of its filtering.
                    ImageProcessor(originalBitmap)
                            .crop(pointsNormalized)
                            .let { unfilteredProcessor ->
                                if ((page.documentImageSizeLimit.height != Integer.MAX_VALUE) || (page.documentImageSizeLimit.width != Integer.MAX_VALUE)) {
                                    unfilteredProcessor.resize(minOf(page.documentImageSizeLimit.width, page.documentImageSizeLimit.height))
                                }

                                unfilteredProcessor.processedBitmap()
                            }
                }

        if (originalClone == null) throw BitmapAccessException("Unable to crop image")

        // Both cropped images are overwritten together, so later filtering starts from the same
        // crop the scanner chose.
        pageFileStorage.setImageForId(croppedBitmap, page.pageId, PageFileType.DOCUMENT)
        pageFileStorage.setImageForId(originalClone, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        // Previews built from the previous unfiltered image are removed because they no longer
        // match it.
        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        originalBitmap.recycle()
        croppedBitmap.recycle()
        originalClone.recycle()

        // Only polygon and status change. The page's filters and every other field are kept.
        return page.copy(polygon = pointsNormalized, status = result.status)
    }

    /**
     * Turns the page by times quarter turns. ORIGINAL is rotated and saved when it decodes, and
     * DOCUMENT and UNFILTERED_DOCUMENT are rotated only when their files exist. Previews are then
     * dropped. If ORIGINAL's file exists but cannot be decoded, it is skipped without an error.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun rotate(page: Page, times: Int): Page {
        val originalImageUri =
            pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)

        if (!File(originalImageUri.path).exists()) {

            throw FileAccessException("Original image does not exists for this page.")
        }

        // For example, times = 1 yields 270 from rotationDegrees.
        val rotationDegree = rotationDegrees(times)

        pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.also { bitmap ->
            rotateAndSave(bitmap, rotationDegree, page.pageId, PageFileType.ORIGINAL)
            bitmap.recycle()
        }

        val documentImageUri =
            pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT)

        if (File(documentImageUri.path).exists()) {
            pageFileStorage.getImage(page.pageId, PageFileType.DOCUMENT)?.also { bitmap ->
                rotateAndSave(bitmap, rotationDegree, page.pageId, PageFileType.DOCUMENT)
                bitmap.recycle()
            }
        }

        val unfilteredDocumentImageUri =
            pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)

        if (File(unfilteredDocumentImageUri.path).exists()) {
            pageFileStorage.getImage(page.pageId, PageFileType.UNFILTERED_DOCUMENT)?.also { bitmap ->
                rotateAndSave(bitmap, rotationDegree, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
                bitmap.recycle()
            }
        }

        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        // An empty polygon is kept as is. Otherwise PolygonHelper turns it by the same angle used
        // for the images.
        val rotatedPolygon =
            if (page.polygon.isEmpty()) page.polygon
            else PolygonHelper.rotatePolygon(page.polygon, rotationDegree)

        return page.copy(polygon = rotatedPolygon)
    }

    /**
     * Crops ORIGINAL with the caller's polygon and rotates by times quarter turns. It writes
     * UNFILTERED_DOCUMENT, a DOCUMENT with the page's filters reapplied, and the rotated ORIGINAL,
     * then drops previews. The returned page carries the given polygon rotated, not page.polygon.
     * Unlike rotate, an ORIGINAL that cannot be decoded throws BitmapAccessException.
     */
    @Throws(FileAccessException::class, BitmapAccessException::class)
    fun cropAndRotate(page: Page, times: Int, polygon: List<PointF>): Page {

        val pageId = page.pageId

        val originalImageUri =
                pageFileStorage.getImageURI(pageId, PageFileType.ORIGINAL)

        if (!File(originalImageUri.path).exists()) {

            throw FileAccessException("Original image does not exists for this page.")
        }

        val rotationDegree = rotationDegrees(times)

        val originalBitmap = pageFileStorage.getImage(pageId, PageFileType.ORIGINAL)
                ?: throw BitmapAccessException("Unable to crop and rotate")

        // Cropping comes before rotation because the polygon is applied to the unrotated original
        // bitmap.
        ImageProcessor(originalBitmap)
                .crop(polygon)
                .rotate(rotationDegree)
                .let { imageProcessor ->
                    applySizeLimit(imageProcessor, page.documentImageSizeLimit)
                    imageProcessor.processedBitmap()
                }?.let { unfilteredDocumentBitmap ->
                    pageFileStorage.setImageForId(unfilteredDocumentBitmap, pageId, PageFileType.UNFILTERED_DOCUMENT)

                    unfilteredDocumentBitmap.recycle()
                } ?: throw BitmapAccessException("Unable to save unfiltered document image")

        (prepareProcessor(originalBitmap, polygon, page, rotationDegree)
                ?: throw BitmapAccessException("Unable to filter"))
                .let { imageProcessor ->
                    applySizeLimit(imageProcessor, page.documentImageSizeLimit)
                    // The filtered document gets the same size limit as the unfiltered one,
                    // applied after filtering and rotation.
                    imageProcessor.processedBitmap()
                }?.let { documentBitmap ->
                    pageFileStorage.setImageForId(documentBitmap, pageId, PageFileType.DOCUMENT)

                    documentBitmap.recycle()
                } ?: throw BitmapAccessException("Unable to save document image")

        // The original is rotated from the same in-memory bitmap both crops used, and it is
        // recycled only after all three steps have read it.
        rotateAndSave(originalBitmap, rotationDegree, pageId, PageFileType.ORIGINAL)
        originalBitmap.recycle()

        pageFileStorage.removeFilteredPreviewImages(pageId)

        // The given polygon is rotated by the angle used for ORIGINAL, so the page stores it
        // against the rotated image.
        val rotatedPolygon =
                if (polygon.isEmpty()) polygon
                else PolygonHelper.rotatePolygon(polygon, rotationDegree)

        return page.copy(polygon = rotatedPolygon)
    }

    /**
     * Crops the bitmap to the polygon, applies the page's filters and then rotates when
     * rotationDegree is non-zero, so filtering always happens before rotation. With no parametric
     * filters, the page's legacy filter code is applied instead, so even a NONE page gets a
     * LegacyFilter call. Callers read the result with processedBitmap and may resize first.
     */
    private fun prepareProcessor(originalBitmap: Bitmap, polygon: List<PointF>, page: Page, rotationDegree: Int = 0): ImageProcessor {
        return ImageProcessor(originalBitmap)
                .crop(polygon)
                .let { imageProcessor ->
                    if (page.parametricFilters.isEmpty()) {
                        // apply legacy filters
                        imageProcessor.applyFilter(LegacyFilter(filterType = page.filter.code))
                    } else {
                        page.parametricFilters.forEach { parametricFilter ->
                            imageProcessor.applyFilter(parametricFilter)
                        }
                    }
                    imageProcessor
                }.let { imageProcessor ->
                    if (rotationDegree != 0) {
                        imageProcessor.rotate(rotationDegree)
                    }
                    imageProcessor
                }
    }

    /**
     * Resizes only when at least one side has a limit, and passes the smaller limit. For example,
     * a 1000 by Int.MAX_VALUE limit passes 1000.
     */
    private fun applySizeLimit(imageProcessor: ImageProcessor, imageSizeLimit: Page.Size) {
        if ((imageSizeLimit.height != Integer.MAX_VALUE) || (imageSizeLimit.width != Integer.MAX_VALUE)) {
            imageProcessor.resize(minOf(imageSizeLimit.width, imageSizeLimit.height))
        }
    }

    /**
     * Turns quarter turns into a non-negative angle, negating the count. For example, times = 1
     * gives -90, which becomes 360 - 90 = 270; times = -1 gives 90; and times = 2 gives 180.
     */
    private fun rotationDegrees(times: Int): Int {
        var rotationDegree = times * -90
        if (rotationDegree < 0)
            rotationDegree = 360 - abs(rotationDegree) % 360
        else
            rotationDegree %= 360
        return rotationDegree
    }

    /**
     * Rotates the bitmap, overwrites the page's stored image of the given type with the result and
     * recycles the rotated copy. The input bitmap is not recycled here. Throws
     * BitmapAccessException when rotation produces no bitmap.
     */
    private fun rotateAndSave(
        bitmap: Bitmap,
        rotationDegree: Int,
        pageId: String,
        pageType: PageFileType) {

        ImageProcessor(bitmap)
            .rotate(rotationDegree)
            .processedBitmap()
            ?.also { rotatedBitmap ->
                pageFileStorage.setImageForId(rotatedBitmap, pageId, pageType)
                rotatedBitmap.recycle()
            } ?: throw BitmapAccessException("Unable to rotate")
    }
}
