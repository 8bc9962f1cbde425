package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri

import androidx.core.net.toFile

import io.gallero.common.Result
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentqualityanalyzer.DocumentQuality
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAssessment
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentStraightener
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.documentscanner.GalleroSdkDocumentStraightener
import io.gallero.sdk.image.ImageInfo
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.image.getIfValid
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault

import java.io.File
import java.io.IOException

import kotlin.math.max

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Every mutation runs inside processAndSave. Its result is cast back to what the block returned
 * (Unit or Result<Unit>), so processAndSave must hand back the block's own return value or those
 * casts fail.
 */
class Page internal constructor(
    private val processAndSave: (() -> Any?) -> Any?,
    private val documentData: DocumentData,
    pageData: PageData,
    private val fileIOProcessor: FileIOProcessor,
    private val pageFileStorage: PageFileStorage
) {
    /**
     * Single source of page state. The polygon and straightening-parameter flows below are seeded
     * from it once and afterwards are written next to it in applyInternal and rotateInternal.
     */
    private val _pageDataFlow = MutableStateFlow(pageData)

    /**
     * No replay: a collector only sees rotations made after it subscribed. The one-slot buffer
     * lets tryEmit return without suspending; with no collector the event is simply dropped.
     */
    private val _rotationFlow = MutableSharedFlow<ImageRotation>(replay = 0, extraBufferCapacity = 1)

    /**
     * An instance of [SharedFlow] to listen for page rotation events.
     * The Page emits a new [ImageRotation] value whenever the page is rotated.
     * Subscribe to this flow to get notified about each new rotation of the page.
     */
    val rotationFlow: SharedFlow<ImageRotation> = _rotationFlow.asSharedFlow()

    /**
     * Not derived from _pageDataFlow; it changes only when applyInternal or rotateInternal writes
     * it, so setters such as source or documentDetectionStatus leave it untouched.
     */
    private val _polygonFlow = MutableStateFlow(_pageDataFlow.value.polygon)

    /**
     * An instance of [StateFlow] to listen for page polygon events.
     * The Page emits a polygon represented as a [List] of [PointF]s whenever the page polygon is updated.
     * Subscribe to this flow to get notified about each new polygon on the page.
     */
    val polygonFlow: StateFlow<List<PointF>> = _polygonFlow.asStateFlow()

    private val _filtersFlow = MutableStateFlow(_pageDataFlow.value.filters)

    /**
     * An instance of [Flow] to listen for page filters events.
     * The Page emits a [List] of [ParametricFilter]s whenever the page data is updated.
     * Subscribe to this flow to get notified about each change to the page's filter chain.
     */
    val filtersFlow: Flow<List<ParametricFilter>?> = FiltersFlow(_pageDataFlow.asStateFlow())

    /**
     * Created on the first apply that has straightening parameters and reused by later ones.
     */
    private var documentStraightener: DocumentStraightener? = null

    private val _straighteningParametersFlow = MutableStateFlow(_pageDataFlow.value.straighteningParameters)

    /**
     * An instance of [StateFlow] to listen for page straightening parameter events.
     * The Page emits a [DocumentStraighteningParameters] whenever the page's straightening parameters are updated.
     * Subscribe to this flow to get notified about each change to the page's straightening parameters.
     */
    val straighteningParametersFlow: StateFlow<DocumentStraighteningParameters?> =
        _straighteningParametersFlow.asStateFlow()

    /**
     * The unique identifier of the page.
     */
    val uuid: String
        get() = _pageDataFlow.value.uuid

    /**
     *  A JSON representation of this page.
     */
    fun toJson(): String {
        // Stored URI fields are replaced with the ones pageFileStorage resolves now, so the JSON
        // points at the current file locations.
        return _pageDataFlow.value.copy(
            originalImageURI = originalFileUri.toString(),
            documentImageURI = documentFileUri.toString(),
            unfilteredDocumentImageURI = unfilteredDocumentFileUri.toString(),
            documentImagePreviewURI = documentPreviewFileUri.toString()
        ).toJson().toString()
    }

    /**
     * Same URI refresh as toJson. It returns a copy, so changing it does not touch this page.
     */
    internal val pageData: PageData
        get() = _pageDataFlow.value.copy(
            originalImageURI = originalFileUri.toString(),
            documentImageURI = documentFileUri.toString(),
            unfilteredDocumentImageURI = unfilteredDocumentFileUri.toString(),
            documentImagePreviewURI = documentPreviewFileUri.toString()
        )

    /**
     * Always reads as [ImageRotation.NONE]; setting a value rotates the page images by that angle.
     */
    var rotation: ImageRotation
        get() {
            // Rotation is applied to the stored images, not kept as state, so reading after a set
            // still gives NONE and repeated sets keep turning the images further.
            return ImageRotation.NONE
        }
        set(value) {
            // Setting NONE does nothing, because rotate returns before processAndSave.
            rotate(value)
        }

    /**
     * Detected page polygon.
     */
    var polygon: List<PointF>
        get() {
            return _pageDataFlow.value.polygon
        }
        set(value) {
            // Only an empty list throws. A non-empty one re-renders the page through apply with
            // the current filters and straightening parameters; apply's Result is not returned
            // from the setter.
            if (value.isNotEmpty()) {
                this.apply(ImageRotation.NONE, value)
            } else {
                throw IllegalStateException("Polygon must not be empty")
            }
        }

    /**
     * The image parametric filter.
     */
    var filters: List<ParametricFilter>
        get() = _pageDataFlow.value.filters ?: listOf()
        set(value) {
            // The current polygon and straightening parameters are passed explicitly so only the
            // filters change; this re-renders the document images.
            this.apply(
                ImageRotation.NONE,
                newPolygon = _pageDataFlow.value.polygon,
                newFilters = value,
                newStraighteningParameters = _pageDataFlow.value.straighteningParameters
            )
        }

    /**
     * Document detection status for current page.
     */
    var documentDetectionStatus: DocumentDetectionStatus?
        get() = _pageDataFlow.value.documentDetectionStatus
        set(value) {
            // Metadata only, so no image is reprocessed. The block returns Unit, which is what the
            // cast expects.
            processAndSave {
                _pageDataFlow.value =  _pageDataFlow.value.copy(documentDetectionStatus = value)
            } as Unit
        }

    /**
     * Document quality for current page.
     */
    @Deprecated("Use documentQualityAssessment instead", ReplaceWith("documentQualityAssessment"))
    var documentQuality: DocumentQuality?
        get() = _pageDataFlow.value.documentQuality
        set(value) {
            // Metadata only, like documentDetectionStatus.
            processAndSave {
                _pageDataFlow.value =  _pageDataFlow.value.copy(documentQuality = value)
            } as Unit
        }

    /**
     * Document quality for current page.
     */
    var documentQualityAssessment: DocumentQualityAssessment?
        get() = _pageDataFlow.value.documentQualityAssessment
        set(value) {
            // Metadata only, like documentDetectionStatus.
            processAndSave {
                _pageDataFlow.value =  _pageDataFlow.value.copy(documentQualityAssessment = value)
            } as Unit
        }

    /**
     * Straightening parameters of the document.
     */
    var straighteningParameters: DocumentStraighteningParameters?
        get() = _pageDataFlow.value.straighteningParameters
        set(value) {
            // Setting null makes applyInternal crop with the polygon instead of straightening.
            this.apply(
                ImageRotation.NONE,
                newPolygon = _pageDataFlow.value.polygon,
                newFilters = _pageDataFlow.value.filters,
                newStraighteningParameters = value
            )
        }

    /**
     * The source description of the Page.
     */
    var source: PageImageSource?
        get() = _pageDataFlow.value.source
        set(value) {
            // Metadata only, like documentDetectionStatus.
            processAndSave {
                _pageDataFlow.value =  _pageDataFlow.value.copy(source = value)
            } as Unit
        }

    /**
     * The cleanupApplied flag of the Page.
     */
    var cleanupApplied: Boolean
        get() = _pageDataFlow.value.cleanupApplied
        set(value) {
            // Metadata only; note that every apply resets this flag to false.
            processAndSave {
                _pageDataFlow.value =  _pageDataFlow.value.copy(cleanupApplied = value)
            } as Unit
        }

    private fun rotate(imageRotation: ImageRotation): Result<Unit> {
        // NONE short-circuits, so processAndSave is not called and nothing is saved.
        if (imageRotation == ImageRotation.NONE) return Result.Success.UNIT
        // Turns the already rendered files in place, unlike apply with a rotation, which
        // re-renders from the original.
        return processAndSave { rotateInternal(imageRotation) } as Result<Unit>
    }

    /**
     * Applies modification to a page. The rotation, polygons, filters, straightening parameters are applied on the same step. If any parameter is not provided, its previous value won't be affected.
     *
     * @param newImageRotation The Page image rotation.
     * @param newPolygon The created polygon.
     * @param newFilters The filter for the page.
     * @param newStraighteningParameters Document straightening parameters.
     */
    fun apply(
        newImageRotation: ImageRotation = ImageRotation.NONE,
        newPolygon: List<PointF>? = _pageDataFlow.value.polygon,
        newFilters: List<ParametricFilter>? = _pageDataFlow.value.filters,
        newStraighteningParameters: DocumentStraighteningParameters? = _pageDataFlow.value.straighteningParameters
    ): Result<Unit> {
        // Default arguments are read from the current page data at call time, so omitted values
        // keep their current state.
        return processAndSave {
            applyInternal(newImageRotation, newPolygon, newFilters, newStraighteningParameters)
        } as Result<Unit>
    }

    /**
     * Null when the URI has no path; callers turn that into an IoError.
     */
    private fun createImageProcessor(imageURI: Uri): ImageProcessor? {
        return imageURI.path?.let {
            ImageProcessor(it)
        }
    }

    private fun createImageProcessor(image: ImageRef): ImageProcessor {
        return ImageProcessor(image)
    }

    private fun rotateAndPersistImage(
        imageUri: Uri,
        pageFileType: PageFileType,
        rotationDegree: Int,
        required: Boolean = false
    ) {
        val path: String? = imageUri.path
        // toFile() throws IllegalArgumentException for a URI whose scheme is not file; in
        // rotateInternal that becomes an InvalidArgumentError.
        val file: File = imageUri.toFile()

        // A missing optional image is skipped, so pages without an unfiltered or document file can
        // still be rotated; only a required image fails.
        if (path == null || !file.exists()) {
            if (required) {
                throw Result.IoError("${pageFileType.name} image does not exist for this page: $imageUri")
            } else {
                return
            }
        }

        // A null processedImageRef makes the run block yield null, which the elvis below turns
        // into an IoError. use closes the image after it is stored.
        createImageProcessor(imageUri)?.run {
            rotate(rotationDegree)
            processedImageRef()?.use { image ->
                pageFileStorage.setImageForId(
                    image,
                    _pageDataFlow.value.uuid, documentData.uuid, pageFileType, true
                )
            }
        } ?: throw Result.IoError("Unable to rotate ${pageFileType.name} image for this page")
    }

    /**
     * Mutates and returns the same processor. The steps run in a fixed order (rotate, crop,
     * filters, resize), so a polygon must already be in the rotated image's coordinates. The
     * defaults make every step a no-op.
     */
    private fun applyOperationsChain(
        imageProcessor: ImageProcessor,
        polygon: List<PointF>? = emptyList(),
        rotationDegree: Int = 0,
        filters: List<ParametricFilter>? = emptyList(),
        imageSizeLimit: Int = 0,
        imageSize: Int = 0,
    ): ImageProcessor {

        if (rotationDegree != 0)
            imageProcessor.rotate(rotationDegree)

        // Crops only with exactly four points that are not the default polygon; anything else
        // keeps the full image.
        if (polygon?.isNotEmpty() == true && !polygon.isDefault() && polygon.size == 4)
            imageProcessor.crop(polygon)

        filters?.forEach { parametricFilter ->
            imageProcessor.applyFilter(parametricFilter)
        }

        // Resizes only when both numbers are known and the image exceeds the limit; 0 for either
        // means no resize.
        if (imageSizeLimit != 0 && imageSize != 0 && imageSize > imageSizeLimit)
            imageProcessor.resize(imageSizeLimit)

        return imageProcessor

    }

    /**
     * Clockwise degrees, so counter-clockwise 90 maps to 270.
     */
    private fun calculateRotationDegree(imageRotation: ImageRotation): Int {
        return when (imageRotation) {
            ImageRotation.NONE -> 0
            ImageRotation.CLOCKWISE_90 -> 90
            ImageRotation.CLOCKWISE_180 -> 180
            ImageRotation.COUNTERCLOCKWISE_90 -> 270
        }
    }

    /**
     * Rebuilds the document images from the stored original: rotate the original, straighten or
     * crop it into the unfiltered image, filter, then downscale. Every failure is returned as a
     * Result, not thrown, and on success cleanupApplied is reset to false.
     */
    internal fun applyInternal(
        newImageRotation: ImageRotation = ImageRotation.NONE,
        newPolygon: List<PointF>? = _pageDataFlow.value.polygon,
        newFilters: List<ParametricFilter>? = _pageDataFlow.value.filters,
        newStraighteningParameters: DocumentStraighteningParameters? = _pageDataFlow.value.straighteningParameters
    ): Result<Unit> {
        val createdImageRefs = mutableListOf<ImageRef>()
        return try {
            if (!SapSingleton.getInstance().checkLicenseStatus(Feature.IMAGE_PROCESSING)) {
                throw Result.InvalidLicenseError()
            }

            val rotationDegree = calculateRotationDegree(newImageRotation)

            // null keeps the current polygon; an empty list skips the crop.
            val polygon = newPolygon ?: _pageDataFlow.value.polygon

            // The polygon is turned by the same angle as the image so it stays aligned with the
            // rotated original. Empty stays empty.
            val rotatedNewPolygon = if (polygon.isEmpty()) emptyList() else
                PolygonHelper.rotatePolygon(polygon, rotationDegree.toFloat())

            val originalImageUri: Uri = originalFileUri

            val originalFile: File = originalImageUri.toFile()

            if (originalImageUri.path == null || !originalFile.exists())
                throw Result.IoError("Original image does not exists for this page: $originalImageUri")

            var finalPolygon: List<PointF> = rotatedNewPolygon

            // Rotate the original image
            val rotatedOriginalImageRef: ImageRef = createImageProcessor(originalImageUri)?.run {
                applyOperationsChain(this, rotationDegree = rotationDegree)
                processedImageRef()
            } ?: throw Result.IoError("Unable to process the original image for the page")
            createdImageRefs.add(rotatedOriginalImageRef)

            // Straighten the image
            val unfilteredImageRef: ImageRef = if (newStraighteningParameters != null) {
                val straightener =
                    documentStraightener
                        ?: GalleroSdkDocumentStraightener.create().getOrThrow().also { documentStraightener = it }

                // The straightener gets the full rotated original plus the polygon and does its
                // own cropping.
                straightener.run(
                    rotatedOriginalImageRef, newStraighteningParameters, rotatedNewPolygon
                ).getOrThrow().straightenedImage ?: throw Result.InvalidDataError("Unable to straighten the document image for the page")
            } else {
                // Crop only, apply filters later
                val cropAndRotateProcessor = createImageProcessor(rotatedOriginalImageRef)
                // Only the polygon is passed; filters are applied later so the unfiltered file
                // stays unfiltered.
                applyOperationsChain(cropAndRotateProcessor, rotatedNewPolygon)
                cropAndRotateProcessor.processedImageRef() ?: throw Result.InvalidDataError("Unable to process the unfiltered document image for the page")
            }

            createdImageRefs.add(unfilteredImageRef)
            // Largest side of the unfiltered image, used to decide on downscaling
            val imageInfo: ImageInfo? = unfilteredImageRef.info().getOrNull()
            // Measured on the unfiltered image before filtering. It is 0 when the info cannot be
            // read, which turns downscaling off.
            val imageSize = if (imageInfo != null) max(imageInfo.width, imageInfo.height) else 0

            // save the unfiltered document image
            pageFileStorage.setImageForId(
                unfilteredImageRef,
                _pageDataFlow.value.uuid, documentData.uuid, PageFileType.UNFILTERED_DOCUMENT, true
            )

            val filteredFinalImageRef: ImageRef = createImageProcessor(unfilteredImageRef).run {
                applyOperationsChain(this, filters = newFilters)
                processedImageRef()
            } ?: throw Result.InvalidDataError("Unable to process the document image for the page")
            createdImageRefs.add(filteredFinalImageRef)

            // If limit for the document dimensions is exceeded, downscale the document
            val limit = documentData.documentImageSizeLimit
            // Example: a limit of 2000 and a 3000x4000 unfiltered image give imageSize 4000, so
            // resize(2000) runs. Only the DOCUMENT file is downscaled; UNFILTERED_DOCUMENT keeps
            // its full size.
            val shouldDownscaleTheImage = limit != 0 && imageSize != 0 && imageSize > limit
            var imageToDownscale = filteredFinalImageRef

            var downscaledImageRef: ImageRef = if (shouldDownscaleTheImage) {
                createImageProcessor(imageToDownscale).run {
                    applyOperationsChain(this, imageSizeLimit = limit, imageSize = imageSize)
                    processedImageRef()
                } ?: throw Result.InvalidDataError("Unable to process the downscaled document image for the page")
            } else imageToDownscale
            if (shouldDownscaleTheImage) createdImageRefs.add(downscaledImageRef)

            pageFileStorage.setImageForId(
                downscaledImageRef,
                _pageDataFlow.value.uuid, documentData.uuid, PageFileType.DOCUMENT, true
            )

            // The rotated original overwrites the stored one, so later applies start from the
            // already rotated image. With no rotation the file is left as is.
            if (rotationDegree != 0) {
                // The rotated original image replaces the stored original
                pageFileStorage.setImageForId(
                    rotatedOriginalImageRef,
                    _pageDataFlow.value.uuid, documentData.uuid, PageFileType.ORIGINAL, true
                )
            }

            // cleanup
            rotatedOriginalImageRef.close()
            unfilteredImageRef.close()
            filteredFinalImageRef.close()
            downscaledImageRef.close()
            createdImageRefs.clear()

            // update the model
            _pageDataFlow.value = _pageDataFlow.value.copy(
                filters = newFilters,
                polygon = finalPolygon,
                straighteningParameters = newStraighteningParameters,
                cleanupApplied = false,
            )

            // A rotation emits an event but leaves the polygon flow unchanged when the polygon is
            // empty; without a rotation the polygon flow is always set, even to an empty list.
            if (newImageRotation != ImageRotation.NONE) {
                _rotationFlow.tryEmit(newImageRotation)
                if (!finalPolygon.isEmpty())
                    _polygonFlow.value = finalPolygon

            } else {
                _polygonFlow.value = finalPolygon
            }
            _filtersFlow.value = newFilters
            _straighteningParametersFlow.value = newStraighteningParameters
            Result.Success(Unit)
        } catch (failure: Result.Failure) {
            // Failures thrown on purpose above keep their own type. The other catches map
            // exceptions by kind, and anything else, including Errors, becomes UnknownError.
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        } finally {
            createdImageRefs.forEach { it.close() }
        }
    }

    /**
     * Turns the existing files instead of re-rendering, so filters and straightening are not
     * reapplied. The original must exist; the unfiltered and document files are rotated only if
     * present.
     */
    internal fun rotateInternal(newImageRotation: ImageRotation): Result<Unit> {
        return try {
            if (!SapSingleton.getInstance().checkLicenseStatus(Feature.IMAGE_PROCESSING)) {
                throw Result.InvalidLicenseError()
            }
            val rotationDegree = calculateRotationDegree(newImageRotation)
            if (rotationDegree != 0) {
                rotateAndPersistImage(originalFileUri, PageFileType.ORIGINAL, rotationDegree, true)
                rotateAndPersistImage(unfilteredDocumentFileUri, PageFileType.UNFILTERED_DOCUMENT, rotationDegree)
                rotateAndPersistImage(documentFileUri, PageFileType.DOCUMENT, rotationDegree)
                val rotatedNewPolygon = _pageDataFlow.value.polygon.takeIf { it.isNotEmpty() }
                    ?.let { PolygonHelper.rotatePolygon(it, rotationDegree.toFloat()) } ?: listOf()
                // The polygon is rotated with the images so it stays aligned; an empty polygon
                // stays empty.
                _pageDataFlow.value = _pageDataFlow.value.copy(polygon = rotatedNewPolygon)

                _rotationFlow.tryEmit(newImageRotation)
                _polygonFlow.value = rotatedNewPolygon
            }
            Result.Success(Unit)
        } catch (failure: Result.Failure) {
            failure
        } catch (e: IOException) {
            Result.IoError(e.message ?: "IO error")
        } catch (e: IllegalStateException) {
            Result.IllegalStateError(e.message ?: "Illegal state error")
        } catch (e: IllegalArgumentException) {
            Result.InvalidArgumentError(e.message ?: "Invalid argument error")
        } catch (e: Throwable) {
            Result.UnknownError(e.message ?: "Unknown error")
        }
    }

    /**
     * Returns the filtered image of this page.
     */
    val documentImage: Bitmap?
        get() {
            return fileIOProcessor.readImage(documentFileUri)
        }

    /**
     * Returns the filtered and low resolution image of this page.
     */
    val documentPreviewImage: Bitmap?
        get() {
            return fileIOProcessor.readImage(documentPreviewFileUri)
        }

    /**
     * Returns the raw image of this page before the filter of this page is applied.
     */
    val unfilteredDocumentImage: Bitmap?
        get() {
            return fileIOProcessor.readImage(unfilteredDocumentFileUri)
        }

    /**
     * Returns the original, raw image.
     */
    val originalImage: Bitmap?
        get() {
            return fileIOProcessor.readImage(originalFileUri)
        }

    /**
     * Each read builds a new ImageRef from the path; null when the URI has no path.
     */
    val originalImageRef: ImageRef?
        get() {
            return originalFileUri.path?.let {
                ImageRef.fromPath(it).getIfValid()
            }
        }

    val documentImageRef: ImageRef?
        get() {
            return documentFileUri.path?.let {
                ImageRef.fromPath(it).getIfValid()
            }
        }

    val documentPreviewImageRef: ImageRef?
        get() {
            return documentPreviewFileUri.path?.let {
                ImageRef.fromPath(it).getIfValid()
            }
        }

    val unfilteredDocumentImageRef: ImageRef?
        get() {
            return unfilteredDocumentFileUri.path?.let {
                ImageRef.fromPath(it).getIfValid()
            }
        }

    /**
     * The [File] URI where the filtered image is stored.
     * The image will be filtered according to the current page filter settings.
     */
    val documentFileUri: Uri
        get() = pageFileStorage.getImageURI(
            _pageDataFlow.value.uuid, documentData.uuid, PageFileType.DOCUMENT
        )

    /**
     * The [File] URI where the filtered image with lower resolution is stored.
     * The image will be filtered according to the current page filter settings.
     */
    val documentPreviewFileUri: Uri
        get() = pageFileStorage.getPreviewImageURI(
            _pageDataFlow.value.uuid, documentData.uuid, PageFileType.DOCUMENT
        )

    /**
     * The [File] URI where the raw image is stored before the filter of this page is applied.
     */
    val unfilteredDocumentFileUri: Uri
        get() = pageFileStorage.getImageURI(
            _pageDataFlow.value.uuid, documentData.uuid, PageFileType.UNFILTERED_DOCUMENT
        )

    /**
     * The [File] URI where the original, raw image is stored.
     */
    val originalFileUri: Uri
        get() = pageFileStorage.getImageURI(
            _pageDataFlow.value.uuid, documentData.uuid, PageFileType.ORIGINAL
        )
}
