/*
 * Intro image that points at a caller-given image by its uri, the one field read from a map or
 * JSON, written by toJson, parceled and copied by clone.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Custom intro image.
 * @property uri URI of the image.
 */
@Parcelize
data class TextPatternIntroCustomImage(
    var uri: String,
) : TextPatternScannerIntroImage(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroCustomImage"

    /**
     * getValue fails on a missing uri key, and the cast fails when the value is null or not a
     * String.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "TextPatternIntroCustomImage")
        put("uri", uri)
    }

    override fun clone(): TextPatternIntroCustomImage = TextPatternIntroCustomImage(uri)

}
