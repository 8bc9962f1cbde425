package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Field type definition describing the semantic meaning of a field.
 */
data class FieldType(
    /**
     * Unique field type name defined for mobile SDKs.
     */
    val name: String,
    /**
     * Unique full field type name defined for the server API.
     */
    val fullName: String,
    /**
     * Unique, normalized field type name designed to be mirrored in the declarative document definition schema
     */
    val normalizedName: String,
    /**
     * Common type of field declared by the document definition
     */
    val commonType: CommonFieldType?,
    /**
     * Index of list item (starting at `0`) if this field type represents an item of a list field, `null` otherwise.
     *
     * Note that this is only supported for list items in the direct parent - not for nested list items.
     */
    val listIndex: Int? = null,
) {
    /** @suppress */
    constructor(source: Map<String, Any?>) : this(
        name = source.getValue("name") as String,
        fullName = source.getValue("fullName") as String,
        normalizedName = source.getValue("normalizedName") as String,
        // A missing or unknown common type yields null instead of failing
        commonType = runCatching {
            // runCatching also turns a non-string commonType into null, since the failed cast is
            // caught too.
            if (source.getValue("commonType") != null) {
                CommonFieldType.fromJson(source.getValue("commonType") as String)
            } else {
                null
            }
        }.getOrNull(),
        listIndex = if (source.containsKey("listIndex")) {
            // Any Number is accepted and truncated by toInt, so 2.7 becomes 2. An explicit null
            // gives null, but a non-number value throws and is not caught.
            source["listIndex"]?.let { (it as Number).toInt() }
        } else {
            null
        },
    )

    /** @suppress */
    @Suppress("UNUSED_PARAMETER")
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("name", JsonPrimitive(name))
        put("fullName", JsonPrimitive(fullName))
        put("normalizedName", JsonPrimitive(normalizedName))
        // Null values are written as explicit JsonNull rather than left out, so every key is
        // always present in the output.
        put("commonType", commonType?.toJson() ?: JsonNull)
        put("listIndex", listIndex?.let { JsonPrimitive(it) } ?: JsonNull)
    }

    /** @suppress */
    @Suppress("UNUSED_PARAMETER")
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    /** @suppress */
    companion object {

        /**
         * Create a new [FieldType] instance from its JSON representation.
         * @param jsonString JSON string to create instance from.
         */
        fun fromJson(jsonString: String): FieldType {
            // name, fullName and normalizedName are required strings, and a missing one throws.
            // commonType and listIndex may be absent.
            return FieldType(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }
}
