/*
 * Bundles the options for loading an image from a path: a region of interest, a load mode and an
 * encryption mode. Each option falls back to its default when its key is missing from the source
 * map. In JSON the roi is stored as x, y, width and height, but it is kept as an Android Rect with
 * left, top, right and bottom edges. Reading adds width and height to the origin, and toJson
 * subtracts them back out.
 */
package io.gallero.sdk.core

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

// region 'PathImageLoadOptions'

@Parcelize
data class PathImageLoadOptions(
    var roi: Rect = Rect(),
    var loadMode: PathLoadMode = PathLoadMode.EAGER,
    var encryptionMode: EncryptionMode = EncryptionMode.IF_AVAILABLE) : Parcelable {
    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        // "roi" is stored as x/y/width/height and converted to left/top/right/bottom
        if (source.containsKey("roi")) (source["roi"] as Map<String, Any?>).let { roi ->
            Rect(
                (roi["x"] as Number).toInt(),
                (roi["y"] as Number).toInt(),
                (roi["x"] as Number).toInt() + (roi["width"] as Number).toInt(),
                (roi["y"] as Number).toInt() + (roi["height"] as Number).toInt()
            )
        } else Rect(),
        if (source.containsKey("loadMode")) PathLoadMode.fromJson(source["loadMode"] as String) else PathLoadMode.EAGER,
        if (source.containsKey("encryptionMode")) EncryptionMode.fromJson(source["encryptionMode"] as String) else EncryptionMode.IF_AVAILABLE
    )

    /** @suppress */
    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // For example, Rect(10, 20, 110, 70) is written as x 10, y 20, width 100, height 50, and
        // reading that back gives the same Rect; the default empty Rect is written as all zeros.
        json.put("roi", JSONObject().put("x", this.roi.left).put(
            "y",
            this.roi.top
        ).put("width", this.roi.width()).put("height", this.roi.height()))
        json.put("loadMode", this.loadMode.toJson())
        json.put("encryptionMode", this.encryptionMode.toJson())
        return json
    }

    /**
     * The Rect is copied so that changing the clone's roi leaves this instance's roi unchanged;
     * the enum values are shared.
     */
    fun clone(): PathImageLoadOptions =
        PathImageLoadOptions(Rect(roi), loadMode, encryptionMode)

    companion object {
        @JvmStatic
        fun default(): PathImageLoadOptions =
            PathImageLoadOptions()
    }
}

// endregion
