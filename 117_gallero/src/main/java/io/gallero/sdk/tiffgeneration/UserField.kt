package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A structure wrapping custom user fields data needed to use TIFF generation features with user fields.
 */
@Parcelize
data class UserField(
    /**
     * The TIFF tag of the user field.
     */
    var tag: Int,
    /**
     * The human-readable name of the user field.
     */
    var name: String,
    /**
     * The value of the user field. See [UserFieldValue] for more info.
     */
    var value: UserFieldValue
) : Parcelable {
    /**
     * Throws if "tag", "name" or "value" is missing or has another type. Any Number is accepted
     * for tag, so 258L and 258.0 both give 258.
     */
    constructor(source: Map<String, Any?>) : this(
        (source.getValue("tag") as Number).toInt(),
        source.getValue("name") as String,
        UserFieldValue(source.getValue("value") as Map<String, Any?>)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The nested value JSON carries "_type", which the map constructor needs to choose the value
     * subclass when reading it back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("tag", tag)
        json.put("name", name)
        json.put("value", value.toJson(config))
        return json
    }

    /**
     * Copies the value object too, so the clone and the original never share a mutable
     * UserFieldValue.
     */
    fun clone_2(): UserField {
        return UserField(
            tag = tag,
            name = name,
            value = value.clone_2()
        )
    }
}
