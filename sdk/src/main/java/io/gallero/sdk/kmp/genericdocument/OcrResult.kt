/*
 * Holds one OCR reading, its text and confidence, and converts it between a string-keyed map, a
 * JSON object and JSON text.
 */
package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class OcrResult(
    val text: String,
    val confidence: Double,
) {
    /**
     * Both keys are required and getValue throws when one is missing; confidence may be any
     * Number, so an Int 1 becomes 1.0.
     */
    constructor(
        source: Map<String, Any?>,
    ) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("text", JsonPrimitive(text))
        put("confidence", JsonPrimitive(confidence))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        /**
         * Parses the text, converts the object to a map, then goes through the map constructor, so
         * type and presence checks happen there.
         */
        fun fromJson(jsonString: String): OcrResult {
            return OcrResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
