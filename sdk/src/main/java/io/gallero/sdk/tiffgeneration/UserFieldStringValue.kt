/*
 * Wraps a string as a user field value; toJson writes the "_type" key that UserFieldValue's map
 * factory reads to pick this subclass.
 */
package io.gallero.sdk.tiffgeneration

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserFieldStringValue(
    var value: String
) : UserFieldValue() {
    @IgnoredOnParcel
    override val _type = "UserFieldStringValue"
    /**
     * No conversion here: a missing key or a non-string value throws.
     */
    constructor(source: Map<String, Any?>): this(
        source.getValue("value") as String
    )

    constructor(json: org.json.JSONObject): this(io.gallero.common.toMap(json))

    override fun toJson(config: ToJsonConfiguration): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("_type", "UserFieldStringValue")
            put("value", value)
        }
    }

    /**
     * Sharing the string is enough, as strings are immutable.
     */
    override fun clone(): UserFieldStringValue {
        return UserFieldStringValue(
            value = value
        )
    }
}
