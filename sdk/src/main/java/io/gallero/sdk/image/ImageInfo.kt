package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ImageInfo(
    /**
     *  The image height in pixels.
     */
    var height: Int,

    /**
     *  The image width in pixels.
     */
    var width: Int,

    /**
     *  Max size in bytes (if it is known) which can be allocated during image processing.
     */
    var maxByteSize: Int

) : Parcelable {

    /**
     * All three keys are required: getValue throws NoSuchElementException when one is missing, and
     * a non-number value throws ClassCastException. Fractions are dropped by toInt, so 640.9
     * becomes 640.
     */
    constructor(source: Map<String, Any?>) : this
        (
        height = (source.getValue("height") as Number).toInt(),
        width = (source.getValue("width") as Number).toInt(),
        maxByteSize = (source.getValue("maxByteSize") as Number).toInt()
        )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply{
        put("height", this@ImageInfo.height)
        put("width", this@ImageInfo.width)
        put("maxByteSize", this@ImageInfo.maxByteSize)
    }

    fun clone() = ImageInfo(
        height = this.height,
        width = this.width,
        maxByteSize = this.maxByteSize
    )
}
