/*
 * Describes a field's kind by three name strings and an optional common category. Both
 * constructors default absent names to empty strings and look up commonType by exact enum name.
 * toJson always writes the three names and adds commonType only when it is set. Its output
 * therefore parses back to an equal FieldType.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

data class FieldType(
    val name: String,
    val fullName: String,
    val normalizedName: String,
    val commonType: CommonFieldType?
) {
    /**
     * An unknown commonType string makes enumValueOf throw IllegalArgumentException, here and in
     * the JSON constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        name = source["name"] as? String ?: "",
        fullName = source["fullName"] as? String ?: "",
        normalizedName = source["normalizedName"] as? String ?: "",
        commonType = (source["commonType"] as? String)?.let { enumValueOf<CommonFieldType>(it) }
    )

    /**
     * content on a JSON null yields the text "null", so a null name becomes "null" rather than
     * empty. commonType uses contentOrNull, so a JSON null there means no category.
     */
    constructor(json: JsonObject) : this(
        name = json["name"]?.jsonPrimitive?.content ?: "",
        fullName = json["fullName"]?.jsonPrimitive?.content ?: "",
        normalizedName = json["normalizedName"]?.jsonPrimitive?.content ?: "",
        commonType = json["commonType"]?.jsonPrimitive?.contentOrNull?.let { enumValueOf<CommonFieldType>(it) },
    )

    fun toJson() = buildJsonObject {
        put("name", JsonPrimitive(name))
        put("fullName", JsonPrimitive(fullName))
        put("normalizedName", JsonPrimitive(normalizedName))
        commonType?.let { put("commonType", JsonPrimitive(it.name)) }
    }
}
