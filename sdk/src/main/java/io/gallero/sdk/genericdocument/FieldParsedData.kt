/*
 * Holds a typed string value that parcels and round-trips through JSON, reading and writing the
 * same "type" and "value" keys.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class FieldParsedData(val type: FieldDataFormat, val value: String): Parcelable {
    /**
     * getValue throws if either key is absent, and the casts throw if a value is not a String.
     */
    constructor(source: Map<String, Any?>) : this(
        type = FieldDataFormat.fromJson(source.getValue("type") as String),
        value = source.getValue("value") as String
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("type", type.toJson())
            put("value", value)
        }
    }

    fun clone(): FieldParsedData = FieldParsedData(type, value)

}
