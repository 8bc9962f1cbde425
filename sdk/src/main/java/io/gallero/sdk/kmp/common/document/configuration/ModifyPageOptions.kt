/*
 * Holds the edits to apply to a page: a rotation, an optional polygon of points, optional
 * parametric filters and optional straightening parameters. The class converts in both directions
 * between these edits and JSON. Reading goes from a JSON string to a parsed JsonObject, then to a
 * map, then to the secondary constructor. Writing goes through toJson, which always emits all four
 * keys. Because the fields are mutable vars, callers can change an instance after building it.
 */
package io.gallero.sdk.kmp.common.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class ModifyPageOptions(
    var rotation: ImageRotation = ImageRotation.NONE,
    var polygon: List<PointF>? = null,
    var filters: List<ParametricFilter>? = null,
    var straighteningParameters: DocumentStraighteningParameters? = null,
) {
    // Builds the options from a deserialized JSON map; absent keys fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        rotation = if (source.containsKey("rotation")) ImageRotation.fromJson(source["rotation"] as String)
            else ImageRotation.NONE,
        polygon = source["polygon"]?.let { (it as List<*>).map { item ->
            val map = item as Map<*, *>
            // Casting to Number accepts any numeric JSON value, so an integer 3 becomes 3.0f; a
            // missing or non-numeric coordinate throws instead of defaulting.
            PointF((map["x"] as Number).toFloat(), (map["y"] as Number).toFloat())
        } },
        filters = source["filters"]?.let { (it as List<*>).map {
            // Each filter entry must be a map, and a non-map entry throws ClassCastException.
            ParametricFilter(it as Map<String, Any?>)
        } },
        straighteningParameters = source["straighteningParameters"]?.let {
            DocumentStraighteningParameters(it as Map<String, Any?>)
        }
    )

    /**
     * The config goes only to the nested filter and straightening serializers, because rotation
     * and polygon are written directly.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("rotation", rotation.toJson())
            // A null polygon is written as an explicit JsonNull, so the key is present even when
            // unset.
            put(
                "polygon",
                polygon?.let { points ->
                    buildJsonArray {
                        points.forEach { p ->
                            add(
                                buildJsonObject {
                                    put("x", p.x)
                                    put("y", p.y)
                                }
                            )
                        }
                    }
                } ?: JsonNull
            )
            put(
                "filters",
                filters?.let { fs ->
                    buildJsonArray { fs.forEach { add(it.toJson(config)) } }
                } ?: JsonNull
            )
            put(
                "straighteningParameters",
                straighteningParameters?.toJson(config) ?: JsonNull
            )
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Same as the no-argument constructor: rotation NONE and every optional field null.
        fun default(): ModifyPageOptions = ModifyPageOptions()

        fun fromJson(jsonString: String): ModifyPageOptions {
            // Malformed JSON throws here, and a root that is not an object throws on the next
            // line.
            val element = Json.parseToJsonElement(jsonString)
            return ModifyPageOptions(element.jsonObject.fromJsonObject())
        }
    }
}
