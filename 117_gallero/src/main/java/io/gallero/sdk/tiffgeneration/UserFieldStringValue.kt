/*
 * Holds one string as a user field value that passes through maps, JSON and parcels. toJson writes
 * the "_type" tag that UserFieldValue's factory matches to rebuild this class. clone_3 returns the
 * copy with its concrete type, and clone_2 hands back the same copy.
 */
package io.gallero.sdk.tiffgeneration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A class representing a string user field value.
 */
@Parcelize
data class UserFieldStringValue(
    /**
     * The string value stored inside the field.
     */
    var value: String
) : UserFieldValue(), Parcelable {
    /**
     * A non-string value fails the cast, because no conversion is done.
     */
    constructor(source: Map<String, Any?>) : this(
        value = source.getValue("value") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("value", value)
        return json
    }

    override val _type: String = "UserFieldStringValue"

    fun clone_3(): UserFieldStringValue {
        return UserFieldStringValue(value = this.value)
    }

    override fun clone_2(): UserFieldValue {
        return this.clone_3()
    }
}
