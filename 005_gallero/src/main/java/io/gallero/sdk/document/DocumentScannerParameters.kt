/*
 * Holds the quality thresholds and live-detection options for document scanning as a parcelable
 * data class, and converts them to and from JSON. An instance can be built from a map or a
 * JSONObject; absent keys fall back to the same defaults as the primary constructor, while present
 * keys must hold values of the expected type. toJson writes each field under the same key names,
 * delegating each aspect ratio to its own toJson. clone copies the scalar fields and clones each
 * aspect ratio individually.
 */
package io.gallero.sdk.document

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Document scanner parameters.
 */
@Parcelize
data class DocumentScannerParameters(
        /**
         * Live detection on/off.
         */
        var isLive: Boolean = false,
        /**
         * Threshold for acceptable angle score value.
         */
        var acceptedAngleScore: Double = 75.0,
        /**
         * Threshold for acceptable size score value.
         */
        var acceptedSizeScore: Double = 80.0,
        /**
         * Threshold for acceptable brightness score value.
         */
        var acceptedBrightnessThreshold: Int = 0,
        /**
         * Threshold for acceptable aspect ratio score value.
         */
        var acceptedAspectRatioScore: Double = 85.0,
        /**
         * Accepted aspect ratios for live detection.
         */
        var aspectRatios: List<AspectRatio> = emptyList(),
        /**
         * Ignore orientation mismatch in live detection.
         */
        var ignoreOrientationMismatch: Boolean = false,
) : Parcelable {
    /**
     * Numbers are read through Number, so an integer 75 in the map becomes 75.0 here; a key that
     * is present but null or of another type throws a cast exception instead of taking the
     * default.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("isLive")) source["isLive"] as Boolean else false,
            if (source.containsKey("acceptedAngleScore")) (source["acceptedAngleScore"] as Number).toDouble() else 75.0,
            if (source.containsKey("acceptedSizeScore")) (source["acceptedSizeScore"] as Number).toDouble() else 80.0,
            if (source.containsKey("acceptedBrightnessThreshold")) (source["acceptedBrightnessThreshold"] as Number).toInt() else 0,
            if (source.containsKey("acceptedAspectRatioScore")) (source["acceptedAspectRatioScore"] as Number).toDouble() else 85.0,
            if (source.containsKey("aspectRatios")) (source["aspectRatios"] as List<Any?>).map { AspectRatio(it as Map<String, Any?>) }.toList()
            else emptyList(),
            if (source.containsKey("ignoreOrientationMismatch")) source["ignoreOrientationMismatch"] as Boolean else false
    )

    /**
     * Flattens the JSON object with toMap and defers to the map constructor, so the same defaults
     * and casts apply.
     */
    constructor(json: JSONObject) : this(toMap(json))

    companion object {
        // JvmStatic lets Java callers use default() directly on the class; it returns an instance
        // with every constructor default.
        @JvmStatic
        fun default() = DocumentScannerParameters()
    }

    /**
     * Writes each field under the key the map constructor reads; config is only handed down to
     * each aspect ratio's serialization.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("isLive", isLive)
        jsonObject.put("acceptedAngleScore", acceptedAngleScore)
        jsonObject.put("acceptedSizeScore", acceptedSizeScore)
        jsonObject.put("acceptedBrightnessThreshold", acceptedBrightnessThreshold)
        jsonObject.put("acceptedAspectRatioScore", acceptedAspectRatioScore)
        // Aspect ratios are written in list order; an empty list still produces an empty array
        // under the key rather than omitting it.
        val aspectRatiosJson = JSONArray()
        aspectRatios.forEach {
            aspectRatiosJson.put(it.toJson(config))
        }
        jsonObject.put("aspectRatios", aspectRatiosJson)
        jsonObject.put("ignoreOrientationMismatch", ignoreOrientationMismatch)
        return jsonObject
    }

    /**
     * Returns a copy of this object
     */
    fun clone() = DocumentScannerParameters(
            isLive,
            acceptedAngleScore,
            acceptedSizeScore,
            acceptedBrightnessThreshold,
            acceptedAspectRatioScore,
            aspectRatios.map { it.clone() },
            ignoreOrientationMismatch)

}
