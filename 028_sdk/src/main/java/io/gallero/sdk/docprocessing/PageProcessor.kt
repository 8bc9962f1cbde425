/*
 * Rebuilds a page's stored images (original, cropped document, unfiltered document and filtered
 * previews) from its files and settings, and returns an updated Page copy. Each public method
 * builds a file URI through PageFileStorage and loads the bitmap through the content resolver. It
 * runs a list of Operations through ImageProcessor, writes the results back with setImageForId,
 * then recycles the bitmaps it loaded or made. Filtering starts from the UNFILTERED_DOCUMENT file,
 * so detectDocument or cropAndRotate must have written it first, while cropping and rotation start
 * from ORIGINAL. Every method that changes geometry also clears the filtered previews, and the
 * methods report failures as IOException.
 */
package io.gallero.sdk.docprocessing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.provider.MediaStore
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.FilterOperation
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.Operation
import io.gallero.sdk.process.RotateOperation
import io.gallero.sdk.process.TuneOperation
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.File
import java.io.IOException
import kotlin.math.abs

class PageProcessor(
    private var context: Context,
    private val pageFileStorage: PageFileStorage,
    private val contourDetector: ContourDetector,
    private val imageProcessor: ImageProcessor,
) {

    /**
     * Swaps only the filter and keeps the page's current tunes and filter order.
     */
    fun applyFilter(page: Page, filter: ImageFilterType): Page {
        return applyFilterTunes(page, filter, page.tunes, page.filterOrder)
    }

    /**
     * Rebuilds DOCUMENT from the stored unfiltered document, so the crop is not redone and
     * ORIGINAL is never touched. The returned copy carries the new settings, but the caller must
     * persist it. It throws IOException when the unfiltered file is missing or processing yields
     * null.
     */
    fun applyFilterTunes(
        page: Page,
        filter: ImageFilterType,
        tunes: List<TuneOperation>,
        filterOrder: Int,
    ): Page {
        val unfilteredDocumentImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)

        // Treats the URI as a file URI; a null path throws NullPointerException instead of the
        // IOException below.
        val unfilteredDocumentImageFile = File(unfilteredDocumentImageURI.path!!)

        if (!unfilteredDocumentImageFile.exists()) {
            throw IOException("Unfiltered document image does not exists for this page.")
        }
        val unfilteredDocumentBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver, unfilteredDocumentImageURI
        )

        // A null result skips the let block and reaches the IOException at the end.
        imageProcessor.processBitmap(
            unfilteredDocumentBitmap,
            getOperationsForFilterAndTunes(filterOrder, filter, tunes)
        )?.let { filteredBitmap ->

            pageFileStorage.setImageForId(
                filteredBitmap, page.pageId, PageFileStorage.PageFileType.DOCUMENT
            )
            // The bitmaps are freed only after setImageForId has written the filtered image.
            filteredBitmap.recycle()
            unfilteredDocumentBitmap.recycle()

            // The filter, tunes and filterOrder that were passed in are set on the returned copy.
            return page.copy(filter = filter, tunes = tunes, filterOrder = filterOrder)
        }
        throw IOException("Unable to apply filter and tunes")
    }

    fun generateFilteredPreview(page: Page, filter: ImageFilterType): Bitmap {
        return generateFilteredPreview(page, filter, page.tunes, page.filterOrder)
    }

    /**
     * Runs the same pipeline as applyFilterTunes, but stores the result as the preview for this
     * filter and leaves DOCUMENT and the Page unchanged. The preview bitmap is returned and not
     * recycled here.
     */
    fun generateFilteredPreview(
        page: Page,
        filter: ImageFilterType,
        tunes: List<TuneOperation>,
        filterOrder: Int,
    ): Bitmap {
        val unfilteredDocumentImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)

        val unfilteredDocumentImageFile = File(unfilteredDocumentImageURI.path!!)

        if (!unfilteredDocumentImageFile.exists()) {
            throw IOException("Unfiltered document image does not exists for this page.")
        }

        val unfilteredDocumentBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver,
            unfilteredDocumentImageURI
        )

        imageProcessor.processBitmap(
            unfilteredDocumentBitmap,
            getOperationsForFilterAndTunes(filterOrder, filter, tunes)
        )?.let { filteredBitmap ->

            val generatedPreview = pageFileStorage.generateAndSetFilteredPreviewForId(
                filteredBitmap, page.pageId, filter
            )

            unfilteredDocumentBitmap.recycle()
            filteredBitmap.recycle()

            return generatedPreview
        }

        throw IOException("Unable to generate filtered preview")
    }

    /**
     * A null detection result returns the page unchanged after freeing the original. On success it
     * writes DOCUMENT (cropped, filtered, tuned and possibly scaled) and UNFILTERED_DOCUMENT,
     * clears previews, and returns a copy holding the polygon and result.
     */
    fun detectDocument(page: Page): Page {
        val originalImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL)

        val originalImageFile = File(originalImageURI.path!!)
        if (!originalImageFile.exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        val originalBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver, originalImageURI
        )

        contourDetector.detect(originalBitmap)?.let { detectionResult ->

            val polygon = contourDetector.polygonF ?: emptyList()

            val documentBitmapBeforeScaling = cropApplyFiltersTunesFromPage(
                imageProcessor,
                originalBitmap,
                polygon,
                page
            )

            // Scales only when both limits are set, because Int.MAX_VALUE marks a missing limit;
            // for example, width 2000 with height Int.MAX_VALUE leaves the bitmap at full size.
            val documentBitmap =
                if ((page.documentImageSizeLimit.height != Int.MAX_VALUE) && (page.documentImageSizeLimit.width != Int.MAX_VALUE) && (documentBitmapBeforeScaling != null)) {
                    BitmapUtils.scaleIfNeeded(
                        documentBitmapBeforeScaling,
                        page.documentImageSizeLimit.width,
                        page.documentImageSizeLimit.height
                    )
                } else {
                    documentBitmapBeforeScaling
                }

            // With filter NONE and no tunes the scaled document doubles as the unfiltered image.
            // Otherwise a crop-only, unscaled copy is made from the original.
            val unfilteredDocumentBitmap = documentBitmap?.let { bitmap ->

                return@let if (page.filter != ImageFilterType.NONE || page.tunes.isNotEmpty()) {
                    // This is a second pass over the original, and a null result here ends in
                    // "Unable to crop image".
                    imageProcessor.processBitmap(
                        originalBitmap, listOf(
                            CropOperation(polygon)
                        )
                    )
                } else {
                    bitmap
                }
            }

            // documentBitmap is null only when cropApplyFiltersTunesFromPage returned null.
            if (documentBitmap == null) {
                originalBitmap.recycle()
                throw IOException("Unable to scale image")
            }

            if (unfilteredDocumentBitmap != null) {

                // DOCUMENT is written before UNFILTERED_DOCUMENT, and the previews are cleared
                // afterwards because they were built from the old crop.
                pageFileStorage.setImageForId(
                    documentBitmap, page.pageId, PageFileStorage.PageFileType.DOCUMENT
                )

                pageFileStorage.setImageForId(
                    unfilteredDocumentBitmap,
                    page.pageId,
                    PageFileStorage.PageFileType.UNFILTERED_DOCUMENT
                )

                pageFileStorage.removeFilteredPreviewImages(page.pageId)

                originalBitmap.recycle()
                documentBitmap.recycle()
                unfilteredDocumentBitmap.recycle()
                // documentBitmapBeforeScaling can be the same object as documentBitmap when no
                // scaling took place.
                if (documentBitmapBeforeScaling != null) {
                    documentBitmapBeforeScaling.recycle()
                }

                return page.copy(
                    polygon = polygon, detectionResult = detectionResult
                )
            } else {
                originalBitmap.recycle()
                throw IOException("Unable to crop image")
            }
        }

        originalBitmap.recycle()
        return page

    }

    /**
     * Rotates ORIGINAL, plus DOCUMENT and UNFILTERED_DOCUMENT when they exist, all by one angle,
     * so the stored images stay aligned. It then drops the previews and rotates the polygon. times
     * counts quarter turns and is negated by calculateRotationDegree, so times = 1 gives 270.
     */
    fun rotate(page: Page, times: Int): Page {
        val originalImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL)
        val originalImageFile = File(originalImageURI.path!!)
        if (!originalImageFile.exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        // The angle is computed once and reused for every image and for the polygon.
        val rotationDegree = calculateRotationDegree(times)

        val originalBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver, originalImageURI
        )

        rotateAndSavePageImage(
            originalBitmap,
            rotationDegree,
            page.pageId,
            PageFileStorage.PageFileType.ORIGINAL,
            imageProcessor
        )

        originalBitmap.recycle()

        val documentImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT)
        // A missing derived image is skipped, so a page that was never detected can still be
        // rotated.
        if (File(documentImageURI.path!!).exists()) {

            val documentBitmap = MediaStore.Images.Media.getBitmap(
                context.contentResolver, documentImageURI
            )

            rotateAndSavePageImage(
                documentBitmap,
                rotationDegree,
                page.pageId,
                PageFileStorage.PageFileType.DOCUMENT,
                imageProcessor
            )

            documentBitmap.recycle()
        }

        val unfilteredDocumentImageURI = pageFileStorage.getImageURI(
            page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT
        )

        if (File(unfilteredDocumentImageURI.path!!).exists()) {

            val unfilteredDocumentBitmap = MediaStore.Images.Media.getBitmap(
                context.contentResolver, unfilteredDocumentImageURI
            )

            rotateAndSavePageImage(
                unfilteredDocumentBitmap,
                rotationDegree,
                page.pageId,
                PageFileStorage.PageFileType.UNFILTERED_DOCUMENT,
                imageProcessor
            )

            unfilteredDocumentBitmap.recycle()
        }

        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        // An empty polygon stays empty. Otherwise the polygon is turned with the images so it
        // keeps matching the rotated ORIGINAL.
        var rotatedPolygon = page.polygon
        if (rotatedPolygon.isNotEmpty()) {
            rotatedPolygon = PolygonHelper.rotatePolygon(
                page.polygon, rotationDegree
            )
        }

        return page.copy(polygon = rotatedPolygon)
    }

    /**
     * Applies a new crop polygon and a rotation in one call. Both derived images are built from
     * the unrotated original, in the polygon's coordinates. Only after that is ORIGINAL
     * overwritten with its rotated version; rotating it first would make the polygon point at the
     * wrong area.
     */
    fun cropAndRotate(page: Page, times: Int, polygon: List<PointF>): Page {
        val pageId = page.pageId
        val originalImageURI =
            pageFileStorage.getImageURI(pageId, PageFileStorage.PageFileType.ORIGINAL)
        val originalImageFile = File(originalImageURI.path!!)
        if (!originalImageFile.exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        val rotationDegree = calculateRotationDegree(times)

        val originalBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver, originalImageURI
        )

        imageProcessor.processBitmap(
            originalBitmap,
            listOf(CropOperation(polygon), RotateOperation(rotationDegree))
        )?.let { bitmap ->

            val unfilteredDocumentBitmap = scaleBitmapIfNeeded(bitmap, page.documentImageSizeLimit)

            pageFileStorage.setImageForId(
                unfilteredDocumentBitmap, pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT
            )
            unfilteredDocumentBitmap.recycle()
            bitmap.recycle()

            // The crop comes first, then the tunes and filter, then the rotation last.
            cropApplyFiltersTunesFromPage(
                imageProcessor, originalBitmap, polygon, page, rotationDegree
            )?.let { filteredBitmap ->

                val documentBitmap = scaleBitmapIfNeeded(filteredBitmap, page.documentImageSizeLimit)

                pageFileStorage.setImageForId(
                    documentBitmap, pageId, PageFileStorage.PageFileType.DOCUMENT
                )
                documentBitmap.recycle()
                filteredBitmap.recycle()


                // ORIGINAL is rotated last, after both derived images have been written.
                rotateAndSavePageImage(
                    originalBitmap,
                    rotationDegree,
                    pageId,
                    PageFileStorage.PageFileType.ORIGINAL,
                    imageProcessor
                )

                originalBitmap.recycle()
                pageFileStorage.removeFilteredPreviewImages(pageId)
                // The returned polygon is rotated into the coordinates of the new ORIGINAL, so a
                // later crop can use it directly.
                return page.copy(polygon = if (polygon.isNotEmpty()) {
                    PolygonHelper.rotatePolygon(
                        polygon, rotationDegree
                    )
                } else {
                    polygon
                })
            }

            // The unfiltered image has already been saved when this is thrown.
            throw IOException("Unable to filter")
        }
        throw IOException("Unable to crop and rotate")
    }


    /**
     * Crops the bitmap and applies the page's filter and tunes to it.
     *
     * @param processor An implementation of [ImageProcessor].
     * @param originalBitmap The bitmap to be processed.
     * @param polygon The polygon points to use for cropping the original bitmap.
     * @param page The page whose filter, filter order and tunes are applied.
     * @param degrees Optional rotation to perform. Defaults to 0.
     *
     * @return The processed bitmap after applying the filter/filters and rotation, or null if
     * the operation fails.
     */
    private fun cropApplyFiltersTunesFromPage(
        processor: ImageProcessor,
        originalBitmap: Bitmap,
        polygon: List<PointF>,
        page: Page,
        degrees: Int = 0,
    ): Bitmap? {
        // The crop goes first so that tunes and the filter act only on the document area. The
        // rotation goes last and is added only for a non-zero angle.
        val list = mutableListOf<Operation>(CropOperation(polygon))
        list.addAll(getOperationsForFilterAndTunes(page.filterOrder, page.filter, page.tunes))
        if (degrees != 0) {
            list.add(RotateOperation(degrees))
        }
        return processor.processBitmap(originalBitmap, list)
    }

    /**
     * Constructs a list of operations (tunes and filter) for the [ImageProcessor], placing
     * the filter at the position specified by [filterOrder].
     *
     * @param filterOrder Number of tunes applied before the filter.
     * @param filter Image filter type.
     * @param tunes The list of [TuneOperation] to include before or after the filter, depending on the [filterOrder].
     * @return A list of [Operation] instances in the correct order.
     */
    private fun getOperationsForFilterAndTunes(
        filterOrder: Int = 0,
        filter: ImageFilterType = ImageFilterType.NONE,
        tunes: List<TuneOperation> = emptyList(),
    ): List<Operation> {
        // The first filterOrder tunes go before the filter and the rest after. For example, tunes
        // [a, b, c] with filterOrder 1 give a, filter, b, c, and filterOrder 0 puts the filter
        // first. A FilterOperation is always added, even for NONE. filterOrder above tunes.size
        // makes takeLast's count negative, and takeLast then throws IllegalArgumentException.
        return ArrayList<Operation>().apply {
            addAll(tunes.take(n = filterOrder))
            add(FilterOperation(filter))
            addAll(tunes.takeLast(n = tunes.size - filterOrder))
        }
    }

    private fun calculateRotationDegree(times: Int): Int {
        // Negates the turn count and folds it into a degree value. For example, times 1 gives -90,
        // then 360 - 90 = 270; times -1 gives 90; times 0 gives 0; times 4 gives -360, then 360 -
        // 0 = 360.
        val rotationDegree = -1 * times * 90
        return if (rotationDegree < 0) 360 - abs(rotationDegree) % 360 else rotationDegree % 360
    }

    private fun rotateAndSavePageImage(
        bitmap: Bitmap,
        rotationDegree: Int,
        pageId: String,
        pageType: PageFileStorage.PageFileType,
        imageProcessor: ImageProcessor,
    ) {
        // Overwrites the given file type with the rotated bitmap and throws IOException when the
        // processor returns null. The input bitmap is left for the caller to recycle.
        imageProcessor.processBitmap(
            bitmap, listOf(
                RotateOperation(rotationDegree)
            )
        )?.let { rotatedBitmap ->
            pageFileStorage.setImageForId(rotatedBitmap, pageId, pageType)
            rotatedBitmap.recycle()
        }
            ?: throw IOException("Unable to rotate")
    }

    private fun scaleBitmapIfNeeded(bitmap: Bitmap, imageSizeLimit: Page.Size): Bitmap {
        // Uses the same rule as detectDocument: either dimension at Int.MAX_VALUE means no limit,
        // and the input bitmap itself is then returned.
        return if ((imageSizeLimit.height != Int.MAX_VALUE) && (imageSizeLimit.width != Int.MAX_VALUE)) {
            BitmapUtils.scaleIfNeeded(bitmap, imageSizeLimit.width, imageSizeLimit.height)
        } else {
            bitmap
        }
    }

}
