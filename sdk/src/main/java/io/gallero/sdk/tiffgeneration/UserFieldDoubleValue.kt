/*
 * Wraps a double as a user field value whose JSON includes the "_type" key that UserFieldValue's
 * map factory matches to rebuild this subclass.
 */
package io.gallero.sdk.tiffgeneration

import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserFieldDoubleValue(
    var value: Double
) : UserFieldValue() {
    /**
     * Left out of the parcel, since every instance sets the same literal.
     */
    @IgnoredOnParcel
    override val _type = "UserFieldDoubleValue"
    /**
     * Any Number is accepted, so 2 becomes 2.0.
     */
    constructor(source: Map<String, Any?>): this(
        (source.getValue("value") as Number).toDouble()
    )

    constructor(json: org.json.JSONObject): this(io.gallero.common.toMap(json))

    override fun toJson(config: ToJsonConfiguration): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("_type", "UserFieldDoubleValue")
            put("value", value)
        }
    }

    override fun clone(): UserFieldDoubleValue {
        return UserFieldDoubleValue(
            value = value
        )
    }
}
