package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Analysis scores of the document detection.
 */
@Parcelize
data class DocumentDetectionScores(
    /** Total score. */
    val totalScore: Double,
    /** The position and size of the detected quadrilateral. */
    val distanceScore: Double,
    /** The skewness of the detected quadrilateral. */
    val angleScore: Double,
    /** The relative size of the detected rect regarding the image size. */
    val sizeScore: Double,
    /** Score for the aspect ratio of the detected rect. */
    val aspectRatioScore: Double,
    /** How much lines are out of image bounds. */
    val lineCoverageScore: Double,
    /** Quadrilateral side width. */
    val widthScore: Double,
    /** Quadrilateral side height. */
    val heightScore: Double,
    /** Whether the document is already cropped scores. */
    val alreadyCroppedScore: Double
) : Parcelable {
    /**
     * Every key must be present, since getValue throws when one is missing, and each value must be
     * a non-null Number. Any numeric type is accepted and widened, so an Int 1 becomes 1.0.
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
        alreadyCroppedScore = (source.getValue("alreadyCroppedScore") as Number).toDouble()
    )
    /**
     * The same key rules as the map constructor apply, so a missing or non-numeric field makes
     * construction throw.
     */
    constructor(json: JSONObject) : this(json.toMap())
    /**
     * The keys written here match those read by the map constructor, so the output reads back into
     * an equal instance. JSONObject.put throws for NaN or infinite scores.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("totalScore", totalScore)
        put("distanceScore", distanceScore)
        put("angleScore", angleScore)
        put("sizeScore", sizeScore)
        put("aspectRatioScore", aspectRatioScore)
        put("lineCoverageScore", lineCoverageScore)
        put("widthScore", widthScore)
        put("heightScore", heightScore)
        put("alreadyCroppedScore", alreadyCroppedScore)
    }

    /**
     * Returns an equal but distinct instance. All fields are plain doubles, so nothing is shared
     * with the source.
     */
    fun clone(): DocumentDetectionScores =
        DocumentDetectionScores(
            totalScore = totalScore,
            distanceScore = distanceScore,
            angleScore = angleScore,
            sizeScore = sizeScore,
            aspectRatioScore = aspectRatioScore,
            lineCoverageScore = lineCoverageScore,
            widthScore = widthScore,
            heightScore = heightScore,
            alreadyCroppedScore = alreadyCroppedScore
        )
}
