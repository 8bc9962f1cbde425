/*
 * Holds a text pattern scan outcome (raw text, word boxes, symbol boxes and a confidence) and
 * converts it between a loose Map, a JsonObject and a JSON string. fromJson parses the string,
 * turns the object into a map through fromJsonObject and passes it to the map constructor. toJson
 * delegates each box to its own toJson.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.textpattern.SymbolBox
import io.gallero.sdk.kmp.textpattern.WordBox
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class TextPatternScannerUiResult(
    public val rawText: String,
    public val wordBoxes: List<WordBox>,
    public val symbolBoxes: List<SymbolBox>,
    public val confidence: Double = 0.0,
) {
    /**
     * rawText, wordBoxes and symbolBoxes are required: getValue throws if a key is absent, and
     * each cast throws on a wrong type. A missing confidence becomes 0.0, and any Number is
     * widened, so an Int 1 becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        rawText = source.getValue("rawText").let { it as String },
        wordBoxes = source.getValue("wordBoxes").let { it as List<Any?> }.map { WordBox(it as Map<String, Any?>) }.toList(),
        symbolBoxes = source.getValue("symbolBoxes").let { it as List<Any?> }.map { SymbolBox(it as Map<String, Any?>) }.toList(),
        confidence = if (source.containsKey("confidence")) { source["confidence"].let { it as Number }.toDouble() } else { 0.0 },
    )

    /**
     * config only reaches the nested boxes. confidence is always written, so fromJson on this
     * output restores the same value.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("rawText", rawText.let { JsonPrimitive(it) })
        put("wordBoxes", wordBoxes.let { buildJsonArray { it.forEach { item -> add(item.toJson(config)) } } })
        put("symbolBoxes", symbolBoxes.let { buildJsonArray { it.forEach { item -> add(item.toJson(config)) } } })
        put("confidence", confidence.let { JsonPrimitive(it) })
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): TextPatternScannerUiResult {
            return TextPatternScannerUiResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
