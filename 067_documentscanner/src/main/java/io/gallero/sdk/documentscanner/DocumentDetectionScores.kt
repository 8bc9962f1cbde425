/*
 * Holds eight document detection scores as doubles and moves them between a parcel, a string-keyed
 * map and a JSON object. JSON input goes through toMap into the map constructor, so both paths
 * share one parser. toJson writes the same eight keys that this parser reads back.
 */
package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Contains the document detection scores.
 *
 * @property totalScore total score
 * @property distanceScore distance score
 * @property angleScore angle score
 * @property sizeScore size score
 * @property aspectRatioScore aspect ratio score
 * @property lineCoverageScore line coverage score
 * @property widthScore width score
 * @property heightScore height score
 */
@Parcelize
data class DocumentDetectionScores(
        val totalScore: Double,
        val distanceScore: Double,
        val angleScore: Double,
        val sizeScore: Double,
        val aspectRatioScore: Double,
        val lineCoverageScore: Double,
        val widthScore: Double,
        val heightScore: Double,
) : Parcelable {
    /**
     * getValue throws NoSuchElementException for a missing key, and the cast throws for a null or
     * non-numeric value; any Number is accepted, so an Int 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
            totalScore = (source.getValue("totalScore") as Number).toDouble(),
            distanceScore = (source.getValue("distanceScore") as Number).toDouble(),
            angleScore = (source.getValue("angleScore") as Number).toDouble(),
            sizeScore = (source.getValue("sizeScore") as Number).toDouble(),
            aspectRatioScore = (source.getValue("aspectRatioScore") as Number).toDouble(),
            lineCoverageScore = (source.getValue("lineCoverageScore") as Number).toDouble(),
            widthScore = (source.getValue("widthScore") as Number).toDouble(),
            heightScore = (source.getValue("heightScore") as Number).toDouble(),
    )
    /**
     * Any key or type failure surfaces from the map constructor above.
     */
    constructor(json: JSONObject) : this(toMap(json))
    /**
     * config is never read, so all eight scores are always written; JSONObject.put throws
     * JSONException for a NaN or infinite score.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Inside apply, plain this is the JSONObject, so the labelled this is needed to reach the
        // scores.
        this.put("totalScore", this@DocumentDetectionScores.totalScore)
        this.put("distanceScore", this@DocumentDetectionScores.distanceScore)
        this.put("angleScore", this@DocumentDetectionScores.angleScore)
        this.put("sizeScore", this@DocumentDetectionScores.sizeScore)
        this.put("aspectRatioScore", this@DocumentDetectionScores.aspectRatioScore)
        this.put("lineCoverageScore", this@DocumentDetectionScores.lineCoverageScore)
        this.put("widthScore", this@DocumentDetectionScores.widthScore)
        this.put("heightScore", this@DocumentDetectionScores.heightScore)
    }

    /**
     * All fields are immutable Doubles, so this gives the same result as copy().
     */
    fun clone(): DocumentDetectionScores = DocumentDetectionScores(
            totalScore, distanceScore, angleScore, sizeScore, aspectRatioScore, lineCoverageScore, widthScore, heightScore
    )
}
