/*
 * Holds the outcome of a text pattern scan (the recognized raw text, its word and symbol boxes, a
 * confidence score and a validation flag) and converts it to and from JSON. Reading goes from a
 * JSON string through fromJsonObject into the map constructor, which builds each nested WordBox
 * and SymbolBox from its own map. Writing goes the other way: toJson delegates each box to that
 * box's own toJson, and toJsonString encodes the resulting tree.
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class TextPatternScannerResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val symbolBoxes: List<SymbolBox>,
    // Optional in the JSON representation; defaults to 0.0 when absent.
    val confidence: Double = 0.0,
    // Optional in the JSON representation; defaults to false when absent.
    val validationSuccessful: Boolean = false
) {
    companion object {
        /**
         * Parses the string, requires the top-level element to be a JSON object (jsonObject throws
         * otherwise), and passes it through fromJsonObject to the map constructor, which throws on
         * a missing required key or a value of the wrong type.
         */
        fun fromJson(jsonString: String): TextPatternScannerResult =
            TextPatternScannerResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    // Optional fields use containsKey guards: validationSuccessful/confidence default to false/0.0 when absent.
    constructor(source: Map<String, Any?>) : this(
        rawText = source.getValue("rawText") as String,
        wordBoxes = (source.getValue("wordBoxes") as List<*>).map { WordBox(it as Map<String, Any?>) }.toList(),
        symbolBoxes = (source.getValue("symbolBoxes") as List<*>).map { SymbolBox(it as Map<String, Any?>) }.toList(),
        confidence = if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0,
        validationSuccessful = if (source.containsKey("validationSuccessful")) source["validationSuccessful"] as Boolean else false
    )

    /**
     * All five keys are written even when confidence and validationSuccessful hold their default
     * values, and each array keeps the order of its list.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("rawText", JsonPrimitive(rawText))
        put(
            "wordBoxes",
            buildJsonArray { wordBoxes.forEach { add(it.toJson(config)) } }
        )
        put(
            "symbolBoxes",
            buildJsonArray { symbolBoxes.forEach { add(it.toJson(config)) } }
        )
        put("confidence", JsonPrimitive(confidence))
        put("validationSuccessful", JsonPrimitive(validationSuccessful))
    }

    /**
     * Encodes the tree built by toJson in compact form with the default Json instance.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), this.toJson(config))
}
