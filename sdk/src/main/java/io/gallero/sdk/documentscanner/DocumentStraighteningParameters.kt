/*
 * Holds a straightening mode and a list of aspect ratios, and reads and writes them as JSON under
 * the same two keys. The JSONObject constructor first turns the object into a map, so both input
 * paths share one set of defaults: STRAIGHTEN and an empty list.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
public data class DocumentStraighteningParameters(
    public var straighteningMode: DocumentStraighteningMode = DocumentStraighteningMode.STRAIGHTEN,
    public var aspectRatios: List<AspectRatio> = listOf()
) : Parcelable {
    /**
     * An absent key falls back to its default. A present value of the wrong type throws a cast
     * exception, and an unknown mode name makes valueOf throw.
     */
    public constructor(source: Map<String, Any?>) : this(
        straighteningMode = if (source.containsKey("straighteningMode")) DocumentStraighteningMode.fromJson(source["straighteningMode"] as String) else DocumentStraighteningMode.STRAIGHTEN,
        aspectRatios = if (source.containsKey("aspectRatios")) (source["aspectRatios"] as List<*>).map { AspectRatio(it as Map<String, Any?>) }.toList() else listOf()
    )

    public constructor(json: JSONObject) : this(json.toMap())

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("straighteningMode", straighteningMode.toJson())
        // The array is written even when it is empty. It keeps the list order, and each ratio gets
        // the same config.
        json.put("aspectRatios", JSONArray().apply {
            aspectRatios.forEach { put(it.toJson(config)) }
        })

        return json
    }

    /** Returns a copy whose aspect ratios are cloned as well. */
    public fun clone(): DocumentStraighteningParameters {
        return DocumentStraighteningParameters(
            straighteningMode = straighteningMode,
            aspectRatios = aspectRatios.map { it.clone() }
        )
    }

    public companion object {
        @JvmStatic
        public fun `default`(): DocumentStraighteningParameters {
            return DocumentStraighteningParameters(
                straighteningMode = DocumentStraighteningMode.STRAIGHTEN,
                aspectRatios = listOf()
            )
        }
    }
}
