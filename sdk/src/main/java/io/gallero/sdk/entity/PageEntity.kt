/*
 * Holds one scanned page's state: id, extra parameters, filter, rotation, crop polygon, processed
 * flag, PDF page size and per-image-type pixel sizes. It is Parcelable, so writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. Equality and hashing use the
 * id alone, so two entities with the same id are equal even if their edits differ.
 */
package io.gallero.sdk.entity

import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.PDFPageSize
import java.util.UUID

class PageEntity(
        @JvmField val id: String,
        @JvmField val parameters: Bundle,
        @JvmField var imageFilterType: ImageFilterType = ImageFilterType.NONE,
        @JvmField var rotationType: RotationType = RotationType.ROTATION_0,
        @JvmField var polygon: List<PointF> = arrayListOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f)),
        @JvmField var isProcessed: Boolean = false,
        @JvmField var pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE,
        private val imageSizes: SparseArray<Point> = SparseArray()
) : Parcelable {

    /**
     * Creates a page with a random UUID id and an empty Bundle; all other fields take their
     * defaults.
     */
    constructor() : this(UUID.randomUUID().toString(), Bundle())

    constructor(id: String) : this(id, Bundle())

    // Polygons that don't have exactly four points are ignored
    fun setPolygon(polygon: List<PointF>) {
        if (polygon.size != 4) return
        this.polygon = polygon
    }

    fun setImageSize(imageType: ImageType, width: Int, height: Int) {
        // Sizes are keyed by the ImageType ordinal, and a second call for the same type replaces
        // the earlier size.
        imageSizes.put(imageType.ordinal, Point(width, height))
    }

    fun getImageSize(imageType: ImageType): Point {
        // Returns a new Point(0, 0), never null, when no size was set for the type.
        return imageSizes.get(imageType.ordinal, Point())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageEntity) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    enum class ImageType(val fileName: String) {
        ORIGINAL("original"),
        PREVIEW("preview"),
        OPTIMIZED_PREVIEW("optimized_preview"),
        OPTIMIZED("optimized")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeBundle(parameters)
        parcel.writeString(imageFilterType.name)
        parcel.writeString(rotationType.name)
        // The count comes before the points so the reader knows how many to read. Polygons of any
        // length are written, because the constructor and the public field do not enforce four
        // points.
        parcel.writeInt(polygon.size)
        polygon.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(if (isProcessed) 1 else 0)
        parcel.writeString(pageSize.name)
        val imageSizesSize = imageSizes.size()
        parcel.writeInt(imageSizesSize)
        // Each entry is written as its int key followed by its Point.
        for (i in 0 until imageSizesSize) {
            parcel.writeInt(imageSizes.keyAt(i))
            parcel.writeParcelable(imageSizes.valueAt(i), flags)
        }
    }

    class Creator : Parcelable.Creator<PageEntity> {
        override fun createFromParcel(parcel: Parcel): PageEntity {
            // Reads fields in the order writeToParcel wrote them; each !! throws if a string or
            // bundle comes back null.
            val id = parcel.readString()!!
            val parameters = parcel.readBundle()!!
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            val imageFilterType = ImageFilterType.valueOf(parcel.readString()!!)
            val rotationType = RotationType.valueOf(parcel.readString()!!)
            val polygonSize = parcel.readInt()
            val polygon = ArrayList<PointF>(polygonSize).apply {
                repeat(polygonSize) { add(parcel.readParcelable<PointF>(PageEntity::class.java.classLoader)!!) }
            }
            val isProcessed = parcel.readInt() != 0
            val pageSize = PDFPageSize.valueOf(parcel.readString()!!)
            val imageSizesSize = parcel.readInt()
            val imageSizes = SparseArray<Point>(imageSizesSize).apply {
                repeat(imageSizesSize) {
                    put(parcel.readInt(), parcel.readParcelable<Point>(PageEntity::class.java.classLoader))
                }
            }
            return PageEntity(id, parameters, imageFilterType, rotationType, polygon, isProcessed, pageSize, imageSizes)
        }

        override fun newArray(size: Int): Array<PageEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
        const val FILTERED_FOLDER = "filtered"
    }
}
