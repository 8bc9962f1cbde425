package io.gallero.sdk.persistence.page.legacy

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.page.PageImageSource
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.imageprocessing.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import java.io.Serializable
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * Contains meta data for a snapped page.
 */
@Parcelize
@Deprecated("Use new Document API instead.")
data class Page constructor(
        /**
         * The page id
         */
        val pageId: String = UUID.randomUUID().toString(),
        /**
         * The detected document polygon.
         */
        val polygon: List<PointF> = emptyList(),
        /**
         * The document detection status code.
         */
        val detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK,
        /**
         * Deprecated filter type. Use parametricFilters instead.
         */
        @Deprecated("Deprecated filter type. Use parametricFilters instead.", ReplaceWith("parametricFilters"))
        val filter: ImageFilterType = ImageFilterType.NONE,
        /**
         * The list of applied parametric filters to the document image
         */
        val parametricFilters: List<ParametricFilter> = emptyList(),
        /**
         * Maximum size of document image (crop+rotate+filters+jpeg)
         */
        val documentImageSizeLimit: Size = Size(),
        /**
         * Page image source
         */
        val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
) : Parcelable, Serializable {

    /**
     * Constructor taking the deprecated filter type
     */
    @Deprecated("Deprecated constructor. Use constructor with parametricFilter instead.", ReplaceWith("Page(pageId, polygon, detectionStatus, parametricFilter)"))
    constructor(pageId: String = UUID.randomUUID().toString(), polygon: List<PointF> = emptyList(), detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK, filter: ImageFilterType) :
            this(pageId, polygon, detectionStatus, filter, emptyList(), Size(), PageImageSource.UNDEFINED)

    /**
     * Constructor with support of documentImageSizeLimit
     */
    constructor(pageId: String = UUID.randomUUID().toString(), polygon: List<PointF> = emptyList(), detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK, parametricFilters: List<ParametricFilter> = emptyList(), documentImageSizeLimit: Size) :
            this(pageId, polygon, detectionStatus, ImageFilterType.NONE, parametricFilters, documentImageSizeLimit, PageImageSource.UNDEFINED)

    /**
     * Constructor using a single ParametricFilter
     */
    constructor(pageId: String = UUID.randomUUID().toString(), polygon: List<PointF> = emptyList(), detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK, parametricFilter: ParametricFilter? = null) :
            this(pageId, polygon, detectionStatus, ImageFilterType.NONE,
                    if (parametricFilter != null) listOf(parametricFilter) else emptyList(), Size(), PageImageSource.UNDEFINED)

    /**
     * Constructor taking a list of parametric filters
     */
    constructor(pageId: String = UUID.randomUUID().toString(), polygon: List<PointF> = emptyList(), detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK, parametricFilters: List<ParametricFilter> = emptyList()) :
            this(pageId, polygon, detectionStatus, ImageFilterType.NONE, parametricFilters, Size(), PageImageSource.UNDEFINED)

    /**
     * Constructor without filters
     */
    constructor(pageId: String = UUID.randomUUID().toString(), polygon: List<PointF> = emptyList(), detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.OK) :
            this(pageId, polygon, detectionStatus, ImageFilterType.NONE, emptyList(), Size(), PageImageSource.UNDEFINED)

    /**
     * PointF is not Serializable, so a page with a polygon is written as the page without it and
     * the polygon's coordinates, and read back whole.
     */
    private fun writeReplace(): Any =
            if (polygon.isEmpty()) this else SerializedPage(copy(polygon = emptyList()), polygon.flatMap { listOf(it.x, it.y) })

    private class SerializedPage(val page: Page, val coordinates: List<Float>) : Serializable {
        private fun readResolve(): Any = page.copy(polygon = coordinates.chunked(2) { PointF(it[0], it[1]) })
    }

    @Parcelize
    data class Size(
            /**
             * Limit for document image maximal width in pixels
             */
            val width: Int = Int.MAX_VALUE,
            /**
             * Limit for document image maximal height in pixels
             */
            val height: Int = Int.MAX_VALUE) : Parcelable, Serializable
}
