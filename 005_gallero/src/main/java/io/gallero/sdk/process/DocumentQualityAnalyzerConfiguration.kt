/*
 * Holds the tuning settings of a document quality analyzer and converts them to and from maps and
 * JSON. The map constructor, which the JSONObject constructor reaches through toMap, fills each
 * field and falls back to the primary constructor's defaults for absent keys. toJson writes every
 * field under the same keys, so its output can be read back by the JSONObject constructor. The
 * fields are mutable vars, and clone gives a copy whose lists are not shared with the original.
 */
package io.gallero.sdk.process

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * By default four quality thresholds are paired with five quality values. Parcelize generates the
 * Parcelable code, so instances can travel in Android bundles and intents.
 */
@Parcelize
data class DocumentQualityAnalyzerConfiguration(
    var qualityThresholds: List<DocumentQualityThreshold> = listOf(
        DocumentQualityThreshold(qualityThreshold = 0.50, alpha = 0.5),
        DocumentQualityThreshold(qualityThreshold = 0.70, alpha = 0.3),
        DocumentQualityThreshold(qualityThreshold = 0.85, alpha = 0.3),
        DocumentQualityThreshold(qualityThreshold = 0.90, alpha = 0.1)
    ),
    var qualityIndices: List<DocumentQuality> = listOf(
        DocumentQuality.VERY_POOR,
        DocumentQuality.POOR,
        DocumentQuality.REASONABLE,
        DocumentQuality.GOOD,
        DocumentQuality.EXCELLENT
    ),
    var detectOrientation: Boolean = false,
    var maxImageSize: Int = 2000,
    var minEstimatedNumberOfSymbolsForDocument: Int = 20,
    var minProcessedFraction: Double = 0.0,
    var maxProcessedFraction: Double = 0.5,
    var earlyStopIfNSymbolsFound: Int = 100,
    var tileSize: Int = 300,
    var returnQualityHeatmap: Boolean = false
) : Parcelable {
    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        qualityThresholds = if (source.containsKey("qualityThresholds")) (source["qualityThresholds"] as List<Any?>).map { DocumentQualityThreshold(it as Map<String, Any?>) }.toList() else listOf(
            DocumentQualityThreshold(qualityThreshold = 0.50, alpha = 0.5),
            DocumentQualityThreshold(qualityThreshold = 0.70, alpha = 0.3),
            DocumentQualityThreshold(qualityThreshold = 0.85, alpha = 0.3),
            DocumentQualityThreshold(qualityThreshold = 0.90, alpha = 0.1)
        ),
        qualityIndices = if (source.containsKey("qualityIndices")) (source["qualityIndices"] as List<Any?>).map { DocumentQuality.fromJson(it as String) }.toList() else listOf(
            DocumentQuality.VERY_POOR,
            DocumentQuality.POOR,
            DocumentQuality.REASONABLE,
            DocumentQuality.GOOD,
            DocumentQuality.EXCELLENT
        ),
        detectOrientation = if (source.containsKey("detectOrientation")) source["detectOrientation"] as Boolean else false,
        maxImageSize = if (source.containsKey("maxImageSize")) (source["maxImageSize"] as Number).toInt() else 2000,
        minEstimatedNumberOfSymbolsForDocument = if (source.containsKey("minEstimatedNumberOfSymbolsForDocument")) (source["minEstimatedNumberOfSymbolsForDocument"] as Number).toInt() else 20,
        minProcessedFraction = if (source.containsKey("minProcessedFraction")) (source["minProcessedFraction"] as Number).toDouble() else 0.0,
        maxProcessedFraction = if (source.containsKey("maxProcessedFraction")) (source["maxProcessedFraction"] as Number).toDouble() else 0.5,
        earlyStopIfNSymbolsFound = if (source.containsKey("earlyStopIfNSymbolsFound")) (source["earlyStopIfNSymbolsFound"] as Number).toInt() else 100,
        tileSize = if (source.containsKey("tileSize")) (source["tileSize"] as Number).toInt() else 300,
        returnQualityHeatmap = if (source.containsKey("returnQualityHeatmap")) source["returnQualityHeatmap"] as Boolean else false
    )

    /**
     * A key that is present but holds a value of another type makes a cast in the map constructor
     * throw. Numeric keys accept any Number and are narrowed, so a maxImageSize of 2000.7 becomes
     * 2000.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * The config argument is passed only to each threshold's toJson. Quality values are written
     * through their own toJson, which takes no config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("qualityThresholds", JSONArray().apply {
            qualityThresholds.forEach { put(it.toJson(config)) }
        })
        put("qualityIndices", JSONArray().apply {
            qualityIndices.forEach { put(it.toJson()) }
        })
        put("detectOrientation", detectOrientation)
        put("maxImageSize", maxImageSize)
        put("minEstimatedNumberOfSymbolsForDocument", minEstimatedNumberOfSymbolsForDocument)
        put("minProcessedFraction", minProcessedFraction)
        put("maxProcessedFraction", maxProcessedFraction)
        put("earlyStopIfNSymbolsFound", earlyStopIfNSymbolsFound)
        put("tileSize", tileSize)
        put("returnQualityHeatmap", returnQualityHeatmap)
    }

    /**
     * copy alone would hand the same list objects to both instances. Each threshold is replaced by
     * its clone(), and qualityIndices is rebuilt as a new list holding the same elements.
     */
    fun clone(): DocumentQualityAnalyzerConfiguration {
        return this.copy(
            qualityThresholds = qualityThresholds.map { it.clone() },
            qualityIndices = qualityIndices.map { it }
        )
    }

    companion object {

        /**
         * JvmStatic lets Java code call default() on the class itself rather than through
         * Companion.
         */
        @JvmStatic
        fun default(): DocumentQualityAnalyzerConfiguration {
            // Uses the no-argument constructor, so the defaults match those the map constructor
            // applies for missing keys.
            return DocumentQualityAnalyzerConfiguration()
        }
    }
}
