package io.gallero.sdk.core

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Options used for image encoding.
 * @property quality default is -1.
 * @property format desired [EncodingFormat].
 */
@Parcelize
data class EncodeImageOptions(
    var quality: Int = -1,
    var format: EncodingFormat = EncodingFormat.JPEG
) : Parcelable {

    /**
     * Initializes from map (map probably deserialized from JSON).
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("quality")) {
            (source["quality"] as Number).toInt()
        } else {
            -1
        },
        if (source.containsKey("format")) {
            // "format" must be a String; any other type throws ClassCastException.
            EncodingFormat.fromJson(source["format"] as String)
        } else {
            // An absent key gives JPEG, the same as the property default.
            EncodingFormat.JPEG
        }
    )

    /**
     * Initializes from JSON.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates JSON representation of this object.
     * @return JSON representation of this object.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = JSONObject().apply {
        // Written even when it is -1, so a round trip through the map constructor keeps the value.
        put("quality", quality)
        put("format", format.toJson())
    }

    fun clone(): EncodeImageOptions = EncodeImageOptions(
        quality,
        format
    )

    companion object {

        /**
         * Creates a default [EncodeImageOptions] object with jpeg encoding and default quality.
         */
        @JvmStatic
        fun default(): EncodeImageOptions {
            // Returns a fresh instance on each call, so callers may mutate it without affecting
            // others.
            return EncodeImageOptions()
        }
    }
}
