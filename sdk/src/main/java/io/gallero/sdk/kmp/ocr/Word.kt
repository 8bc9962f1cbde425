/*
 * Represents one recognized word, with its text, confidence, outline points and glyphs, and
 * converts it to and from JSON. fromJson parses a string into a JsonObject, turns it into a map
 * and hands that to the map constructor, which builds each Glyph from its nested map. toJson goes
 * the other way, nesting each glyph's own toJson output under the same config, and toJsonString
 * only encodes that object.
 */
package io.gallero.sdk.kmp.ocr

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

data class Word(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val glyphs: List<Glyph>,
) : OcrElement() {

    override val _type: String = "Word"

    /**
     * Every key is required: getValue throws if one is missing, and a value of the wrong shape
     * fails its cast. Numbers are read through Number, so both integer and floating JSON values
     * are accepted.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Map<String, Any>>).map {
            PointF(
                x = (it["x"] as Number).toFloat(),
                y = (it["y"] as Number).toFloat()
            )
        }.toList(),
        glyphs = (source.getValue("glyphs") as List<Map<String, Any>>).map { Glyph(it) }.toList(),
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // Writes the literal rather than the _type property, so the emitted tag is always Word.
        put("_type", JsonPrimitive("Word"))
        put("text", JsonPrimitive(text))
        put("confidence", JsonPrimitive(confidence))
        putJsonArray("roi") {
            roi.forEach { item ->
                add(buildJsonObject {
                    put("x", item.x)
                    put("y", item.y)
                })
            }
        }
        putJsonArray("glyphs") {
            glyphs.forEach {
                add(it.toJson(config))
            }
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(toJson(config))

    companion object {
        fun fromJson(jsonString: String): Word {
            return Word(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
