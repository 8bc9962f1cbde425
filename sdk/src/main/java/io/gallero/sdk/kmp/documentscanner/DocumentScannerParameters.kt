package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Document scanner parameters
 */
public data class DocumentScannerParameters(
  /**
   * Accepted angle score used to reject detections made under too sharp an angle.
   * Default value is 75
   */
  public var acceptedAngleScore: Int = 75,
  /**
   * Accepted size score used to reject detections of small or far away documents.
   * Default value is 80
   */
  public var acceptedSizeScore: Int = 80,
  /**
   * Accepted brightness value to tell the scanner to ignore frames with a brightness lower than the given threshold.
   * Default value is 0 (disabled)
   */
  public var acceptedBrightnessThreshold: Int = 0,
  /**
   * Accepted aspect ratio score used to reject detections with a wrong format.
   * Default value is 85
   */
  public var acceptedAspectRatioScore: Int = 85,
  /**
   * Aspect ratios the scanner should detect. Empty by default.
   */
  public var aspectRatios: List<AspectRatio> = emptyList(),
  /**
   * Flag to control whether the orientation mismatch should be ignored.
   * Default value is false.
   */
  public var ignoreOrientationMismatch: Boolean = false,
  /**
   * Defines the threshold for scoring detected page as already cropped.
   * Default value is 80
   */
  public var alreadyCroppedScoreThreshold: Int = 80
) {
  /**
   * Reads the map produced by fromJsonObject. An absent key falls back to the same default as the
   * primary constructor, so the two sets of defaults must change together. A key that is present
   * but null or of the wrong type throws. Numbers are truncated by toInt, so 75.9 becomes 75.
   */
  public constructor(source: Map<String, Any?>) : this(
    acceptedAngleScore = if (source.containsKey("acceptedAngleScore")) (source["acceptedAngleScore"] as Number).toInt() else 75,
    acceptedSizeScore = if (source.containsKey("acceptedSizeScore")) (source["acceptedSizeScore"] as Number).toInt() else 80,
    acceptedBrightnessThreshold = if (source.containsKey("acceptedBrightnessThreshold")) (source["acceptedBrightnessThreshold"] as Number).toInt() else 0,
    acceptedAspectRatioScore = if (source.containsKey("acceptedAspectRatioScore")) (source["acceptedAspectRatioScore"] as Number).toInt() else 85,
    aspectRatios = if (source.containsKey("aspectRatios")) {
      (source["aspectRatios"] as List<Any?>).map { AspectRatio((it as Map<String, Any?>)) }.toList()
    } else emptyList(),
    ignoreOrientationMismatch = if (source.containsKey("ignoreOrientationMismatch")) source["ignoreOrientationMismatch"] as Boolean else false,
    alreadyCroppedScoreThreshold = if (source.containsKey("alreadyCroppedScoreThreshold")) (source["alreadyCroppedScoreThreshold"] as Number).toInt() else 80,
  )

  /**
   * Writes every field on each call, including an empty aspectRatios list as [], with key names
   * matching those read by the map constructor.
   */
  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
    put("acceptedAngleScore", JsonPrimitive(acceptedAngleScore))
    put("acceptedSizeScore", JsonPrimitive(acceptedSizeScore))
    put("acceptedBrightnessThreshold", JsonPrimitive(acceptedBrightnessThreshold))
    put("acceptedAspectRatioScore", JsonPrimitive(acceptedAspectRatioScore))
    // The config is passed down so each AspectRatio is serialized with the same options.
    put("aspectRatios", buildJsonArray {
      aspectRatios.forEach { item ->
        add(item.toJson(config))
      }
    })
    put("ignoreOrientationMismatch", JsonPrimitive(ignoreOrientationMismatch))
    put("alreadyCroppedScoreThreshold", JsonPrimitive(alreadyCroppedScoreThreshold))
  }

  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(toJson(config))

  public companion object {
    // Throws if the text is not valid JSON or its root is not an object; keys missing from the
    // object take their defaults.
    public fun fromJson(jsonString: String): DocumentScannerParameters {
      val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
      val map = fromJsonObject(jsonObject)
      return DocumentScannerParameters(map)
    }

    // Same values as the no-argument constructor.
    public fun default_(): DocumentScannerParameters = DocumentScannerParameters()
  }
}
