/*
 * Converts a document tree between a loosely typed map, a kotlinx JSON object and a typed value.
 * Each GenericDocument holds a type, its fields and nested child documents. Both constructors
 * recurse through childrenOf, so one call builds the whole tree, and toJson walks it back.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.putJsonArray

data class GenericDocument internal constructor(
    val type: GenericDocumentNormalizedType,
    val fields: List<Field>,
    val children: List<GenericDocument>,
    val confidence: Double?,
    val confidenceWeight: Double?
) {
    /**
     * Lenient: a missing or mistyped entry falls back to an empty type or list. Only a Double
     * confidence is kept, so an Int 1 gives null. Any element of fields or children that isn't a
     * Map throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(source: Map<String, Any?>) : this(
        type = source["type"] as? GenericDocumentNormalizedType
            ?: (source["type"] as? Map<String, Any?>)?.let { GenericDocumentNormalizedType(it) }
            ?: GenericDocumentNormalizedType(emptyMap()),
        fields = (source["fields"] as? List<*>)?.map { Field(it as Map<String, Any?>) }.orEmpty(),
        children = childrenOf(source["children"] as? List<*>),
        confidence = source["confidence"] as? Double,
        confidenceWeight = source["confidenceWeight"] as? Double
    )

    /**
     * Strict for structure: a missing type, fields or children key throws NullPointerException,
     * and the wrong JSON kind throws IllegalArgumentException. Both confidences are optional, and
     * a non-numeric value such as "high" becomes null.
     */
    internal constructor(json: JsonObject) : this(
        type = GenericDocumentNormalizedType(json["type"]!!.jsonObject),
        fields = json["fields"]!!.jsonArray.map { Field(it.jsonObject) },
        children = childrenOf(json["children"]!!.jsonArray),
        confidence = json["confidence"]?.jsonPrimitive?.doubleOrNull,
        confidenceWeight = json["confidenceWeight"]?.jsonPrimitive?.doubleOrNull
    )

    /**
     * Always writes type, fields and children, even as empty arrays, because the JSON constructor
     * requires them. Null confidences are left out rather than written as JSON null.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("type", type.toJson())
        putJsonArray("fields") {
            fields.forEach { add(it.toJson()) }
        }
        putJsonArray("children") {
            children.forEach { add(it.toJson()) }
        }
        confidence?.let { put("confidence", JsonPrimitive(it)) }
        confidenceWeight?.let { put("confidenceWeight", JsonPrimitive(it)) }
    }
}

/**
 * The children of a document's map or JSON. Kept out of the constructors' calls to this(...): a
 * GenericDocument created among that call's arguments keeps the class from loading in an
 * instrumenting class loader (Robolectric's).
 */
@Suppress("UNCHECKED_CAST")
private fun childrenOf(source: List<*>?): List<GenericDocument> = source?.map { GenericDocument(it as Map<String, Any?>) }.orEmpty()

/**
 * Unlike the map version, this takes no null array, and each element must be a JSON object.
 */
private fun childrenOf(source: JsonArray): List<GenericDocument> = source.map { GenericDocument(it.jsonObject) }
