package io.gallero.sdk.kmp.documentqualityanalyzer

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

/**
 * The information describing a text character in an image.
 */
public data class CharacterLevelAnnotation(
    /**
     * The plot center of the character.
     */
    val plotCenter: PointF,
    /**
     * The minimum enclosing axis-aligned bounding rectangle plot width of the character.
     */
    val plotWidth: Double,
    /**
     * The minimum enclosing axis-aligned bounding rectangle plot height of the character.
     */
    val plotHeight: Double,
    /**
     * The probability of the character to be ocr-recognizable.
     */
    val ocrability: Double,
    /**
     * The contrast level of the character.
     */
    val contrast: Double,
    /**
     * The estimated font size of the character.
     */
    val fontSize: Double,
    /**
     * The estimated in-plot orientation of the character.
     */
    val orientation: Double,
    /**
     * The normalized form of [orientation].
     */
    val orientationNormalized: Double,
    /**
     * The deviation of [orientation] from [orientationNormalized].
     */
    val orientationDeviation: Double,
) {
    /**
     * A missing key throws NoSuchElementException, and a value of the wrong type throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(source: Map<String, Any?>) : this(
        plotCenter = (source.getValue("plotCenter") as Map<String, Any?>).let {
            // Coordinates are narrowed to Float, so a value with more precision than Float does
            // not survive a round trip exactly.
            PointF(
                x = (it["x"] as Number).toFloat(),
                y = (it["y"] as Number).toFloat()
            )
        },
        plotWidth = (source.getValue("plotWidth") as Number).toDouble(),
        plotHeight = (source.getValue("plotHeight") as Number).toDouble(),
        ocrability = (source.getValue("ocrability") as Number).toDouble(),
        contrast = (source.getValue("contrast") as Number).toDouble(),
        fontSize = (source.getValue("fontSize") as Number).toDouble(),
        orientation = (source.getValue("orientation") as Number).toDouble(),
        orientationNormalized = (source.getValue("orientationNormalized") as Number).toDouble(),
        orientationDeviation = (source.getValue("orientationDeviation") as Number).toDouble(),
    )

    public companion object {
        // Throws if the text is not valid JSON or its top level is not an object.
        public fun fromJson(jsonString: String): CharacterLevelAnnotation =
            CharacterLevelAnnotation(
            Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
        )
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(this.toJson(config))

    /**
     * Key names must match those read by the internal constructor, or fromJson will reject this
     * output.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            // plotCenter is written as a nested object with "x" and "y", the same shape the
            // constructor reads.
            put("plotCenter", buildJsonObject {
                put("x", this@CharacterLevelAnnotation.plotCenter.x)
                put("y", this@CharacterLevelAnnotation.plotCenter.y)
            })
            put("plotWidth", JsonPrimitive(this@CharacterLevelAnnotation.plotWidth))
            put("plotHeight", JsonPrimitive(this@CharacterLevelAnnotation.plotHeight))
            put("ocrability", JsonPrimitive(this@CharacterLevelAnnotation.ocrability))
            put("contrast", JsonPrimitive(this@CharacterLevelAnnotation.contrast))
            put("fontSize", JsonPrimitive(this@CharacterLevelAnnotation.fontSize))
            put("orientation", JsonPrimitive(this@CharacterLevelAnnotation.orientation))
            put("orientationNormalized", JsonPrimitive(this@CharacterLevelAnnotation.orientationNormalized))
            put("orientationDeviation", JsonPrimitive(this@CharacterLevelAnnotation.orientationDeviation))
        }
    }
}
