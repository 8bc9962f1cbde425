package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sap.SdkFeature
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.DocumentQuality
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map

/**
 * A single page of a document. Every change goes through processAndSave, and pageState holds the
 * current PageData. The image files are found through the page UUID together with the document
 * UUID.
 */
class Page(
    private val processAndSave: (block: () -> Unit) -> Unit,
    private val documentData: DocumentData,
    pageData: PageData,
    /** Handles access/saving to the files for this page. */
    private val fileIOProcessor: FileIOProcessor,
    /**
     * Persists this page's files to disk.
     */
    private val pageFileStorage: PageFileStorage
) {
    /** A unique identifier fo the page */
    val uuid: String
        get() = pageState.value.uuid

    /**
     * The stored URI strings are replaced with ones freshly computed by pageFileStorage, so
     * callers always see the current file locations.
     */
    internal val pageData: PageData
        get() = pageState.value.copy(
            originalFileUri = originalFileUri.toString(),
            documentFileUri = documentFileUri.toString(),
            unfilteredDocumentFileUri = unfilteredDocumentFileUri.toString(),
            documentPreviewFileUri = documentPreviewFileUri.toString()
        )

    /**
     * Here pageData refers to the constructor parameter, not the getter above, which would read
     * pageState before it exists.
     */
    private val pageState = MutableStateFlow(pageData)

    /**
     * A SharedFlow emitting rotation events for this page. To update the rotation of the page use
     * the "rotation"-property.
     */
    val rotationFlow: SharedFlow<ImageRotation> get() = rotationEvents
    /**
     * apply uses tryEmit, which never suspends. The one-slot buffer lets a single event wait for a
     * slow collector instead of tryEmit returning false.
     */
    private val rotationEvents = MutableSharedFlow<ImageRotation>(extraBufferCapacity = 1)

    /**
     * Sets the rotation of the page. To get a list of all possible values use the [ImageRotation] enum class.
     * To read the current rotation use the "rotationFlow"-property.
     */
    var rotation: ImageRotation
        get() = ImageRotation.NONE
        set(value) {
            // apply writes the rotated image back over the original file, so rotations add up.
            // Setting CLOCKWISE_90 twice leaves the page turned 180 degrees.
            this.apply(newImageRotation = value)
        }

    /**
     * A Flow emitting the polygon of this page. To update the polygon of the page use
     * the "polygon"-property.
     */
    val polygonFlow: Flow<List<PointF>> get() = polygonEvents
    private val polygonEvents = MutableStateFlow(pageState.value.polygon)
    /**
     * Sets the polygon of the page.
     * To read the current polygon use the "polygonFlow"-property.
     */
    var polygon: List<PointF>
        get() = pageState.value.polygon
        set(value) {
            // An empty list throws before any processing, so files and state stay unchanged.
            if (value.isNotEmpty()) {
                this.apply(newPolygon = value)
            } else {
                throw IllegalStateException("Polygon must not be empty")
            }
        }

    /**
     * A Flow emitting the filters of this page whenever the page data changes. To update the applied filters
     * of the page use the "filters"-property.
     */
    val filtersFlow: Flow<List<ParametricFilter>?> = pageState.map { it.filters }
    private val filtersEvents = MutableStateFlow(pageState.value.filters)

    /**
     * Sets the filters of the page.
     * To read the currently applied filters use the "filtersFlow"-property.
     */
    var filters: List<ParametricFilter>
        get() = pageState.value.filters.orEmpty()
        set(value) {
            this.apply(newFilters = value)
        }

    var documentDetectionStatus: DocumentDetectionStatus?
        get() = pageState.value.documentDetectionStatus
        /**
         * Stores the new documentDetectionStatus in the page data.
         */
        set(value) {
            // These setters only change metadata. The images are not reprocessed.
            processAndSave {
                pageState.value = pageState.value.copy(documentDetectionStatus = value)
            }
        }

    var documentQuality: DocumentQuality?
        get() = pageState.value.documentQuality
        /**
         * Stores the new documentQuality in the page data.
         */
        set(value) {
            processAndSave {
                pageState.value = pageState.value.copy(documentQuality = value)
            }
        }

    var source: PageImageSource?
        get() = pageState.value.source
        /**
         * Stores the new page source in the page data.
         */
        set(value) {
            processAndSave {
                pageState.value = pageState.value.copy(source = value)
            }
        }

    /**
     * These are recomputed on every access and never cached.
     */
    val documentFileUri: Uri get() = pageFileStorage.getImageURI(pageState.value.uuid, documentData.uuid, PageFileType.DOCUMENT)
    val documentPreviewFileUri: Uri get() = pageFileStorage.getPreviewImageURI(pageState.value.uuid, documentData.uuid, PageFileType.DOCUMENT)
    val unfilteredDocumentFileUri: Uri get() = pageFileStorage.getImageURI(pageState.value.uuid, documentData.uuid, PageFileType.UNFILTERED_DOCUMENT)
    val originalFileUri: Uri get() = pageFileStorage.getImageURI(pageState.value.uuid, documentData.uuid, PageFileType.ORIGINAL)

    /**
    Page's processed image (i.e. Cropped, rotated and with applied filters).
    In case the underlying document's documentImageSizeLimit > 0 and
    image's longest size exceeds the limit, then the image gets resized to fit the limit.
     */
    val documentImage: Bitmap? get() = fileIOProcessor.readImage(documentFileUri)

    /**
    Page's preview image.
     */
    val documentPreviewImage: Bitmap? get() = fileIOProcessor.readImage(documentPreviewFileUri)

    /** Page's processed image (i.e. Cropped, rotated, and WITHOUT applied filters). */
    val unfilteredDocumentImage: Bitmap? get() = fileIOProcessor.readImage(unfilteredDocumentFileUri)

    /** Page's original image */
    val originalImage: Bitmap? get() = fileIOProcessor.readImage(originalFileUri)

    /** Creates a JSON representation of the page with its current settings. */
    fun toJson() =
        pageState.value.copy(
            originalFileUri = originalFileUri.toString(),
            documentFileUri = documentFileUri.toString(),
            unfilteredDocumentFileUri = unfilteredDocumentFileUri.toString(),
            documentPreviewFileUri = documentPreviewFileUri.toString()
        ).toJson().toString()

    /**
     * Creates an ImageProcessor using the image located at the given [imageURI].
     *
     * @param imageURI The URI pointing to the image file.
     * @return The created ImageProcessor instance, or null if the image could not be found or processed.
     */
    private fun createProcessorFromUri(
        imageURI: Uri
    ): ImageProcessor? {
        // With encryption, the bytes are read through fileIOProcessor. Otherwise ImageProcessor
        // opens the file path directly. Both paths return null when the file can't be read or the
        // URI has no path.
        return if (fileIOProcessor.useEncryption) {
            fileIOProcessor.read(imageURI.toFile())?.let { ImageProcessor(it) }
        } else {
            imageURI.path?.let { ImageProcessor(it) }
        }
    }

    /**
     * Creates an ImageProcessor using the provided Bitmap.
     *
     * @param bitmap The Bitmap to be processed.
     * @return The created ImageProcessor instance.
     */
    private fun createProcessorFromBitmap(bitmap: Bitmap) =
        ImageProcessor(bitmap)

    /**
     * Applies various image processing steps to the given ImageProcessor instance.
     *
     * @param imageProcessor The ImageProcessor instance to be modified.
     * @param polygon The polygon to crop the image, or null to keep the original image.
     * @param rotationDegree The degree to rotate the image, or 0 for no rotation.
     * @param filters The list of filters to apply to the image, or null for no filtering.
     * @param imageSizeLimit The maximum size of the image, or 0 for no size limit.
     * @param imageSize The longest side of the image, compared against [imageSizeLimit].
     * @return The modified ImageProcessor instance.
     */
    private fun applyProcessing(
        imageProcessor: ImageProcessor,
        polygon: List<PointF>? = emptyList(),
        rotationDegree: Int = 0,
        filters: List<ParametricFilter>? = emptyList(),
        imageSizeLimit: Int = 0,
        imageSize: Int = 0
    ): ImageProcessor {
        // The order is rotate, crop, filter, resize. The polygon is expressed in the coordinates
        // of the rotated image, so rotation has to come before the crop.
        if (rotationDegree != 0) {
            imageProcessor.rotate(rotationDegree)
        }

        // A polygon for which isDefault() is true is handled like an empty one, and no crop
        // happens.
        if (polygon != null && polygon.isNotEmpty() && !polygon.isDefault()) {
            imageProcessor.crop(polygon)
        }

        filters?.forEach {
            imageProcessor.applyFilter(it)
        }

        // Resizing needs a nonzero limit, a known size and a size above the limit. For example,
        // with limit 2000 an image of size 3000 is resized and one of 1500 is left as it is.
        if (imageSizeLimit != 0 && imageSize != 0 && imageSize > imageSizeLimit) {
            imageProcessor.resize(imageSizeLimit)
        }

        return imageProcessor
    }

    private fun rotationToDegrees(imageRotation: ImageRotation): Int {
        return when (imageRotation) {
            ImageRotation.NONE -> 0
            ImageRotation.CLOCKWISE_90 -> 90
            ImageRotation.CLOCKWISE_180 -> 180
            // Counterclockwise 90 is the same as clockwise 270.
            ImageRotation.COUNTERCLOCKWISE_90 -> 270
        }
    }

    /**
     * Applies image processing to the images of this page.
     *
     * @param newImageRotation: The rotation value to be applied to the image. If no value is given image remains unrotated.
     * @param newPolygon: The polygon / crop points used to crop the image. If no new polygon is given the current polygon is used.
     * @param newFilters: The list of image filters used on the image. If no filters are passed the current filters are used.
     *
     */
    fun apply(newImageRotation: ImageRotation = ImageRotation.NONE, newPolygon: List<PointF>? = null, newFilters: List<ParametricFilter>? = null) = processAndSave {

        // Without the ImageProcessing license this returns silently: no files are written, no
        // state changes and no events are sent.
        if (!SapSingleton.getInstance().checkLicenseStatus(SdkFeature.ImageProcessing)) {
            return@processAndSave
        }

        val rotationDegree = rotationToDegrees(newImageRotation)
        // A null newPolygon keeps the current polygon. It is then rotated by the same angle as the
        // image so that both stay aligned.
        var polygon: List<PointF> = newPolygon ?: pageState.value.polygon

        if (polygon.isNotEmpty()) {
            polygon = PolygonHelper.rotatePolygon(polygon, rotationDegree)
        }

        val originalImageUri = pageFileStorage.getImageURI(pageState.value.uuid, documentData.uuid, PageFileType.ORIGINAL)

        // This check runs before any file is overwritten.
        if (originalImageUri.path == null || !File(originalImageUri.path!!).exists()) {
            throw FileAccessException("Original image does not exists for this page.")
        }

        var imageProcessor: ImageProcessor? = createProcessorFromUri(originalImageUri)
        if (imageProcessor == null) {
            throw BitmapAccessException("Unable to process the page")
        }
        // First at all we should apply rotation to make all the coordinates coherent.
        // Otherwise, polygon coordinates (which use (0, 0) system) and image pixels (which are also
        // using (0, 0) system) will be different
        applyProcessing(imageProcessor, rotationDegree = rotationDegree)
        val bitmap: Bitmap? = imageProcessor.processedBitmap()
        if (bitmap == null) {
            throw BitmapAccessException("Unable to process the page")
        }

        // The original file is replaced by its rotated version. Later steps re-read
        // originalImageUri, so they start from this rotated image.
        pageFileStorage.setImageForId(
            bitmap, pageState.value.uuid, documentData.uuid, PageFileType.ORIGINAL
        )
        // After recycle the bitmap must not be used again.
        bitmap.recycle()

        // Apply polygon transformation without filters to get a clear, unfiltered version 
        imageProcessor = createProcessorFromUri(originalImageUri)
        if (imageProcessor == null) {
            throw BitmapAccessException("Unable to process the page")
        }

        // Only the crop is applied here, because rotation is already part of the saved original.
        applyProcessing(imageProcessor, polygon)
        val bitmapProcessedWithoutDocumentFilters = imageProcessor.processedBitmap()
        if (bitmapProcessedWithoutDocumentFilters == null) throw BitmapAccessException("Unable to process the page")

        val processedWidthForNotFilterReady = bitmapProcessedWithoutDocumentFilters.width
        val processedHeightForNotFilterReady = bitmapProcessedWithoutDocumentFilters.height
        // Longest side of the unfiltered crop, for example 3000 for a 3000x2000 bitmap. It is
        // measured now because the bitmap is recycled below, and it later decides whether to
        // resize.
        val processedBitmapSizeForNotFilterReady = max(processedWidthForNotFilterReady, processedHeightForNotFilterReady)

        // Save the transformed image without filters
        pageFileStorage.setImageForId(
            bitmapProcessedWithoutDocumentFilters,
            pageState.value.uuid,
            documentData.uuid,
            PageFileType.UNFILTERED_DOCUMENT
        )

        bitmapProcessedWithoutDocumentFilters.recycle()

        // Apply document filters and create final document image
        imageProcessor = createProcessorFromUri(unfilteredDocumentFileUri)
        if (imageProcessor == null) {
            throw BitmapAccessException("Unable to process the page")
        }

        // A null value keeps the current filters, while an empty list applies none.
        val externalFilters = newFilters ?: pageState.value.filters
        applyProcessing(imageProcessor, filters = externalFilters)
        val bitmapProcessed = imageProcessor.processedBitmap()
        if (bitmapProcessed == null) throw BitmapAccessException("Unable to process the page")


        // In case the size limit is defined and image is bigger than the limit, start resizing it
        var bitmapProcessedAndResized = if (
            documentData.documentImageSizeLimit != 0
            && processedBitmapSizeForNotFilterReady != 0
            && processedBitmapSizeForNotFilterReady > documentData.documentImageSizeLimit
        ) {
            imageProcessor = createProcessorFromBitmap(bitmapProcessed)
            bitmapProcessed.recycle()
            applyProcessing(
                imageProcessor,
                imageSizeLimit = documentData.documentImageSizeLimit,
                imageSize = processedBitmapSizeForNotFilterReady
            )
            imageProcessor.processedBitmap()
        } else bitmapProcessed

        if (bitmapProcessedAndResized == null) throw BitmapAccessException("Unable to process the page")


        pageFileStorage.setImageForId(bitmapProcessedAndResized, pageState.value.uuid, documentData.uuid, PageFileType.DOCUMENT)
        bitmapProcessedAndResized.recycle()

        // pageState is updated only after all three files are saved. If an earlier step throws,
        // the old polygon and filters stay in pageState, but files written before the failure keep
        // their new content.
        pageState.value = pageState.value.copy(
            filters = newFilters ?: pageState.value.filters,
            polygon = polygon
        )

        // Rotation events go out only for a non-NONE rotation. polygonFlow is updated when
        // rotation changed the coordinates or when a new polygon was given, so a change that only
        // touches filters leaves polygonFlow alone.
        if (newImageRotation != ImageRotation.NONE) {
            rotationEvents.tryEmit(newImageRotation)
            if (polygon.isNotEmpty()) {
                polygonEvents.value = polygon
            }
        } else if (newPolygon != null) {
            polygonEvents.value = polygon
        }

        newFilters?.let { filters ->
            filtersEvents.value = filters
        }
    }


}
