/*
 * Holds one user field as an integer tag, a name and a typed value, convertible to and from maps,
 * JSON and parcels; the nested value JSON carries the "_type" key the map constructor dispatches
 * on.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserField(
    var tag: Int,
    var name: String,
    var value: UserFieldValue
) : Parcelable {
    /**
     * Missing keys throw; a tag of 7.9 becomes 7.
     */
    constructor(source: Map<String, Any?>): this(
        (source.getValue("tag") as Number).toInt(),
        source.getValue("name") as String,
        UserFieldValue(source.getValue("value") as Map<String, Any?>)
    )

    constructor(json: org.json.JSONObject): this(io.gallero.common.toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("tag", tag)
            put("name", name)
            put("value", value.toJson(config))
        }
    }

    /**
     * Clones the mutable value too, so the copies never share it.
     */
    fun clone(): UserField {
        return UserField(
            tag = tag,
            name = name,
            value = value.clone()
        )
    }
}
