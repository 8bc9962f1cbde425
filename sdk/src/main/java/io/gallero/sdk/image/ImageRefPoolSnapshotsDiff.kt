package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

data class ImageRefPoolSnapshotsDiff(
    var totalMemoryConsumptionDiff: Long = 0,
    var removed: List<String>,
    var added: List<String>,
    var modified: List<String>) : Parcelable {

    /**
     * Initializes a new instance of the class from given generic map.
     */
    constructor(source: kotlin.collections.Map<kotlin.String, kotlin.Any?>) : this(
        // a missing key falls back to 0, a present null value is rejected
        totalMemoryConsumptionDiff = if (source.containsKey("totalMemoryConsumptionDiff")) (source["totalMemoryConsumptionDiff"] as Number).toLong() else 0L,
        removed = (source.getValue("removed") as kotlin.collections.List<kotlin.Any?>).map { it as kotlin.String }.toList(),
        added = (source.getValue("added") as kotlin.collections.List<kotlin.Any?>).map { it as kotlin.String }.toList(),
        modified = (source.getValue("modified") as kotlin.collections.List<kotlin.Any?>).map { it as kotlin.String }.toList())

    /**
     * Initializes a new instance of the class from given json object.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefPoolSnapshotsDiff>
                = object : Parcelable.Creator<ImageRefPoolSnapshotsDiff> {

            override fun newArray(size: Int): Array<out ImageRefPoolSnapshotsDiff?> = arrayOfNulls(size)

            // Reads back in the order writeToParcel writes: the Long, then removed, added and modified.
            override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshotsDiff = ImageRefPoolSnapshotsDiff(
                totalMemoryConsumptionDiff = parcel.readLong(),
                removed = parcel.createStringArrayList()!!,
                added = parcel.createStringArrayList()!!,
                modified = parcel.createStringArrayList()!!
            )
        }
    }

    /**
     * Conversion to JSON object.
     *
     * @param config Optional configuration for json conversion.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
        val json = JSONObject()

        // The value is a signed Long, so a negative difference is written as it is.
        json.put("totalMemoryConsumptionDiff", totalMemoryConsumptionDiff) //primitive type
        // An empty list becomes an empty JSON array rather than being left out. The map
        // constructor uses getValue, which throws when the key is missing.
        json.put("removed", JSONArray().apply {
            this@ImageRefPoolSnapshotsDiff.removed.forEach {
                put(it)
            }
        })
        json.put("added", JSONArray().apply {
            this@ImageRefPoolSnapshotsDiff.added.forEach {
                put(it)
            }
        })
        json.put("modified", JSONArray().apply {
            this@ImageRefPoolSnapshotsDiff.modified.forEach {
                put(it)
            }
        })

        return json
    }

    /**
     * Produce a new instance from this by deep cloning.
     */
    fun clone() : ImageRefPoolSnapshotsDiff {
        return ImageRefPoolSnapshotsDiff(
            totalMemoryConsumptionDiff = this.totalMemoryConsumptionDiff, //primitive clone
            removed = this.removed.map { it }, //primitive clone
            added = this.added.map { it }, //primitive clone
            modified = this.modified.map { it } //primitive clone
        )
    }

    /**
     * Fill native Parcel from Kotlin object
     *
     * @param dest destination Parcel
     * @param flags flags ignored in generated code
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order is the Long, then removed, added and modified. Any reader must take them
        // back in exactly this order, or the lists end up swapped.
        dest.writeLong(this.totalMemoryConsumptionDiff)
        // writeStringList writes a count and then each string. An empty list writes only a zero
        // count.
        dest.writeStringList(this.removed)
        dest.writeStringList(this.added)
        dest.writeStringList(this.modified)

    }

    /**
     * Ignored, [0] is always returned
     *
     * @return [0]
     */
    override fun describeContents(): Int {
       return 0
    }
}
