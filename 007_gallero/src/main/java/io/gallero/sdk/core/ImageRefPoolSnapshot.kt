/*
 * Holds the profiles of pooled image references plus a total memory figure, converts to and from
 * JSON maps, and can be copied along with its profiles.
 */
package io.gallero.sdk.core

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.parcelize.Parcelize

/**
 * Snapshot of the image reference pool.
 */
@Parcelize
data class ImageRefPoolSnapshot(
    /**
     * Profiles of the image references in the pool.
     */
    var imageRefProfiles: List<ImageRefProfile>,

    /**
     * Total memory consumption of the image pool.
     */
    var totalMemoryConsumption: Long = 0L,
) : Parcelable {
    /**
     * The "imageRefProfiles" key is required (getValue throws if it is absent) and each element
     * must itself be a map; "totalMemoryConsumption" may be any Number, so an Int 512 becomes
     * 512L, and it falls back to 0 when the key is missing.
     */
    constructor(source: Map<String, Any?>) : this(
        imageRefProfiles = (source.getValue("imageRefProfiles") as List<Any?>)
            .map { o -> ImageRefProfile(o as Map<String, Any?>) }.toList(),
        totalMemoryConsumption = if (source.containsKey("totalMemoryConsumption")) {
            (source["totalMemoryConsumption"] as Number).toLong()
        } else {
            0L
        },
    )

    constructor(source: JSONObject) : this(source.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().also {
            // Profiles are written in list order, each using the same config.
            it.put("imageRefProfiles", JSONArray().apply { imageRefProfiles.forEach { p -> put(p.toJson(config)) } })
            it.put("totalMemoryConsumption", totalMemoryConsumption)
        }

    /**
     * Unlike the data class copy(), which shares the profile objects, this builds a new list from
     * each profile's clone().
     */
    fun clone(): ImageRefPoolSnapshot {
        return ImageRefPoolSnapshot(
            imageRefProfiles = imageRefProfiles.map { it.clone() },
            totalMemoryConsumption = totalMemoryConsumption
        )
    }
}
