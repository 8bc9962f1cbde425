package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import org.json.JSONArray
import org.json.JSONObject

/**
 * Image Ref Pool size snapshot.
 * @property imageRefProfiles list of currently used Image Refs with used memory count
 * @property totalMemoryConsumption Total count of memory bytes consumed by all ImageRefs in the pool
 * **/
data class ImageRefPoolSnapshot(
    var imageRefProfiles: List<ImageRefProfile>,
    var totalMemoryConsumption: Long = 0) : Parcelable {

    /**
     * Initializes a new instance of the class from given generic map.
     */
    constructor(source: kotlin.collections.Map<kotlin.String, kotlin.Any?>) : this(
        imageRefProfiles = (source.getValue("imageRefProfiles") as kotlin.collections.List<kotlin.Any?>).map { it -> ImageRefProfile(it as kotlin.collections.Map<kotlin.String, kotlin.Any?>) }.toList(),
        // a missing key falls back to 0, a present null value is rejected
        totalMemoryConsumption = if (source.containsKey("totalMemoryConsumption")) (source["totalMemoryConsumption"] as Number).toLong() else 0L)

    /**
     * Initializes a new instance of the class from given json object.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ImageRefPoolSnapshot>
                = object : Parcelable.Creator<ImageRefPoolSnapshot> {

            override fun newArray(size: Int): Array<out ImageRefPoolSnapshot?> = arrayOfNulls(size)

            // Reads back what writeToParcel writes: the count, the profiles, then the total.
            override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshot = ImageRefPoolSnapshot(
                imageRefProfiles = List(parcel.readInt()) { parcelableCreator<ImageRefProfile>().createFromParcel(parcel) },
                totalMemoryConsumption = parcel.readLong()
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

        // Profiles keep their list order, and each one is serialized with the same config. An
        // empty list becomes an empty array, which the map constructor accepts.
        json.put("imageRefProfiles", JSONArray().apply {
            this@ImageRefPoolSnapshot.imageRefProfiles.forEach {
                put(it.toJson(config))
            }
        }) //delegate type
        // This is written as a JSON number. The map constructor reads it back through
        // Number.toLong, so an Int parsed from JSON also works.
        json.put("totalMemoryConsumption", totalMemoryConsumption) //primitive type

        return json
    }

    /**
     * Produce a new instance from this by deep cloning.
     */
    fun clone() : ImageRefPoolSnapshot {
        // Each profile is cloned, so the copy shares no mutable profile objects with this
        // snapshot. The Long is copied by value.
        return ImageRefPoolSnapshot(
            imageRefProfiles = this.imageRefProfiles.map { it.clone() }, //deep clone
            totalMemoryConsumption = this.totalMemoryConsumption //primitive clone
        )
    }

    /**
     * Fill native Parcel from Kotlin object
     *
     * @param dest destination Parcel
     * @param flags flags passed on to the nested profiles
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so a reader knows how many profiles follow. The write order (count,
        // profiles, total) must match the reading side.
        dest.writeInt(this.imageRefProfiles.size)
        this.imageRefProfiles.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeLong(this.totalMemoryConsumption)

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
