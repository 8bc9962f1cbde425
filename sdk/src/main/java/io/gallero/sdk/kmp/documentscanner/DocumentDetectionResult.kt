/*
 * Holds one document detection result and converts it in both directions between JSON and a map
 * form. Going out, toJson builds a JsonObject field by field, and toJsonString encodes that object
 * as text. Coming in, fromJson parses text, turns the object into a map with fromJsonObject, and
 * hands the map to the secondary constructor, which casts each entry back to its type. The key
 * names that toJson writes are the same keys the map constructor reads.
 */
package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.LineSegmentFloat
import io.gallero.sdk.kmp.geometry.LineSegmentInt
import io.gallero.sdk.kmp.geometry.Point
import io.gallero.sdk.kmp.geometry.PointF
import io.gallero.sdk.kmp.utils.fromJsonObject

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.buildJsonObject

/**
 * Points and line segments are stored twice, as integer coordinates and as float normalized ones;
 * only status, averageBrightness and displacement have constructor defaults.
 */
public data class DocumentDetectionResult(
    val status: DocumentDetectionStatus = DocumentDetectionStatus.NOT_ACQUIRED,
    val detectionScores: DocumentDetectionScores,
    val points: List<Point>,
    val horizontalLines: List<LineSegmentInt>,
    val verticalLines: List<LineSegmentInt>,
    val pointsNormalized: List<PointF>,
    val horizontalLinesNormalized: List<LineSegmentFloat>,
    val verticalLinesNormalized: List<LineSegmentFloat>,
    val aspectRatio: Double,
    val averageBrightness: Int = 0,
    val displacement: DocumentDisplacement = DocumentDisplacement.NONE,
    val displacementVector: PointF,
) {
    /**
     * The config is forwarded only to the nested scores and line-segment serializers; points,
     * pointsNormalized and displacementVector are written inline as x/y objects, so config does
     * not affect them. Each list keeps its order, and an empty list becomes an empty array.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("status", status.toJson())
        put("detectionScores", detectionScores.toJson(config))
        putJsonArray("points") {
            for (item in points) {
                add(
                    buildJsonObject {
                        put("x", item.x)
                        put("y", item.y)
                    }
                )
            }
        }
        putJsonArray("horizontalLines") {
            for (item in horizontalLines) {
                add(item.toJson(config))
            }
        }
        putJsonArray("verticalLines") {
            for (item in verticalLines) {
                add(item.toJson(config))
            }
        }
        putJsonArray("pointsNormalized") {
            for (item in pointsNormalized) {
                add(
                    buildJsonObject {
                        put("x", item.x)
                        put("y", item.y)
                    }
                )
            }
        }
        putJsonArray("horizontalLinesNormalized") {
            for (item in horizontalLinesNormalized) {
                add(item.toJson(config))
            }
        }
        putJsonArray("verticalLinesNormalized") {
            for (item in verticalLinesNormalized) {
                add(item.toJson(config))
            }
        }
        put("aspectRatio", aspectRatio)
        put("averageBrightness", averageBrightness)
        // The map constructor reads status and displacement back as a String, so their enum toJson
        // output must be the string form that fromJson accepts.
        put("displacement", displacement.toJson())
        put("displacementVector", buildJsonObject {
            put("x", displacementVector.x)
            put("y", displacementVector.y)
        })
    }

    /**
     * Uses the generic JsonObject serializer, so the text carries exactly the keys and values that
     * toJson built.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    /**
     * Keys read with getValue are required and throw NoSuchElementException when absent, and a
     * value of the wrong shape throws ClassCastException. For status, averageBrightness and
     * displacement, containsKey only guards against a missing key, so a key present with a null
     * value fails its cast instead of falling back.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        status = if (source.containsKey("status")) {
            DocumentDetectionStatus.fromJson(source["status"] as String)
        } else {
            DocumentDetectionStatus.NOT_ACQUIRED
        },
        detectionScores = DocumentDetectionScores(source.getValue("detectionScores") as Map<String, Any?>),
        points = (source.getValue("points") as List<Any?>).map {
            (it as Map<String, Any?>).let {
                // Casting to Number accepts both integral and fractional JSON numbers; for
                // example, an x of 12.7 truncates to 12 through toInt.
                Point(x = (it["x"] as Number).toInt(), y = (it["y"] as Number).toInt())
            }
        }.toList(),
        horizontalLines = (source.getValue("horizontalLines") as List<Any?>).map { LineSegmentInt(it as Map<String, Any?>) }.toList(),
        verticalLines = (source.getValue("verticalLines") as List<Any?>).map { LineSegmentInt(it as Map<String, Any?>) }.toList(),
        pointsNormalized = (source.getValue("pointsNormalized") as List<Any?>).map {
            (it as Map<String, Any?>).let {
                PointF(x = (it["x"] as Number).toFloat(), y = (it["y"] as Number).toFloat())
            }
        }.toList(),
        horizontalLinesNormalized = (source.getValue("horizontalLinesNormalized") as List<Any?>).map { LineSegmentFloat(it as Map<String, Any?>) }.toList(),
        verticalLinesNormalized = (source.getValue("verticalLinesNormalized") as List<Any?>).map { LineSegmentFloat(it as Map<String, Any?>) }.toList(),
        aspectRatio = (source.getValue("aspectRatio") as Number).toDouble(),
        averageBrightness = if (source.containsKey("averageBrightness")) {
            (source["averageBrightness"] as Number).toInt()
        } else {
            // Matches the constructor default, so omitting the key gives the same value as
            // omitting the argument.
            0
        },
        displacement = if (source.containsKey("displacement")) {
            DocumentDisplacement.fromJson(source["displacement"] as String)
        } else {
            DocumentDisplacement.NONE
        },
        // The engine's detection result carries no displacement; absent, it is the zero vector of NONE.
        displacementVector = (source["displacementVector"] as Map<String, Any?>?)?.let {
            // Because the map is cast as nullable, an explicit null here falls back to the zero
            // vector as well, unlike the other optional keys.
            PointF(x = (it["x"] as Number).toFloat(), y = (it["y"] as Number).toFloat())
        } ?: PointF(x = 0f, y = 0f),
    )

    companion object {
        // jsonObject throws IllegalArgumentException when the top-level JSON element is not an
        // object, and any missing required key fails later in the map constructor.
        fun fromJson(jsonString: String): DocumentDetectionResult {
            return DocumentDetectionResult(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }
}
