/*
 * Holds where an image comes from: a source type plus an optional file path. It can be parcelled
 * or converted to and from JSON. The map constructor reads both keys with getValue, so both must
 * be present, and it turns a JSON null path into Kotlin null.
 */
package io.gallero.sdk.core

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

// region 'ImageSource'

@Parcelize
data class ImageSource(
    var type: ImageSourceType,
    var filePath: String?) : Parcelable {
    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        ImageSourceType.fromJson(source.getValue("type") as String),
        if (source.getValue("filePath") != JSONObject.NULL) source.getValue("filePath") as String else null
    )

    /** @suppress */
    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("type", this.type.toJson())
        // A null path is written as JSONObject.NULL so the key stays present, which the map
        // constructor's getValue needs.
        json.put("filePath", this.filePath ?: JSONObject.NULL)
        return json
    }

    fun clone(): ImageSource =
        ImageSource(type, filePath)
}

// endregion
