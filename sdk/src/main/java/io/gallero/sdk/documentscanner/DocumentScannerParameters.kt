package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Scores and the threshold are stored as given; nothing here checks the 0-100 range. The fields
 * are var, so share a copy from clone() rather than the instance.
 */
@Parcelize
/** Internal configuration for scanner. */
data class DocumentScannerParameters(
    /** Score which is need to reach before autosnapping. Accepted values 0-100. Used as a weight for a angle score detection. */
    var acceptedAngleScore: Int = 75,

    /** Score which is need to reach before autosnapping. Accepted values 0-100. Used as a weight for a size score detection. */
    var acceptedSizeScore: Int = 80,

    /** Score which is need to reach before autosnapping. Accepted values 0-100. Used as a weight for brightness score detection. */
    var acceptedBrightnessThreshold: Int = 0,

    /** Autocapturing will be started when detected aspect ratio of the document matches to this [aspectRatios]. */
    var acceptedAspectRatioScore: Int = 85,

    /** Aspect ratios to be used for matching the document shape score. */
    var aspectRatios: List<AspectRatio> = listOf(),

    /** Define if autocapturing sensitive to document and screen aspect ratio. */
    var ignoreOrientationMismatch: Boolean = false

) : Parcelable {

    /**
     * Same values as the no-argument constructor.
     */
    companion object {
        /** Creates a default object value with all fields pre-filled. */
        @JvmStatic
        fun default(): DocumentScannerParameters {
            return DocumentScannerParameters()
        }
    }

    /** Construct object instance from a [source] map, initializing all fields with provided values. */
    constructor(source: Map<String, Any?>) : this(
        acceptedAngleScore = if (source.containsKey("acceptedAngleScore")) {
            (source["acceptedAngleScore"] as Number).toInt()
        } else {
            // The fallbacks in this constructor repeat the parameter defaults, so change both
            // together. A key that is present but maps to null fails the cast instead of taking
            // the default.
            75
        },
        acceptedSizeScore = if (source.containsKey("acceptedSizeScore")) {
            (source["acceptedSizeScore"] as Number).toInt()
        } else {
            80
        },
        acceptedBrightnessThreshold = if (source.containsKey("acceptedBrightnessThreshold")) {
            (source["acceptedBrightnessThreshold"] as Number).toInt()
        } else {
            0
        },
        acceptedAspectRatioScore = if (source.containsKey("acceptedAspectRatioScore")) {
            (source["acceptedAspectRatioScore"] as Number).toInt()
        } else {
            85
        },
        aspectRatios = if (source.containsKey("aspectRatios")) {
            (source["aspectRatios"] as List<*>).map { AspectRatio(it as Map<String, Any?>) }
        } else {
            listOf()
        },
        ignoreOrientationMismatch = if (source.containsKey("ignoreOrientationMismatch")) {
            // The value must be a real Boolean. A string such as "true" fails the cast.
            source["ignoreOrientationMismatch"] as Boolean
        } else {
            false
        }
    )

    /** Construct object instance from a [json]. Sets initial default values to missing fields. */
    constructor(json: JSONObject) : this(toMap(json))

    /** Serializes this object to JSON. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Every field is always written, so the JSON constructor reads back the same values
        // without using any defaults.
        val json = JSONObject()
        json.put("acceptedAngleScore", acceptedAngleScore)
        json.put("acceptedSizeScore", acceptedSizeScore)
        json.put("acceptedBrightnessThreshold", acceptedBrightnessThreshold)
        json.put("acceptedAspectRatioScore", acceptedAspectRatioScore)
        // An empty list is written as an empty array, not left out.
        val aspectRatiosAux = JSONArray()
        // The config is only passed on to the aspect ratios. The scalar fields do not depend on
        // it.
        aspectRatios.forEach { aspectRatiosAux.put(it.toJson(config)) }
        json.put("aspectRatios", aspectRatiosAux)
        json.put("ignoreOrientationMismatch", ignoreOrientationMismatch)
        return json
    }

    /** Make a deep copy of this object. Later changes to this object will not affect result of this clone() call. */
    fun clone() = DocumentScannerParameters(
        acceptedAngleScore = acceptedAngleScore,
        acceptedSizeScore = acceptedSizeScore,
        acceptedBrightnessThreshold = acceptedBrightnessThreshold,
        acceptedAspectRatioScore = acceptedAspectRatioScore,
        aspectRatios = aspectRatios.map { it.clone() },
        ignoreOrientationMismatch = ignoreOrientationMismatch
    )
}
