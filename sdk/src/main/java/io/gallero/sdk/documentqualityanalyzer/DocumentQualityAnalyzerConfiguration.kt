/*
 * Holds the settings for document quality analysis and moves them between Android parcels, JSON
 * and plain maps. A JSONObject goes through toMap into the map constructor, which reads each key
 * it finds and uses the primary constructor's defaults for any key that is missing. toJson writes
 * every field back out, and nested objects write themselves with the same ToJsonConfiguration.
 * clone builds an independent copy, so changes to one instance's fields or nested objects do not
 * reach the other.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parcelize builds the Parcelable code from the primary constructor's properties, so a field added
 * outside that constructor would not travel through a parcel.
 */
@Parcelize
data class DocumentQualityAnalyzerConfiguration(
  var qualityAnalysisModel: String = "",
  var qualityAcceptableUncertainThreshold: Double = 0.5,
  var qualityUnacceptableUncertainThreshold: Double = 0.5,
  @Deprecated(message = "Replaced by DocumentQualityAnalyzerConfiguration.qualityAnalysisModel.")
  var qualityLevelThresholds: List<DocumentQualityThreshold> = listOf(
    DocumentQualityThreshold(0.5, 0.5),
    DocumentQualityThreshold(0.7, 0.3),
    DocumentQualityThreshold(0.85, 0.3),
    DocumentQualityThreshold(0.9, 0.1)
  ),
  @Deprecated(message = "Replaced by DocumentQualityAnalyzerConfiguration.qualityAnalysisModel.")
  var qualityLevelIndices: List<DocumentQuality> = listOf(
    DocumentQuality.VERY_POOR,
    DocumentQuality.POOR,
    DocumentQuality.REASONABLE,
    DocumentQuality.GOOD,
    DocumentQuality.EXCELLENT,
  ),
  var inputScales: List<Double> = listOf(1.0),
  var inputScaleThresholdToProcessEntireImage: Double = 0.25,
  var maxImageSize: Int = 2000,
  var minEstimatedNumberOfSymbolsForDocument: Int = 20,
  var processByTileConfiguration: ProcessByTileConfiguration = ProcessByTileConfiguration(),
  var minRequiredOrientationConfidence: Double = 0.9,
  var returnQualityHeatmap: Boolean = false,
  var compatibilityMode: DocumentQualityAnalyzerCompatibilityModeConfiguration? = null,
) : Parcelable {

  /**
   * default() gives the same values as calling the constructor with no arguments, and JvmStatic
   * lets Java call it as a static method.
   */
  companion object {
    @JvmStatic
    fun default() = DocumentQualityAnalyzerConfiguration()
  }

  /**
   * Keys that are missing get their defaults, but a key whose value has the wrong type fails at
   * the cast inside the map constructor.
   */
  constructor(json: JSONObject) : this(json.toMap())


  /**
   * The config is handed only to nested objects that take one, namely the thresholds, the tile
   * configuration and the compatibility mode. Scalar fields and enum entries are written without
   * it.
   */
  fun toJson(
    config: ToJsonConfiguration = ToJsonConfiguration.default()
  ): JSONObject = JSONObject().apply {
    put("qualityAnalysisModel", qualityAnalysisModel)
    put("qualityAcceptableUncertainThreshold", qualityAcceptableUncertainThreshold)
    put("qualityUnacceptableUncertainThreshold", qualityUnacceptableUncertainThreshold)
    // Inside JSONArray.apply, this is the array being built, so the label makes clear that the
    // list is read from the configuration.
    put("qualityLevelThresholds", JSONArray().apply {
      this@DocumentQualityAnalyzerConfiguration.qualityLevelThresholds.forEach {
        put(it.toJson(config))
      }
    })
    // The map constructor reads these entries back as strings through DocumentQuality.fromJson, so
    // a round trip depends on toJson and fromJson agreeing.
    put("qualityLevelIndices", JSONArray().apply {
      this@DocumentQualityAnalyzerConfiguration.qualityLevelIndices.forEach {
        put(it.toJson())
      }
    })
    put("inputScales", JSONArray().apply {
      this@DocumentQualityAnalyzerConfiguration.inputScales.forEach {
        put(it)
      }
    })
    put(
      "inputScaleThresholdToProcessEntireImage",
      inputScaleThresholdToProcessEntireImage
    )
    put("maxImageSize", maxImageSize)
    put("minEstimatedNumberOfSymbolsForDocument", minEstimatedNumberOfSymbolsForDocument)
    put("processByTileConfiguration", processByTileConfiguration.toJson(config))
    put("minRequiredOrientationConfidence", minRequiredOrientationConfidence)
    put("returnQualityHeatmap", returnQualityHeatmap)
    // org.json removes a key when given a plain null, so JSONObject.NULL keeps the key present.
    // The map constructor treats this value the same as an absent key.
    put("compatibilityMode", compatibilityMode?.toJson(config) ?: JSONObject.NULL)
  }

  /**
   * Each default here repeats the one in the primary constructor, so a changed default must be
   * changed in both places. Integer fields pass through Number.toInt, which truncates: a
   * maxImageSize of 1500.7 becomes 1500. A key that is present but holds null fails its cast
   * instead of falling back to the default.
   */
  constructor(source: Map<String, Any?>) : this(
    qualityAnalysisModel = if (source.containsKey("qualityAnalysisModel")) source["qualityAnalysisModel"] as String else "",
    qualityAcceptableUncertainThreshold = if (source.containsKey("qualityAcceptableUncertainThreshold")) (source["qualityAcceptableUncertainThreshold"] as Number).toDouble() else 0.5,
    qualityUnacceptableUncertainThreshold = if (source.containsKey("qualityUnacceptableUncertainThreshold")) (source["qualityUnacceptableUncertainThreshold"] as Number).toDouble() else 0.5,
    qualityLevelThresholds = if (source.containsKey("qualityLevelThresholds")) (source["qualityLevelThresholds"] as List<Map<String, Any?>>).map{ DocumentQualityThreshold(it) } else listOf(
      DocumentQualityThreshold(0.5, 0.5),
      DocumentQualityThreshold(0.7, 0.3),
      DocumentQualityThreshold(0.85, 0.3),
      DocumentQualityThreshold(0.9, 0.1)
    ),
    qualityLevelIndices = if (source.containsKey("qualityLevelIndices")) (source["qualityLevelIndices"] as List<String>).map{ DocumentQuality.fromJson(it) } else listOf(
      DocumentQuality.VERY_POOR,
      DocumentQuality.POOR,
      DocumentQuality.REASONABLE,
      DocumentQuality.GOOD,
      DocumentQuality.EXCELLENT
    ),
    inputScales = if (source.containsKey("inputScales")) (source["inputScales"] as List<Number>).map{ it.toDouble() } else listOf(1.0),
    inputScaleThresholdToProcessEntireImage = if (source.containsKey("inputScaleThresholdToProcessEntireImage")) (source["inputScaleThresholdToProcessEntireImage"] as Number).toDouble() else 0.25,
    maxImageSize = if (source.containsKey("maxImageSize")) (source["maxImageSize"] as Number).toInt() else 2000,
    minEstimatedNumberOfSymbolsForDocument = if (source.containsKey("minEstimatedNumberOfSymbolsForDocument")) (source["minEstimatedNumberOfSymbolsForDocument"] as Number).toInt() else 20,
    processByTileConfiguration = if(source.containsKey("processByTileConfiguration")) ProcessByTileConfiguration(source["processByTileConfiguration"] as Map<String, Any?>) else ProcessByTileConfiguration(),
    minRequiredOrientationConfidence = if (source.containsKey("minRequiredOrientationConfidence")) (source["minRequiredOrientationConfidence"] as Number).toDouble() else 0.9,
    returnQualityHeatmap = if (source.containsKey("returnQualityHeatmap")) source["returnQualityHeatmap"] as Boolean else false,
    // Both a missing value and JSONObject.NULL mean "no compatibility mode"
    compatibilityMode = if (source.containsKey("compatibilityMode") && (source["compatibilityMode"] ?: JSONObject.NULL) != JSONObject.NULL)
      DocumentQualityAnalyzerCompatibilityModeConfiguration(source["compatibilityMode"] as Map<String, Any?>) else null
  )

  /**
   * Unlike the generated copy(), which shares lists and nested objects, this clones the
   * thresholds, tile configuration and compatibility mode through their own clone methods. The
   * enum and scale lists are copied into new lists, and their elements are immutable values that
   * can safely be shared.
   */
  fun clone(): DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration(
    qualityAnalysisModel = qualityAnalysisModel,
    qualityAcceptableUncertainThreshold = qualityAcceptableUncertainThreshold,
    qualityUnacceptableUncertainThreshold = qualityUnacceptableUncertainThreshold,
    qualityLevelThresholds = qualityLevelThresholds.map { it -> it.clone() },
    qualityLevelIndices = qualityLevelIndices.map { it -> it },
    inputScales = inputScales.map { it -> it },
    inputScaleThresholdToProcessEntireImage = inputScaleThresholdToProcessEntireImage,
    maxImageSize = maxImageSize,
    minEstimatedNumberOfSymbolsForDocument = minEstimatedNumberOfSymbolsForDocument,
    processByTileConfiguration = processByTileConfiguration.clone(),
    minRequiredOrientationConfidence = minRequiredOrientationConfidence,
    returnQualityHeatmap = returnQualityHeatmap,
    compatibilityMode = compatibilityMode?.clone(),
  )
}
