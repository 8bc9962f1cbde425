/*
 * Carries eight document detection scores as read-only doubles that can be passed through a Parcel
 * and converted to and from JSON. The JSONObject constructor turns its input into a map with toMap
 * and hands it to the map constructor. That constructor reads each score under the same key that
 * toJson writes, so a toJson result can be read back by the JSONObject constructor.
 */
package io.gallero.sdk.document

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentDetectionScores(
    /**
     * totalScore
     */
    val totalScore: Double,
    /**
     * distanceScore
     */
    val distanceScore: Double,
    /**
     * angleScore
     */
    val angleScore: Double,
    /**
     * sizeScore
     */
    val sizeScore: Double,
    /**
     * aspectRatioScore
     */
    val aspectRatioScore: Double,
    /**
     * lineCoverageScore
     */
    val lineCoverageScore: Double,
    /**
     * widthScore
     */
    val widthScore: Double,
    /**
     * heightScore
     */
    val heightScore: Double)
        : Parcelable {


    constructor(json: JSONObject)
    : this(json.toMap()) {}

    /**
     * Every key is required: getValue throws when one is absent, and a null or non-numeric value
     * fails the Number cast. Any Number is widened, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>)
    : this(
    
            /**
             * totalScore
             */
            totalScore = (source.getValue("totalScore") as Number).toDouble(),

            distanceScore = (source.getValue("distanceScore") as Number).toDouble(),

            angleScore = (source.getValue("angleScore") as Number).toDouble(),

            sizeScore = (source.getValue("sizeScore") as Number).toDouble(),

            aspectRatioScore = (source.getValue("aspectRatioScore") as Number).toDouble(),

            lineCoverageScore = (source.getValue("lineCoverageScore") as Number).toDouble(),

            widthScore = (source.getValue("widthScore") as Number).toDouble(),

            heightScore = (source.getValue("heightScore") as Number).toDouble()
    ) {}

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default() ): JSONObject {
        val json = JSONObject()
        val object_ = json


        // JSONObject.put with a double throws JSONException for NaN or infinite values, so every
        // score must be finite to serialize.
        object_.put("totalScore", totalScore)

        object_.put("distanceScore", distanceScore)

        object_.put("angleScore", angleScore)

        object_.put("sizeScore", sizeScore)

        object_.put("aspectRatioScore", aspectRatioScore)

        object_.put("lineCoverageScore", lineCoverageScore)

        object_.put("widthScore", widthScore)

        object_.put("heightScore", heightScore)

        return json
    }    

    /**
     * Copies each field into a new instance; since all fields are read-only doubles, the result
     * equals the original.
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

                heightScore = heightScore
        )
}
