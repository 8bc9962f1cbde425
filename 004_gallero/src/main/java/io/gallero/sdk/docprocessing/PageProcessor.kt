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

/** Represent the page processing object. It's providing different page manipulation. */
class PageProcessor(
    private var context: Context,
    private val pageFileStorage: PageFileStorage,
    private val contourDetector: ContourDetector,
    private val imageProcessor: ImageProcessor
) {
    /**
     * Apply a filter and some tune to the unfiltered document image of the page.
     * Updates the stored document image of the page.
     * @param page The page to apply the new filter on.
     * @param filter The filter type to apply on the page.
     * @return The new page object with updated filter
     */
    @Throws(IOException::class)
    fun applyFilter(page: Page, filter: ImageFilterType): Page {
        // Uses the page's own tunes and filterOrder.
        return applyFilterTunes(page, filter, page.tunes, page.filterOrder)
    }

    /**
     * Apply a filter and some tune to the unfiltered document image of the page.
     * Updates the stored document image of the page.
     * @param page The page to apply the new filter on.
     * @param filter The filter type to apply on the page.
     * @param tunes List of tune operations to apply on the page.
     * @param filterOrder The order position of the filter in the operation list.
     * @return The new page object with updated filter
     */
    @Throws(IOException::class)
    fun applyFilterTunes(
        page: Page,
        filter: ImageFilterType,
        tunes: List<TuneOperation>,
        filterOrder: Int
    ): Page {
        // Filtering always starts from the unfiltered image, so repeated calls replace the filter
        // instead of stacking it.
        val unfilteredDocumentImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)
        // Fails early with IOException instead of a decode error. path!! throws
        // NullPointerException if the URI has no path.
        if (!File(unfilteredDocumentImageURI.path!!).exists()) {
            throw IOException("Unfiltered document image does not exists for this page.")
        }

        val unfilteredDocumentBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver,
            unfilteredDocumentImageURI
        )
        val filteredDocument = imageProcessor.process(
            unfilteredDocumentBitmap,
            getOperationsForFilterAndTunes(filterOrder, filter, tunes)
        )
        filteredDocument?.also {
            pageFileStorage.setImageForId(it, page.pageId, PageFileStorage.PageFileType.DOCUMENT)
            unfilteredDocumentBitmap.recycle()
            it.recycle()
            // Only filter is changed on the returned page. The tunes and filterOrder passed in are
            // not stored in it.
            return page.copy(filter = filter)
        } ?: throw IOException("Unable to apply filter and tunes")
    }

    /**
     * Creates a preview bitmap of the document with the applied filter and a set tunes.
     * Stores that filtered preview into the page entry.
     * @param page The page to generate a filtered preview bitmap with a given filter on.
     * @param filter to apply on the page.
     * @return A new generated bitmap object with the applied filter and tunes.
     */
    @Throws(IOException::class)
    fun generateFilteredPreview(page: Page, filter: ImageFilterType): Bitmap {
        // Uses the page's own tunes and filterOrder.
        return generateFilteredPreview(page, filter, page.tunes, page.filterOrder)
    }

    /**
     * Creates a preview bitmap of the document with the applied filter and a set tunes.
     * Stores that filtered preview into the page entry.
     * @param page The page to generate a filtered preview bitmap with a given filter and tunes on.
     * @param filter The filter type to apply on the page.
     * @param tunes List of tune operations to apply on the page.
     * @param filterOrder The order position of the filter in the operation tunes list.
     * @return A new generated bitmap object with the applied filter and tunes.
     */
    @Throws(IOException::class)
    fun generateFilteredPreview(
        page: Page,
        filter: ImageFilterType,
        tunes: List<TuneOperation>,
        filterOrder: Int
    ): Bitmap {
        val unfilteredDocumentImageURI =
            pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)
        if (!File(unfilteredDocumentImageURI.path!!).exists()) {
            throw IOException("Unfiltered document image does not exists for this page.")
        }

        val unfilteredDocumentBitmap = MediaStore.Images.Media.getBitmap(
            context.contentResolver,
            unfilteredDocumentImageURI
        )

        val filteredPreview = imageProcessor.process(
            unfilteredDocumentBitmap,
            getOperationsForFilterAndTunes(filterOrder, filter, tunes)
        )

        filteredPreview?.also {
            // Only the preview is stored. The DOCUMENT image of the page stays unchanged.
            val generatedFilteredPreview = pageFileStorage.generateAndSetFilteredPreviewForId(it, page.pageId, filter)

            unfilteredDocumentBitmap.recycle()
            it.recycle()

            return generatedFilteredPreview
        } ?: throw IOException("Unable to generate filtered preview")
    }

    /**
     * Runs document detection on the original image of the page.
     * If page has a filter applied the filter will get applied on the detected document bitmap.
     * Stores the document image and the unfiltered image.
     * @param page The page to run detection on.
     * @return An updated new page object with the detected polygon, or the given page if nothing was detected.
     */
    @Throws(IOException::class)
    fun detectDocument(page: Page): Page {
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL)
        // The original image is required. Document images are derived from it.
        if (!File(originalImageURI.path!!).exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        val originalBitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, originalImageURI)

        // When nothing is detected, the page is returned unchanged and no stored image is touched.
        val detectionResult = contourDetector.detect(originalBitmap) ?: run {
            originalBitmap.recycle()
            return page
        }

        // contourDetector.polygonF is read after detect() ran on this bitmap, so detect() must
        // come first.
        val documentBitmapBeforeScaling =
            cropApplyFiltersTunesFromPage(imageProcessor, originalBitmap, contourDetector.polygonF, page)

        val documentBitmap =
            if (page.documentImageSizeLimit.height == Int.MAX_VALUE || page.documentImageSizeLimit.width == Int.MAX_VALUE) {
                // Do not scale the document image
                documentBitmapBeforeScaling
            } else {
                // Use the provided document image size from the page model
                BitmapUtils.scaleIfNeeded(
                    documentBitmapBeforeScaling,
                    page.documentImageSizeLimit.width,
                    page.documentImageSizeLimit.height
                )
            }

        documentBitmap?.also {
            // With a filter set, a separate unfiltered crop is made from the original. Without
            // one, the same bitmap is stored as both DOCUMENT and UNFILTERED_DOCUMENT.
            val documentUnfilteredBitmap =
                if (page.filter != ImageFilterType.NONE) {
                    imageProcessor.process(
                        originalBitmap,
                        listOf<Operation>(CropOperation(contourDetector.polygonF))
                    )
                } else {
                    it
                }
            documentUnfilteredBitmap?.also { unfBitmap ->
                pageFileStorage.setImageForId(it, page.pageId, PageFileStorage.PageFileType.DOCUMENT)
                pageFileStorage.setImageForId(unfBitmap, page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)
                // Stored previews were made from the old crop, so they are discarded.
                pageFileStorage.removeFilteredPreviewImages(page.pageId)

                originalBitmap.recycle()
                it.recycle()
                unfBitmap.recycle()
                // This may be the same bitmap as documentBitmap when no scaling happened.
                // Recycling an already recycled bitmap has no effect.
                documentBitmapBeforeScaling?.recycle()

                return page.copy(polygon = contourDetector.polygonF, detectionResult = detectionResult)
            } ?: throw IOException("Unable to crop image")
        } ?: throw IOException("Unable to scale image")
    }

    /**
     * Rotates a page images and its polygons.
     * @param page Input page to rotate.
     * @param times Number of times to rotates the images in 90 degree steps.
     * @return A new page object with rotated images and updated polygon.
     */
    @Throws(IOException::class)
    fun rotate(page: Page, times: Int): Page {
        val originalImageURI = pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL)
        // The original image is required. The document images are rotated only if they exist.
        if (!File(originalImageURI.path!!).exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        val rotationDegree = calculateRotationDegree(times)

        val originalBitmap =
            MediaStore.Images.Media.getBitmap(context.contentResolver, originalImageURI)

        rotateAndSavePageImage(
            originalBitmap,
            rotationDegree,
            page.pageId,
            PageFileStorage.PageFileType.ORIGINAL,
            imageProcessor
        )
        originalBitmap.recycle()


        val documentImageURI = pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT)
        // A page may have no document image yet, in which case this step is skipped.
        if (File(documentImageURI.path!!).exists()) {
            val documentBitmap =
                MediaStore.Images.Media.getBitmap(context.contentResolver, documentImageURI)

            rotateAndSavePageImage(
                documentBitmap,
                rotationDegree,
                page.pageId,
                PageFileStorage.PageFileType.DOCUMENT,
                imageProcessor
            )
            documentBitmap.recycle()
        }

        val unfilteredDocumentImageURI = pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)
        // The unfiltered image may be missing, in which case this step is skipped.
        if (File(unfilteredDocumentImageURI.path!!).exists()) {
            val unfilteredDocumentBitmap =
                MediaStore.Images.Media.getBitmap(context.contentResolver, unfilteredDocumentImageURI)

            rotateAndSavePageImage(
                unfilteredDocumentBitmap,
                rotationDegree,
                page.pageId,
                PageFileStorage.PageFileType.UNFILTERED_DOCUMENT,
                imageProcessor
            )
            unfilteredDocumentBitmap.recycle()
        }
        // Stored previews no longer match the rotated images, so they are discarded.
        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        var rotatedPolygon = page.polygon
        // An empty polygon means no crop area is set, so it is kept as is.
        if (page.polygon.isNotEmpty()) {
            rotatedPolygon = PolygonHelper.rotatePolygon(page.polygon, rotationDegree)
        }

        return page.copy(polygon = rotatedPolygon)
    }

    /**
     * Crops the given page based on a polygon and rotate the cropped image based on a rotation times value.
     * @param page The page to crop and rotate.
     * @param times Number of times to rotate the page in 90 degree steps.
     * @param polygon Polygon to crop the images of the page with.
     * @return A new page object with cropped and rotated images. Also updating the page polygon.
     */
    @Throws(IOException::class)
    fun cropAndRotate(page: Page, times: Int, polygon: List<PointF>): Page {
        val pageId = page.pageId
        val originalImageURI = pageFileStorage.getImageURI(pageId, PageFileStorage.PageFileType.ORIGINAL)
        if (!File(originalImageURI.path!!).exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        val rotationDegree = calculateRotationDegree(times)

        val originalBitmap =
            MediaStore.Images.Media.getBitmap(context.contentResolver, originalImageURI)

        // Only crop and rotate are applied here, with no filter or tunes, so this is the base that
        // later filter changes are applied to.
        val unfilteredCroppedBitmap = imageProcessor.process(
            originalBitmap,
            listOf(CropOperation(polygon), RotateOperation(rotationDegree))
        )

        unfilteredCroppedBitmap?.also {
            val unfilteredBitmap =
                scaleBitmapIfNeeded(it, page.documentImageSizeLimit)

            pageFileStorage.setImageForId(unfilteredBitmap, pageId, PageFileStorage.PageFileType.UNFILTERED_DOCUMENT)
            unfilteredBitmap.recycle()
        } ?: throw IOException("Unable to crop and rotate")

        // If this step fails, UNFILTERED_DOCUMENT has already been replaced while DOCUMENT and
        // ORIGINAL keep their old content.
        val filteredCroppedBitmap = cropApplyFiltersTunesFromPage(imageProcessor, originalBitmap, polygon, page, rotationDegree)

        filteredCroppedBitmap?.also {
            val filteredBitmap =
                scaleBitmapIfNeeded(it, page.documentImageSizeLimit)

            pageFileStorage.setImageForId(filteredBitmap, pageId, PageFileStorage.PageFileType.DOCUMENT)

            filteredBitmap.recycle()

            // The original is rotated only after both crops, because the polygon is in the
            // coordinates of the unrotated original. originalBitmap must stay unrecycled until
            // here.
            rotateAndSavePageImage(originalBitmap, rotationDegree, pageId, PageFileStorage.PageFileType.ORIGINAL, imageProcessor)
            originalBitmap.recycle()

            // Previews were made from the previous crop, so they are removed.
            pageFileStorage.removeFilteredPreviewImages(pageId)
        } ?: throw IOException("Unable to filter")

        var newPolygon = polygon
        // An empty polygon is returned unchanged.
        if (newPolygon.isNotEmpty()) {
            newPolygon = PolygonHelper.rotatePolygon(polygon, rotationDegree)
        }

        return page.copy(polygon = newPolygon)
    }

    /**
     * Operation order is crop, then the page's tunes and filter, then an optional rotation. The
     * filter therefore runs on the cropped area only.
     */
    private fun cropApplyFiltersTunesFromPage(
        processor: ImageProcessor,
        originalBitmap: Bitmap,
        polygon: List<PointF>,
        page: Page,
        degrees: Int = 0
    ): Bitmap? {
        val operations: MutableList<Operation> = mutableListOf(CropOperation(polygon))
        operations.addAll(
            getOperationsForFilterAndTunes(
                filterType = page.filter,
                tunes = page.tunes,
                filterOrder = page.filterOrder
            )
        )
        if (degrees != 0) {
            operations.add(RotateOperation(degrees))
        }
        return processor.process(originalBitmap, operations)
    }

    /**
     * Builds tunes[0 until filterOrder], then the filter, then the remaining tunes. For example,
     * tunes [a, b, c] with filterOrder 1 give [a, filter, b, c]. filterOrder must lie in
     * 0..tunes.size, because take and takeLast throw IllegalArgumentException on a negative count.
     */
    private fun getOperationsForFilterAndTunes(filterOrder: Int = 0, filterType: ImageFilterType = ImageFilterType.NONE, tunes: List<TuneOperation> = listOf()): List<Operation> {
        val operations = arrayListOf<Operation>()

        operations.addAll(tunes.take(filterOrder))
        operations.add(FilterOperation(filterType))
        operations.addAll(tunes.takeLast(tunes.size - filterOrder))

        return operations
    }

    /**
     * The rotation direction is inverted and wrapped: times = 1 gives -90, returned as 270; times
     * = -1 gives 90; times = 5 gives -450, returned as 360 - 90 = 270.
     */
    private fun calculateRotationDegree(times: Int): Int {
        val rotationDegree = times * -1 * 90
        return if (rotationDegree < 0) {
            360 - abs(rotationDegree) % 360
        } else rotationDegree % 360
    }

    /**
     * Stores the rotated copy under the same page file type. The caller still owns and recycles
     * the input bitmap.
     */
    private fun rotateAndSavePageImage(bitmap: Bitmap, rotationDegree: Int, pageId: String, pageType: PageFileStorage.PageFileType, imageProcessor: ImageProcessor) {
        val rotatedBitmap = imageProcessor.process(
            bitmap,
            listOf(RotateOperation(rotationDegree))
        ) ?: throw IOException("Unable to rotate")

        pageFileStorage.setImageForId(rotatedBitmap, pageId, pageType)

        rotatedBitmap.recycle()
    }

    /**
     * Int.MAX_VALUE in either dimension disables scaling, and the input bitmap is returned as is.
     */
    private fun scaleBitmapIfNeeded(bitmap: Bitmap, imageSizeLimit: Page.Size): Bitmap {
        return if (imageSizeLimit.height != Int.MAX_VALUE && imageSizeLimit.width != Int.MAX_VALUE) {
            // Use the provided document image size from the page model
            BitmapUtils.scaleIfNeeded(bitmap, imageSizeLimit.width, imageSizeLimit.height)
        } else {
            bitmap
        }
    }
}
