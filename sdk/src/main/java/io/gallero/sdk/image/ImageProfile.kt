package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Holds the performance profile for an image.
 * This will contain the memory consumption for the in-memory representation (e.g. a Java Bitmap).
 * The hibernation memory consumption refers to the singleton image cache provided by the SDK.
 */
@Parcelize
data class ImageProfile(

    /**
     * Returns the memory consumption of the in-memory representation (e.g. a Java Bitmap).
     */
    var bitmapMemoryConsumption: Int = 0,

    /**
     * Returns the memory consumption for the singleton image cache provided by the SDK.
     */
    var hibernationMemoryConsumption: Int = 0

) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): ImageProfile = ImageProfile()
    }

    /**
     * Missing keys default to 0, as in the primary constructor, so an empty map equals default().
     * Any Number is accepted and narrowed with toInt: 1.5e3 becomes 1500, and a Long above
     * Int.MAX_VALUE wraps to a negative count.
     */
    constructor(source: Map<String, Any?>) : this
        (
        bitmapMemoryConsumption = null.let{ if (source.containsKey("bitmapMemoryConsumption")) (source["bitmapMemoryConsumption"] as Number).toInt() else 0 },
        hibernationMemoryConsumption = null.let{ if (source.containsKey("hibernationMemoryConsumption")) (source["hibernationMemoryConsumption"] as Number).toInt() else 0 }
        )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes both counts as plain ints under the same keys the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply{
        put("bitmapMemoryConsumption", this@ImageProfile.bitmapMemoryConsumption)
        put("hibernationMemoryConsumption", this@ImageProfile.hibernationMemoryConsumption)
    }

    fun clone() = ImageProfile(
        bitmapMemoryConsumption = this.bitmapMemoryConsumption,
        hibernationMemoryConsumption = this.hibernationMemoryConsumption
    )
}
