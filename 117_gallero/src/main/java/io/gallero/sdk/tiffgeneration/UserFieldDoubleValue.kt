/*
 * Holds one double as a user field value that passes through maps, JSON and parcels. toJson writes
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
 * A class representing a double user field value.
 */
@Parcelize
data class UserFieldDoubleValue(
    /**
     * The double value stored inside the field.
     */
    var value: Double
) : UserFieldValue(), Parcelable {
    /**
     * Any Number is widened, so an integer 3 becomes 3.0.
     */
    constructor(source: Map<String, Any?>) : this(
        value = (source.getValue("value") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", _type)
        json.put("value", value)
        return json
    }

    override val _type: String = "UserFieldDoubleValue"

    fun clone_3(): UserFieldDoubleValue {
        return UserFieldDoubleValue(value = this.value)
    }

    override fun clone_2(): UserFieldValue {
        return this.clone_3()
    }
}
