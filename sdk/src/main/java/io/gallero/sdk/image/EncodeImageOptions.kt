package io.gallero.sdk.image

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class EncodeImageOptions(
    /**
     *  Integer from `1` to `100` where `1` is the worst and `100` is the best image quality.
     */
    var quality: Int = -1,

    /**
     *  Set this to `true` to optimize the image.
     *  An optimized image might take longer to write, but produces a smaller overall size.
     */
    var optimize: Boolean = false,

    /**
     *  Encoding format describes the format of compressed image data.
     */
    var format: EncodingFormat = EncodingFormat.JPEG

) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): EncodeImageOptions = EncodeImageOptions()
    }

    /**
     * Each missing key falls back to the primary constructor's default, so an empty map equals
     * default(), with quality -1 sitting outside the documented 1 to 100 range. A key present with
     * a value of the wrong type throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this
        (
        quality = null.let{ if (source.containsKey("quality")) (source["quality"] as Number).toInt() else -1 },
        optimize = null.let{ if (source.containsKey("optimize")) source["optimize"] as Boolean else false },
        format = null.let{ if (source.containsKey("format")) EncodingFormat.fromJson(source["format"] as String) else EncodingFormat.JPEG }
        )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Always writes all three keys, with format as its enum name, so the map constructor reads the
     * result back unchanged.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply{
        put("quality", this@EncodeImageOptions.quality)
        put("optimize", this@EncodeImageOptions.optimize)
        put("format", this@EncodeImageOptions.format.toJson())
    }

    fun clone() = EncodeImageOptions(
        quality = this.quality,
        optimize = this.optimize,
        format = this.format
    )
}
