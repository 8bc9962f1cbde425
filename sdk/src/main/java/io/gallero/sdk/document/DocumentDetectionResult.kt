/*
 * Holds one document detection outcome: a status, scores, the document polygon and its horizontal
 * and vertical edge lines in both pixel and normalized coordinates, an aspect ratio and an average
 * brightness. Instances come from a Map or a JSONObject, are written back with toJson under the
 * same keys, can be deep-copied with clone, and cross Parcels through the Parcelize-generated
 * code. The map constructor and toJson mirror each other, so a key renamed in one must be renamed
 * in the other or round trips break.
 */
package io.gallero.sdk.document

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.documentscanner.DocumentDetectionScores
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.geometry.LineSegmentFloat
import io.gallero.sdk.geometry.LineSegmentInt
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parcelize generates writeToParcel and the CREATOR from the primary constructor properties, so
 * every field added there must itself be parcelable.
 */
@Parcelize
data class DocumentDetectionResult(
    val status: DocumentDetectionStatus = DocumentDetectionStatus.NOT_ACQUIRED,
    val detectionScores: DocumentDetectionScores,
    /** The detected polygon in the actual dimensions of the image. */
    val points: List<Point>,
    /** Horizontal lines in the actual dimensions of the image. */
    val horizontalLines: List<LineSegmentInt>,
    /** Vertical lines in the actual dimensions of the image. */
    val verticalLines: List<LineSegmentInt>,
    /** The detected polygon as ratios to the image width and height. */
    val pointsNormalized: List<PointF>,
    /** Normalized coordinates of the horizontal lines. */
    val horizontalLinesNormalized: List<LineSegmentFloat>,
    /** Normalized coordinates of the vertical lines. */
    val verticalLinesNormalized: List<LineSegmentFloat>,
    /** A ratio for the detected document contour. */
    val aspectRatio: Double,
    val averageBrightness: Int = 0
) : Parcelable {

    /**
     * Only status and averageBrightness may be absent, falling back to NOT_ACQUIRED and 0 like the
     * primary defaults; every other key is read with getValue, which throws NoSuchElementException
     * when it is missing, and a value of the wrong shape throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("status")) DocumentDetectionStatus.fromJson(source["status"] as String) else DocumentDetectionStatus.NOT_ACQUIRED,
        DocumentDetectionScores(source.getValue("detectionScores") as Map<String, Any?>),
        (source.getValue("points") as List<Any?>).map {
            val map = it as Map<String, Any?>
            // Reading through Number accepts both integer and floating JSON values; toInt
            // truncates toward zero, so an x of 12.7 becomes 12.
            Point((map["x"] as Number).toInt(), (map["y"] as Number).toInt())
        }.toList(),
        (source.getValue("horizontalLines") as List<Any?>).map {
            // Each element must already be a Map, which the LineSegmentInt map constructor then
            // reads.
            LineSegmentInt(it as Map<String, Any?>)
        }.toList(),
        (source.getValue("verticalLines") as List<Any?>).map {
            LineSegmentInt(it as Map<String, Any?>)
        }.toList(),
        (source.getValue("pointsNormalized") as List<Any?>).map {
            val map = it as Map<String, Any?>
            // Normalized coordinates keep their fraction, so 0.25 stays 0.25f.
            PointF((map["x"] as Number).toFloat(), (map["y"] as Number).toFloat())
        }.toList(),
        (source.getValue("horizontalLinesNormalized") as List<Any?>).map {
            LineSegmentFloat(it as Map<String, Any?>)
        }.toList(),
        (source.getValue("verticalLinesNormalized") as List<Any?>).map {
            LineSegmentFloat(it as Map<String, Any?>)
        }.toList(),
        (source.getValue("aspectRatio") as Number).toDouble(),
        if (source.containsKey("averageBrightness")) (source["averageBrightness"] as Number).toInt() else 0
    )

    /**
     * Goes through toMap to the map constructor, so the same required keys and fallbacks apply to
     * JSON input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes every field, defaults included, under the keys the map constructor reads; config is
     * handed to the nested score and line serializers, while points are written directly as x/y
     * objects.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("status", status.toJson())
        put("detectionScores", detectionScores.toJson(config))
        put("points", JSONArray().also { jsonArray ->
            points.forEach {
                // Point coordinates go out as ints, which the map constructor reads back
                // unchanged.
                jsonArray.put(JSONObject().put("x", it.x).put("y", it.y))
            }
        })
        put("horizontalLines", JSONArray().also { jsonArray ->
            horizontalLines.forEach {
                jsonArray.put(it.toJson(config))
            }
        })
        put("verticalLines", JSONArray().also { jsonArray ->
            verticalLines.forEach {
                jsonArray.put(it.toJson(config))
            }
        })
        put("pointsNormalized", JSONArray().also { jsonArray ->
            pointsNormalized.forEach {
                jsonArray.put(JSONObject().put("x", it.x).put("y", it.y))
            }
        })
        put("horizontalLinesNormalized", JSONArray().also { jsonArray ->
            horizontalLinesNormalized.forEach {
                jsonArray.put(it.toJson(config))
            }
        })
        put("verticalLinesNormalized", JSONArray().also { jsonArray ->
            verticalLinesNormalized.forEach {
                jsonArray.put(it.toJson(config))
            }
        })
        // JSONObject.put rejects a NaN or infinite double with JSONException, so such an
        // aspectRatio makes toJson fail.
        put("aspectRatio", aspectRatio)
        put("averageBrightness", averageBrightness)
    }

    // Deep copy
    fun clone() = DocumentDetectionResult(
        status = status,
        detectionScores = detectionScores.clone(),
        points = points.map { Point(it) },
        horizontalLines = horizontalLines.map { it.clone() },
        verticalLines = verticalLines.map { it.clone() },
        pointsNormalized = pointsNormalized.map { PointF(it.x, it.y) },
        horizontalLinesNormalized = horizontalLinesNormalized.map { it.clone() },
        verticalLinesNormalized = verticalLinesNormalized.map { it.clone() },
        aspectRatio = aspectRatio,
        averageBrightness = averageBrightness
    )
}
