/*
 * Represents one OCR text line with its words and converts it to and from JSON. toJson writes the
 * line's own fields and a roi array of x/y objects, then hands each word to Word.toJson with the
 * same config. toJsonString serialises that object. fromJson parses the text, turns it through
 * fromJsonObject into the map that the map constructor reads, and that constructor builds each
 * Word from its nested map.
 */
package io.gallero.sdk.kmp.ocr

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

public data class Line(
    public override val text: String,
    public override val confidence: Double,
    public override val roi: List<PointF>,

    public val words: List<Word>
) :
    OcrElement()
{
    /**
     * This is the tag that OcrElement.invoke matches to pick Line when it rebuilds an element from
     * a map.
     */
    public override val _type: String = "Line"

    /**
     * The line's own fields ignore config; it only reaches each word's toJson.
     */
    public override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("Line"))

        put("text", JsonPrimitive(this@Line.text))
        put("confidence", JsonPrimitive(this@Line.confidence))
        putJsonArray("roi") {
            this@Line.roi.forEach {
                this.add(buildJsonObject {
                    put("x", it.x)
                    put("y", it.y)
                })
            }
        }
        putJsonArray("words") {
            this@Line.words.forEach { this.add(it.toJson(config)) }
        }
    }


    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }
    public companion object {
       public fun fromJson(jsonString: String): Line =
            Line(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }

    /**
     * A missing key makes getValue throw NoSuchElementException, and a wrong type fails its cast.
     * Any Number is accepted, so a confidence of 1 becomes 1.0. The _type key is not read here.
     */
    public constructor(source: Map<String, Any?>) :
            this(
                source.getValue("text") as String,
                (source.getValue("confidence") as Number).toDouble(),
                (source.getValue("roi") as List<Any?>).map {
                    (it as Map<String, Any?>).let { point ->
                        PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
                    }
                }.toList(),
                (source.getValue("words") as List<Any?>).map { Word(it as Map<String, Any?>) }.toList()
            )
}
