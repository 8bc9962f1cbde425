/*
 * Page carries one page's state, with its id, detected polygon, detection status, filter, image
 * size limit, tunes and filter order, and can move as a Parcelable or by Java serialization. The
 * secondary constructors fill the trailing fields with defaults. For Java serialization,
 * writeReplace swaps a page that has a polygon for a SerializedPage, whose readResolve rebuilds
 * the page on read.
 */
package io.gallero.sdk.persistence

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.TuneOperation
import java.io.Serializable
import java.util.UUID
import kotlinx.android.parcel.Parcelize

/**
 * pageId defaults to a fresh random UUID, so two pages built without an id get different ids.
 */
@Parcelize
data class Page(
    val pageId: String = UUID.randomUUID().toString(),
    val polygon: List<PointF> = listOf(),
    val detectionStatus: DetectionResult = DetectionResult.OK,
    val filter: ImageFilterType = ImageFilterType.NONE,
    val documentImageSizeLimit: Page.Size = Page.Size(),
    val tunes: List<TuneOperation> = listOf(),
    val filterOrder: Int = 0,
): Parcelable, Serializable {

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DetectionResult = DetectionResult.OK,
        filter: ImageFilterType,
    ) : this(pageId, polygon, detectionStatus, filter, Size())

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DetectionResult = DetectionResult.OK,
    ) : this(pageId, polygon, detectionStatus, ImageFilterType.NONE, Size())

    constructor(
        pageId: String = UUID.randomUUID().toString(),
        polygon: List<PointF> = listOf(),
        detectionStatus: DetectionResult = DetectionResult.OK,
        filter: ImageFilterType,
        documentImageSizeLimit: Size,
    ) : this(pageId, polygon, detectionStatus, filter, documentImageSizeLimit, listOf(), 0)

    /**
     * PointF is not Serializable, so a page with a polygon is written as the page without it and
     * the polygon's coordinates, and read back whole.
     */
    private fun writeReplace(): Any =
            if (polygon.isEmpty()) this else SerializedPage(copy(polygon = emptyList()), polygon.flatMap { listOf(it.x, it.y) })

    /**
     * coordinates holds the polygon flattened as x, y pairs in point order.
     */
    private class SerializedPage(val page: Page, val coordinates: List<Float>) : Serializable {
        // For example, [1.0, 2.0, 3.0, 4.0] chunks into PointF(1.0, 2.0) and PointF(3.0, 4.0).
        private fun readResolve(): Any = page.copy(polygon = coordinates.chunked(2) { PointF(it[0], it[1]) })
    }

    /**
     * Both dimensions default to Int.MAX_VALUE, and Size is Serializable so it can be written as
     * part of a Page.
     */
    data class Size(public val width: Int = Int.MAX_VALUE, public val height: Int = Int.MAX_VALUE) :
        Serializable
}
