/*
 * Holds the text pattern scanner settings and converts them to and from JSON. The map constructor
 * reads each field from its key when the key is present. Otherwise it falls back to the same value
 * that the parameter defaults and default() use. The validator is built from a nested map through
 * ContentValidator.invoke. toJson writes every field, including the deprecated ocrResolutionLimit,
 * and nests the validator's own JSON built with the same config.
 */
package io.gallero.sdk.kmp.textpattern

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

public data class TextPatternScannerConfiguration(
  @Deprecated("Replaced by TextPatternScannerConfiguration.inputHeightLimit.")
  public var ocrResolutionLimit: Int = 0,
  public var inputHeightLimit: Int = 120,
  public var maximumNumberOfAccumulatedFrames: Int = 3,
  public var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
  public var optimizeSingleLine: Boolean = false,
  public var validator: ContentValidator = DefaultContentValidator()
) {
  /**
   * Every key is optional, but presence is checked with containsKey. A key that maps to null
   * therefore still reaches its cast and throws instead of taking the default. Numbers are
   * truncated to Int, so 120.9 becomes 120.
   */
  public constructor(source: Map<String, Any?>) : this(
    ocrResolutionLimit = if (source.containsKey("ocrResolutionLimit"))
      (source["ocrResolutionLimit"] as Number).toInt() else 0,
    inputHeightLimit = if (source.containsKey("inputHeightLimit"))
      (source["inputHeightLimit"] as Number).toInt() else 120,
    maximumNumberOfAccumulatedFrames = if (source.containsKey("maximumNumberOfAccumulatedFrames"))
      (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
    minimumNumberOfRequiredFramesWithEqualScanningResult =
      if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult"))
        (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2,
    optimizeSingleLine = if (source.containsKey("optimizeSingleLine"))
      source["optimizeSingleLine"] as Boolean else false,
    validator = if (source.containsKey("validator"))
      ContentValidator.invoke(source["validator"] as Map<String, Any?>) else DefaultContentValidator()
  )

  public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
      buildJsonObject	{
    put("ocrResolutionLimit", this@TextPatternScannerConfiguration.ocrResolutionLimit)
    put("inputHeightLimit", this@TextPatternScannerConfiguration.inputHeightLimit)
    put("maximumNumberOfAccumulatedFrames",
        this@TextPatternScannerConfiguration.maximumNumberOfAccumulatedFrames)
    put("minimumNumberOfRequiredFramesWithEqualScanningResult",
        this@TextPatternScannerConfiguration.minimumNumberOfRequiredFramesWithEqualScanningResult)
    put("optimizeSingleLine", this@TextPatternScannerConfiguration.optimizeSingleLine)
    // The validator serializes itself and receives the same config object.
    put("validator", this@TextPatternScannerConfiguration.validator.toJson(config))
  }
  public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
      toJson(config).let { json -> Json.encodeToString(JsonObject.serializer(), json) }

  public companion object {
    /**
     * Parses the text into a JsonObject, converts it to a map with fromJsonObject and then uses
     * the map constructor, so any key the JSON leaves out gets its default.
     */
    public fun fromJson(jsonString: String): TextPatternScannerConfiguration =
        TextPatternScannerConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

    /**
     * Repeats the parameter defaults and the map constructor's fallbacks, so changing a default
     * means updating all three places.
     */
    public fun default(): TextPatternScannerConfiguration = TextPatternScannerConfiguration(
      ocrResolutionLimit = 0,
      inputHeightLimit = 120,
      maximumNumberOfAccumulatedFrames = 3,
      minimumNumberOfRequiredFramesWithEqualScanningResult = 2,
      optimizeSingleLine = false,
      validator = DefaultContentValidator()
    )
  }
}
