package io.gallero.sdk.persistence.page.legacy

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.page.PageImageSource
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import java.io.Serializable
import java.util.UUID
import kotlin.ReplaceWith
import kotlinx.parcelize.Parcelize

/**
 * Represents a single page object of a document.
 *
 * @property pageId The unique identifier of the page.
 * @property polygon The polygon points defining the boundary of the document within the page.
 * @property detectionStatus The status of the document detection process for this page.
 * @property filter The filter type applied to the page (deprecated, use parametricFilters instead).
 * @property parametricFilters List of parametric filters applied to the page.
 * @property documentImageSizeLimit The size limit for the document image.
 * @property pageImageSource The source of the page image.
 */
@Parcelize
@Deprecated("Use new Document API instead.")
data class Page(
    val pageId: String = UUID.randomUUID().toString(),
    val polygon: List<PointF> = listOf(),
    val detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
    @Deprecated(message = "Deprecated filter type. Use parametricFilters instead.", ReplaceWith("parametricFilters"))
    val filter: ImageFilterType = ImageFilterType.NONE,
    val parametricFilters: List<ParametricFilter> = listOf(),
    val documentImageSizeLimit: Size = Size(),
    val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
) : Parcelable, Serializable {

    /**
     * Creates a new Page object with the specified pageId, polygon, detection status, and filter type.
     * This constructor is deprecated.
     *
     * @param pageId The unique identifier for the page.
     * @param polygon The list of PointF objects representing the polygon of the page.
     * @param detectionStatus The detection status of the page.
     * @param filter The image filter type applied to the page.
     */
    @Deprecated(
        message = "Deprecated constructor. Use constructor with parametricFilter instead.",
        replaceWith =
        ReplaceWith(
            "Page(pageId, polygon, detectionStatus, parametricFilter)",
        )
    )
    /**
     * The legacy filter has no default here, so this overload only applies when a filter is passed
     * explicitly. Calls that leave it out resolve to the other constructors. This is the only
     * secondary constructor that stores a non-NONE filter. Every other secondary constructor fixes
     * filter to ImageFilterType.NONE. All secondary constructors set pageImageSource to UNDEFINED.
     * All of them except the size-limit one also use the default Size(). The parametricFilter
     * overload wraps its argument with listOfNotNull, so passing null gives an empty list rather
     * than a list holding null.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        filter: ImageFilterType
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        filter,
        listOf(),
        Size(),
        PageImageSource.UNDEFINED
    )

    /**
     * Creates a new Page object with the specified pageId, polygon, detection status and an optional parametric filter.
     *
     * @param pageId The unique identifier for the page.
     * @param polygon The list of PointF objects representing the polygon of the page.
     * @param detectionStatus The detection status of the page.
     * @param parametricFilter An optional parametric filter applied to the page.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        parametricFilter: ParametricFilter? = null
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        listOfNotNull(parametricFilter),
        Size(),
        PageImageSource.UNDEFINED
    )

    /**
     * Creates a new Page object with the specified pageId, polygon, detection status and a list of parametric filters.
     *
     * @param pageId The unique identifier for the page.
     * @param polygon The list of PointF objects representing the polygon of the page.
     * @param detectionStatus The detection status of the page.
     * @param parametricFilters A list of parametric filters applied to the page.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        parametricFilters: List<ParametricFilter> = listOf()
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        parametricFilters,
        Size(),
        PageImageSource.UNDEFINED
    )

    /**
     * Creates a new Page object with the specified pageId, polygon and detection status.
     *
     * @param pageId The unique identifier for the page.
     * @param polygon The list of PointF objects representing the polygon of the page.
     * @param detectionStatus The detection status of the page.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        listOf(),
        Size(),
        PageImageSource.UNDEFINED
    )

    /**
     * Creates a new Page object with the specified pageId, polygon, detection status, a list of parametric filters, and a document image size limit.
     *
     * @param pageId The unique identifier for the page.
     * @param polygon The list of PointF objects representing the polygon of the page.
     * @param detectionStatus The detection status of the page.
     * @param parametricFilters A list of parametric filters applied to the page.
     * @param documentImageSizeLimit The size limit for the document image.
     */
    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        parametricFilters: List<ParametricFilter> = listOf(),
        documentImageSizeLimit: Size
    ) : this(
        pageId,
        polygon,
        detectionStatus,
        ImageFilterType.NONE,
        parametricFilters,
        documentImageSizeLimit,
        PageImageSource.UNDEFINED
    )

    /**
     * PointF is not Serializable, so a page with a polygon is written as the page without it and
     * the polygon's coordinates, and read back whole.
     */
    private fun writeReplace(): Any =
            if (polygon.isEmpty()) this else SerializedPage(copy(polygon = emptyList()), polygon.flatMap { listOf(it.x, it.y) })

    private class SerializedPage(val page: Page, val coordinates: List<Float>) : Serializable {
        private fun readResolve(): Any = page.copy(polygon = coordinates.chunked(2) { PointF(it[0], it[1]) })
    }

    /**
     * Both sides default to Int.MAX_VALUE, so Size() is (2147483647, 2147483647) and any real
     * image fits inside the default limit. Size must stay Serializable because Page implements
     * Serializable and holds it as a field. Size is not Parcelable, so Parcelize writes it through
     * Java serialization when Page is parcelled. Adding a non-serializable field to Size would
     * break both serialization and parcelling of Page.
     */
    data class Size(
        val width: Int = Int.MAX_VALUE,
        val height: Int = Int.MAX_VALUE
    ) : Serializable
}
