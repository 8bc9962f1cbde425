/*
 * Represents one OCR page and converts it to and from JSON. Reading goes from a JSON string
 * through fromJsonObject into a map, which the secondary constructor unpacks field by field,
 * building each Block from its nested map. Writing goes the other way: toJson builds a JsonObject
 * tagged with _type, and toJsonString encodes it.
 */
package io.gallero.sdk.kmp.ocr

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class Page(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val blocks: List<Block>
) : OcrElement() {

    override val _type: String = "Page"

    /**
     * Keys are read with getValue, so a missing text, confidence, roi or blocks key throws; any
     * Number is accepted, so a confidence of 1 becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            // Point coordinates use a plain lookup, so a missing x or y gives null and the cast
            // then throws.
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        blocks = (source.getValue("blocks") as List<Any?>).map { Block(it as Map<String, Any?>) }.toList(),
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive(_type))
            put("text", JsonPrimitive(text))
            put("confidence", JsonPrimitive(confidence))
            put("roi", buildJsonArray {
                roi.forEach {
                    add(buildJsonObject {
                        put("x", it.x)
                        put("y", it.y)
                    })
                }
            })
            // Each block writes itself with the same config, which this page's own fields do not
            // use.
            put("blocks", buildJsonArray { blocks.forEach { add(it.toJson(config)) } })
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): Page {
            return Page(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }
}
