/*
 * Describes a field's naming, optional common type and optional list position, parcelled or
 * converted to and from JSON. The JSONObject constructor goes through the map constructor, and
 * toJson writes all five keys, using JSONObject.NULL for absent optionals so the map constructor
 * reads them back as null.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class FieldType(
    val name: String,
    val fullName: String,
    val normalizedName: String,
    val commonType: CommonFieldType?,
    val listIndex: Int? = null,
) : Parcelable {


    constructor(source: Map<String, Any?>) : this(
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName = source.getValue("normalizedName") as String,
        commonType = runCatching {
            // Null or JSONObject.NULL both yield a null commonType; runCatching also turns a
            // missing key or any exception from fromJson or the cast into null.
            if (source.getValue("commonType") ?: JSONObject.NULL != JSONObject.NULL) {
                CommonFieldType.fromJson(source.getValue("commonType") as String)
            } else {
                null
            }
        }.getOrNull(),
        listIndex = if (source.containsKey("listIndex")) {
            // Unlike the other keys, listIndex may be missing; any Number is narrowed with toInt,
            // so 2.0 gives 2.
            if (source["listIndex"] ?: JSONObject.NULL != JSONObject.NULL) {
                (source["listIndex"] as Number).toInt()
            } else {
                null
            }
        } else {
            null
        }
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("fullName", fullName)
            put("normalizedName", normalizedName)
            put("commonType", commonType?.toJson() ?: JSONObject.NULL)
            put("listIndex", this@FieldType.listIndex ?: JSONObject.NULL)
        }
    }

    fun clone(): FieldType {
        return FieldType(
            name = name,
            fullName = fullName,
            normalizedName = normalizedName,
            commonType = commonType,
            listIndex = listIndex
        )
    }
}
