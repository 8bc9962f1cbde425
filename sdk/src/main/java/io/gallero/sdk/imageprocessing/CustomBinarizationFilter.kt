/*
 * Holds the settings of a binarization filter as a mutable, parcelable data class and converts
 * them to and from JSON. The map constructor reads each known key and falls back to the same
 * defaults that the primary constructor and default() use. The JSONObject constructor goes through
 * toMap() into that map constructor. toJson writes a "_type" tag plus every field, with the enums
 * stored as their name strings, so its output can be read back by the JSON constructor.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * This filter produces a binary (black and white) image output.
 */
@Parcelize
data class CustomBinarizationFilter (
    var outputMode: OutputMode = OutputMode.BINARY,
    var denoise: Double = 0.5,
    var radius: Int = 32,
    var preset: BinarizationFilterPreset = BinarizationFilterPreset.PRESET_4
) : ParametricFilter(), Parcelable {
    companion object {
        @JvmStatic fun default() : CustomBinarizationFilter =  CustomBinarizationFilter(
          outputMode = OutputMode.BINARY,
          denoise = 0.5,
          radius = 32,
          preset = BinarizationFilterPreset.PRESET_4
         )
    }

    /**
     * A key that is absent takes its default, but a key that is present with a null or wrongly
     * typed value fails its cast and throws. Any numeric type is accepted for the numbers, so
     * {"radius": 16.7} gives a radius of 16, because toInt truncates.
     */
    constructor(source: Map<String, Any?>): this(
      if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY,
      if (source.containsKey("denoise")) (source["denoise"] as Number).toDouble() else 0.5,
      if (source.containsKey("radius")) (source["radius"] as Number).toInt() else 32,
      if (source.containsKey("preset")) BinarizationFilterPreset.fromJson(source["preset"] as String) else BinarizationFilterPreset.PRESET_4
    )

    override val _type: String = "CustomBinarizationFilter"
    override fun clone(): CustomBinarizationFilter =
        CustomBinarizationFilter(outputMode = outputMode, denoise = denoise, radius = radius, preset = preset)
    override fun toJson(config: ToJsonConfiguration): JSONObject =
        JSONObject().apply {
          put("_type", "CustomBinarizationFilter")
          put("outputMode", this@CustomBinarizationFilter.outputMode.toJson())
          put("denoise", this@CustomBinarizationFilter.denoise)
          put("radius", this@CustomBinarizationFilter.radius)
          put("preset", this@CustomBinarizationFilter.preset.toJson())
        }
    constructor(json: JSONObject): this(json.toMap())
}
