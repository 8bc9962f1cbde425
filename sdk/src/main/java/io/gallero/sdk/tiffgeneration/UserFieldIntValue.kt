/*
 * Wraps an integer as a user field value; toJson writes the "_type" key that UserFieldValue's map
 * factory matches to pick this subclass.
 */
package io.gallero.sdk.tiffgeneration

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserFieldIntValue(
    var value: Int
) : UserFieldValue() {
    @IgnoredOnParcel
    override val _type = "UserFieldIntValue"
    /**
     * Any Number is accepted and truncated, so 4.9 becomes 4.
     */
    constructor(source: Map<String, Any?>): this(
        (source.getValue("value") as Number).toInt()
    )

    constructor(json: org.json.JSONObject): this(io.gallero.common.toMap(json))

    override fun toJson(config: ToJsonConfiguration): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("_type", "UserFieldIntValue")
            put("value", value)
        }
    }

    /**
     * A plain copy suffices, since an Int holds no shared state.
     */
    override fun clone(): UserFieldIntValue {
        return UserFieldIntValue(
            value = value
        )
    }
}
