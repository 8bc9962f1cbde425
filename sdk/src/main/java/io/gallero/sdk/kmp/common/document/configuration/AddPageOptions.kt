/*
 * Describes how a page is added: optional filters, an optional position index, whether document
 * detection runs, and the straightening parameters, with JSON conversion in both directions.
 * fromJson parses text into a map through fromJsonObject and passes it to the map constructor.
 * toJson writes every field, so its output can be read back by that constructor.
 */
package io.gallero.sdk.kmp.common.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Options for adding a page.
 */
data class AddPageOptions(
    var filters: List<ParametricFilter>? = null,
    var index: Int? = null,
    var documentDetection: Boolean = true,
    var straighteningParameters: DocumentStraighteningParameters = DocumentStraighteningParameters()
) {

    /**
     * Missing keys fall back to the same defaults as the primary constructor. index accepts any
     * Number and is narrowed with toInt, so 3.0 becomes 3. A null filters or index value stays
     * null.
     */
    constructor(source: Map<String, Any?>) : this(
        (source["filters"] as List<Any?>?)?.map { ParametricFilter(it as Map<String, Any?>) }?.toList(),
        (source["index"] as Number?)?.toInt(),
        if (source.containsKey("documentDetection")) source["documentDetection"] as Boolean else true,
        if (source.containsKey("straighteningParameters")) DocumentStraighteningParameters(source["straighteningParameters"] as Map<String, Any?>) else DocumentStraighteningParameters()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // Null filters and index are written as JsonNull, which the map constructor reads back as
        // null, so a round trip keeps them unset.
        put("filters", filters?.let { buildJsonArray { it.forEach { add(it.toJson(config)) } } } ?: JsonNull)
        put("index", index?.let { JsonPrimitive(it) } ?: JsonNull)
        put("documentDetection", JsonPrimitive(documentDetection))
        put("straighteningParameters", straighteningParameters.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }


    companion object {
        /**
         * Provides default values for [AddPageOptions]. Options include:
         * - [filters] null
         * - [index] null
         * - [documentDetection] true
         * - [straighteningParameters] default DocumentStraighteningParameters
         */
        fun default(): AddPageOptions = AddPageOptions()

        fun fromJson(jsonString: String): AddPageOptions {
            return AddPageOptions(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
