/*
 * Holds one page's id, detected polygon, detection status, filter, size limit, tune operations and
 * filter order as an immutable value that can be passed in a Parcel or through Java serialization.
 * Every field has a default, and pageId defaults to a fresh random UUID, so each new Page built
 * without an explicit id is distinct. The secondary constructors let callers pass only the leading
 * values, and writeReplace together with SerializedPage carries the polygon across Java
 * serialization.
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
 * Page data holding in-memory (draft) or persisted data and Page`s current states
 */
@Parcelize
data class Page(
        val pageId: String = UUID.randomUUID().toString(),
        val polygon: List<PointF> = emptyList(),
        val detectionStatus: DetectionResult = DetectionResult.OK,
        val filter: ImageFilterType = ImageFilterType.NONE,
        val documentImageSizeLimit: Size = Size(), // tune parameters set
    val tunes: List<TuneOperation> = emptyList(),
    val filterOrder: Int = 0
) : Parcelable, Serializable {
    constructor(
            pageId: String = UUID.randomUUID().toString(),
            polygon: List<PointF> = emptyList(),
            detectionStatus: DetectionResult = DetectionResult.OK,
            filter: ImageFilterType
    ) : this(pageId, polygon, detectionStatus, filter, Size())

    constructor(
            pageId: String = UUID.randomUUID().toString(),
            polygon: List<PointF> = emptyList(),
            detectionStatus: DetectionResult = DetectionResult.OK
    ) : this(pageId, polygon, detectionStatus, ImageFilterType.NONE, Size())

    /**
     * Tunes are set to an empty list and filterOrder to 0 here, the same values the primary
     * constructor uses as defaults.
     */
    constructor(
            pageId: String = UUID.randomUUID().toString(),
            polygon: List<PointF> = emptyList(),
            detectionStatus: DetectionResult = DetectionResult.OK,
            filter: ImageFilterType,
            documentImageSizeLimit: Size
    ) : this(pageId, polygon, detectionStatus, filter, documentImageSizeLimit, emptyList(), 0)

    /**
     * PointF is not Serializable, so a page with a polygon is written as the page without it and
     * the polygon's coordinates, and read back whole.
     */
    private fun writeReplace(): Any =
            if (polygon.isEmpty()) this else SerializedPage(copy(polygon = emptyList()), polygon.flatMap { listOf(it.x, it.y) })

    private class SerializedPage(val page: Page, val coordinates: List<Float>) : Serializable {
        // Coordinates are paired back into points in order, so [0.1, 0.2, 0.9, 0.2] becomes
        // PointF(0.1, 0.2) and PointF(0.9, 0.2).
        private fun readResolve(): Any = page.copy(polygon = coordinates.chunked(2) { PointF(it[0], it[1]) })
    }

    /**
     * Both sides default to Int.MAX_VALUE.
     */
    data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Serializable
}
