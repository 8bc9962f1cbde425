/*
 * Parcelable settings for whether and how images are serialized. They convert to a JSONObject and
 * can be rebuilt from a JSONObject or a map, with missing keys falling back to true and REFERENCE.
 */
package io.gallero.sdk.common

import android.os.Parcelable

import io.gallero.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class ToJsonConfiguration(
    /**
     * Serialize image data.
     *
     * Default: true
     */
    val serializeImages: Boolean = true,
    /**
     * Mode for image serialization.
     * Default: REFERENCE
     */
    val imageSerializationMode: ImageSerializationMode = ImageSerializationMode.REFERENCE
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): ToJsonConfiguration {
            return ToJsonConfiguration()
        }

        @JvmStatic
        fun default_(): ToJsonConfiguration = default()
    }

    /**
     * Writes both fields under the same keys the map constructor reads, so the result can be
     * passed back to the JSONObject constructor.
     */
    fun toJson(config: ToJsonConfiguration = default()): JSONObject {
        val obj = JSONObject()
        obj.put("serializeImages", serializeImages)
        obj.put("imageSerializationMode", imageSerializationMode.toJson())
        return obj
    }

    @JvmName("clone_2")
    fun copy(): ToJsonConfiguration {
        return ToJsonConfiguration(serializeImages, imageSerializationMode)
    }

    /**
     * Only a missing key gets the default; a key that is present but holds null or another type
     * throws a cast exception.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("serializeImages")) source["serializeImages"] as Boolean else true,
        if (source.containsKey("imageSerializationMode")) ImageSerializationMode.fromJson(source["imageSerializationMode"] as String) else ImageSerializationMode.REFERENCE
    )

    constructor(json: JSONObject) : this(toMap(json))
}
