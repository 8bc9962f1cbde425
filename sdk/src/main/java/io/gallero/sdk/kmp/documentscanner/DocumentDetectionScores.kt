/*
 * Carries nine document detection scores, each a Double, and converts them to and from JSON.
 * fromJson parses the text into a JsonObject and passes it through fromJsonObject. It then gives
 * the map to the secondary constructor, which reads each field by name. toJson writes the same
 * nine keys back, and toJsonString renders that object as text. The fields are val and have no
 * defaults, so an instance can only be built with every score supplied.
 */
package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Changing a score means calling copy(); equality compares all nine values.
 */
data class DocumentDetectionScores(
    val totalScore: Double,
    val distanceScore: Double,
    val angleScore: Double,
    val sizeScore: Double,
    val aspectRatioScore: Double,
    val lineCoverageScore: Double,
    val widthScore: Double,
    val heightScore: Double,
    val alreadyCroppedScore: Double,
) {
    // Every key is required; a missing one throws.
    constructor(source: Map<String, Any?>) : this(
        totalScore = (source.getValue("totalScore") as Number).toDouble(),
        distanceScore = (source.getValue("distanceScore") as Number).toDouble(),
        angleScore = (source.getValue("angleScore") as Number).toDouble(),
        sizeScore = (source.getValue("sizeScore") as Number).toDouble(),
        aspectRatioScore = (source.getValue("aspectRatioScore") as Number).toDouble(),
        lineCoverageScore = (source.getValue("lineCoverageScore") as Number).toDouble(),
        widthScore = (source.getValue("widthScore") as Number).toDouble(),
        heightScore = (source.getValue("heightScore") as Number).toDouble(),
        alreadyCroppedScore = (source.getValue("alreadyCroppedScore") as Number).toDouble(),
    )

    /**
     * Each key name matches the one the map constructor reads with getValue, so every field gets
     * an entry under the name the constructor expects.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject { put("totalScore", JsonPrimitive(totalScore)); put("distanceScore", JsonPrimitive(distanceScore)); put("angleScore", JsonPrimitive(angleScore)); put("sizeScore", JsonPrimitive(sizeScore)); put("aspectRatioScore", JsonPrimitive(aspectRatioScore)); put("lineCoverageScore", JsonPrimitive(lineCoverageScore)); put("widthScore", JsonPrimitive(widthScore)); put("heightScore", JsonPrimitive(heightScore)); put("alreadyCroppedScore", JsonPrimitive(alreadyCroppedScore)) }

    /**
     * Builds the object with toJson, then encodes it as compact text using the default Json
     * instance.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Fails on invalid JSON or a root that is not an object. It also fails on any missing key,
        // because getValue throws NoSuchElementException, and on a null or non-numeric value,
        // because the cast fails. Any Number is widened, so an Int 1 becomes 1.0.
        fun fromJson(jsonString: String): DocumentDetectionScores =
            DocumentDetectionScores(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
