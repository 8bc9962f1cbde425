/*
 * Holds the outcome of one document quality analysis and converts it between JSON and Kotlin.
 * fromJson parses a string into a JsonObject, turns it into a map with fromJsonObject and passes
 * that map to the secondary constructor. toJson and toJsonString go the other way. The optional
 * heatmap image is the one resource that close releases.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class DocumentQualityAnalyzerResult public constructor(
    public val quality: DocumentQualityAssessment,
    public val documentFound: Boolean,
    public val qualityLevel: DocumentQuality?,
    public val orientation: Double,
    public val orientationConfidence: Double,
    public val cumulativeQualityHistogram: List<Int>,
    public val qualityHeatmap: ImageRef? = null,
    public val bestInputScale: Double,
) : AutoCloseable {
    /**
     * It sits outside the primary constructor, so it plays no part in equals, hashCode or copy.
     * Its only job is to make close act once.
     */
    private var _closed = false

    /**
     * The List and Map casts cannot be checked at runtime because of type erasure, so a wrong
     * element type shows up only later, at the per-element Number cast or inside
     * ImageRef.fromJson.
     */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        quality = DocumentQualityAssessment.fromJson(source.getValue("quality") as String),
        documentFound = source.getValue("documentFound") as Boolean,
        qualityLevel = runCatching { source["qualityLevel"]?.let { DocumentQuality.fromJson(it as String) } }.getOrNull(),
        orientation = (source.getValue("orientation") as Number).toDouble(),
        orientationConfidence = (source.getValue("orientationConfidence") as Number).toDouble(),
        cumulativeQualityHistogram = (source.getValue("cumulativeQualityHistogram") as List<Any?>).map { (it as Number).toInt() }.toList(),
        qualityHeatmap = source["qualityHeatmap"]?.let { ImageRef.fromJson(it as Map<String, Any?>) },
        bestInputScale = (source.getValue("bestInputScale") as Number).toDouble(),
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("quality", quality.toJson())
            put("documentFound", JsonPrimitive(documentFound))
            put("qualityLevel", qualityLevel?.toJson() ?: JsonNull)
            put("orientation", JsonPrimitive(orientation))
            put("orientationConfidence", JsonPrimitive(orientationConfidence))
            put("cumulativeQualityHistogram", buildJsonArray {
                cumulativeQualityHistogram.forEach { item ->
                    add(JsonPrimitive(item))
                }
            })
            // With serializeImages off, the qualityHeatmap key is left out entirely rather than
            // written as null.
            if (config.serializeImages) {
                put("qualityHeatmap", qualityHeatmap?.toJson(config.imageSerializationMode) ?: JsonNull)
            }
            put("bestInputScale", JsonPrimitive(bestInputScale))
        }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(toJson(config))

    public override fun close() {
        // A repeated close returns here, so the heatmap is closed at most once.
        if (_closed) return
        qualityHeatmap?.close()
        _closed = true
    }

    public companion object {
        public fun fromJson(jsonString: String): DocumentQualityAnalyzerResult = DocumentQualityAnalyzerResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
