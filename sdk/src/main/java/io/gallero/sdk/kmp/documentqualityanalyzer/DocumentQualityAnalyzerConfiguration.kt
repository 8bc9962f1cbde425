package io.gallero.sdk.kmp.documentqualityanalyzer

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Configuration object used to configure the behavior of [DocumentQualityAnalyzer].
 */
data class DocumentQualityAnalyzerConfiguration(
    /**
     * Name of the model to use for quality analysis. If not set the default quality analysis model will be used.
     */
    var qualityAnalysisModel: String = "",
    /**
     * Threshold then image still is acceptable, but with uncertain result.
     * If confidence for level less than `qualityAcceptableUncertainThreshold` then result will be uncertain and should be rechecked
     */
    var qualityAcceptableUncertainThreshold: Double = 0.5,
    /**
     * Threshold then image still is unacceptable, but with uncertain result.
     * If confidence for level less than `qualityUnacceptableUncertainThreshold` then result will be uncertain and should be rechecked
     */
    var qualityUnacceptableUncertainThreshold: Double = 0.5,
    /**
     * Thresholds inline with `qualityLevelIndices` for confidence score to return certain result
     */
    var qualityLevelThresholds: List<DocumentQualityThreshold> = listOf(
        DocumentQualityThreshold(symbolQuality = 0.5, symbolRatio = 0.5),
        DocumentQualityThreshold(symbolQuality = 0.7, symbolRatio = 0.3),
        DocumentQualityThreshold(symbolQuality = 0.85, symbolRatio = 0.3),
        DocumentQualityThreshold(symbolQuality = 0.9, symbolRatio = 0.1)
    ),
    /**
     * Indices for quality levels
     */
    var qualityLevelIndices: List<DocumentQuality> = listOf(
        DocumentQuality.VERY_POOR,
        DocumentQuality.POOR,
        DocumentQuality.REASONABLE,
        DocumentQuality.GOOD,
        DocumentQuality.EXCELLENT
    ),
    /**
     * Factors used to multiply the image size in pixels to get more accurate result.
     * The incoming image is scaled and the scaled images are compared so that the
     * final result is the image with higher score.
     */
    var inputScales: List<Double> = listOf(1.0),
    /**
     * Upper limit for the input scale, above the specified threshold (in [0..1]) the system tries to process
     * the whole image at once (without dividing to tiles). Below the given threshold the system splits the image into tiles,
     * which depending on the given [processByTileConfiguration].
     */
    var inputScaleThresholdToProcessEntireImage: Double = 0.25,
    /**
     * Maximal size of the input in pixels, with aspect ratio preserved.
     * If image is larger, it is being resized to that limit
     */
    var maxImageSize: Int = 2000,
    /**
     * Minimal amount symbols which should be detected on the image to process it as document (i.e. text, table, chart or diagram).
     */
    var minEstimatedNumberOfSymbolsForDocument: Int = 20,
    /**
     * Subconfiguration to manage image division into tiles while processing.
     */
    var processByTileConfiguration: ProcessByTileConfiguration = ProcessByTileConfiguration(),
    /**
     * In case if orientation was not detected with the given confidence - the analysis is performed in every rotation.
     */
    var minRequiredOrientationConfidence: Double = 0.9,
    /**
     * Return heat map suitable for displaying at the app as heat map drawn over analyzed picture
     * To display this image you may want to resize(upsample) and convert grayscale (0 .. 255) to RGBA 0x00000000 .. 0x00FFFFFF where A is proportional to gray value.
     * This image exactly correspond to the image used for quality analysis, i.e. meaningful pixel is each 8 by 8 pixels of input.
     */
    var returnQualityHeatmap: Boolean = false,
    /**
     * Subconfiguration to which controls the behavior for compatibility mode.
     */
    var compatibilityMode: DocumentQualityAnalyzerCompatibilityModeConfiguration? = null,
) {
    /**
     * Each key is read only if present, and a missing key falls back to a literal that repeats the
     * primary constructor's default, so a default changed there must be changed here too. A
     * present key with a null value or the wrong type makes the cast throw rather than fall back.
     * Numeric fields accept any Number, so a JSON integer such as 1 fills a Double field as 1.0,
     * while toInt() drops any fraction, turning 2000.7 into 2000.
     */
    internal constructor(source: Map<String, Any?>) : this(
        qualityAnalysisModel = source.let { if (it.containsKey("qualityAnalysisModel")) it["qualityAnalysisModel"] as String else "" },
        qualityAcceptableUncertainThreshold = source.let { if (it.containsKey("qualityAcceptableUncertainThreshold")) (it["qualityAcceptableUncertainThreshold"] as Number).toDouble() else 0.5 },
        qualityUnacceptableUncertainThreshold = source.let { if (it.containsKey("qualityUnacceptableUncertainThreshold")) (it["qualityUnacceptableUncertainThreshold"] as Number).toDouble() else 0.5 },
        qualityLevelThresholds = source.let { if (it.containsKey("qualityLevelThresholds")) (it["qualityLevelThresholds"] as List<Any?>).map { item -> DocumentQualityThreshold(item as Map<String, Any?>) }.toList() else listOf(
        DocumentQualityThreshold(symbolQuality = 0.5, symbolRatio = 0.5),
        DocumentQualityThreshold(symbolQuality = 0.7, symbolRatio = 0.3),
        DocumentQualityThreshold(symbolQuality = 0.85, symbolRatio = 0.3),
        DocumentQualityThreshold(symbolQuality = 0.9, symbolRatio = 0.1)
    ) },
        qualityLevelIndices = source.let { if (it.containsKey("qualityLevelIndices")) (it["qualityLevelIndices"] as List<Any?>).map { item -> DocumentQuality.fromJson(item as String) }.toList() else listOf(
        DocumentQuality.VERY_POOR,
        DocumentQuality.POOR,
        DocumentQuality.REASONABLE,
        DocumentQuality.GOOD,
        DocumentQuality.EXCELLENT
    ) },
        inputScales = source.let { if (it.containsKey("inputScales")) (it["inputScales"] as List<Any?>).map { item -> (item as Number).toDouble() }.toList() else listOf(1.0) },
        inputScaleThresholdToProcessEntireImage = source.let { if (it.containsKey("inputScaleThresholdToProcessEntireImage")) (it["inputScaleThresholdToProcessEntireImage"] as Number).toDouble() else 0.25 },
        maxImageSize = source.let { if (it.containsKey("maxImageSize")) (it["maxImageSize"] as Number).toInt() else 2000 },
        minEstimatedNumberOfSymbolsForDocument = source.let { if (it.containsKey("minEstimatedNumberOfSymbolsForDocument")) (it["minEstimatedNumberOfSymbolsForDocument"] as Number).toInt() else 20 },
        processByTileConfiguration = source.let { if (it.containsKey("processByTileConfiguration")) ProcessByTileConfiguration(it["processByTileConfiguration"] as Map<String, Any?>) else ProcessByTileConfiguration() },
        minRequiredOrientationConfidence = source.let { if (it.containsKey("minRequiredOrientationConfidence")) (it["minRequiredOrientationConfidence"] as Number).toDouble() else 0.9 },
        returnQualityHeatmap = source.let { if (it.containsKey("returnQualityHeatmap")) it["returnQualityHeatmap"] as Boolean else false },
        compatibilityMode = source["compatibilityMode"]?.let { DocumentQualityAnalyzerCompatibilityModeConfiguration(it  as Map<String, Any?>) }
    )

    /**
     * Every field is written, defaults included, so parsing the output rebuilds an equal
     * configuration without relying on defaults.
     */
    fun toJson(config : ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("qualityAnalysisModel", JsonPrimitive(qualityAnalysisModel))
            put("qualityAcceptableUncertainThreshold", JsonPrimitive(qualityAcceptableUncertainThreshold))
            put("qualityUnacceptableUncertainThreshold", JsonPrimitive(qualityUnacceptableUncertainThreshold))
            putJsonArray("qualityLevelThresholds") {
                // The same config reaches every nested object so they all serialize the same way;
                // the quality level enums below take none.
                qualityLevelThresholds.forEach { add(it.toJson(config)) }
            }
            putJsonArray("qualityLevelIndices") {
                // The order of this list is kept as given, and its positions line up with
                // qualityLevelThresholds. Four thresholds sit between the five default levels.
                qualityLevelIndices.forEach { add(it.toJson()) }
            }
            putJsonArray("inputScales") {
                inputScales.forEach { add(JsonPrimitive(it)) }
            }
            put("inputScaleThresholdToProcessEntireImage", JsonPrimitive(inputScaleThresholdToProcessEntireImage))
            put("maxImageSize", JsonPrimitive(maxImageSize))
            put("minEstimatedNumberOfSymbolsForDocument", JsonPrimitive(minEstimatedNumberOfSymbolsForDocument))
            put("processByTileConfiguration", processByTileConfiguration.toJson(config))
            put("minRequiredOrientationConfidence", JsonPrimitive(minRequiredOrientationConfidence))
            put("returnQualityHeatmap", JsonPrimitive(returnQualityHeatmap))
            // The key is always written, as JsonNull when unset. The map constructor treats a null
            // value the same as a missing key for this field only, so both read back as null.
            put("compatibilityMode", compatibilityMode?.toJson(config) ?: JsonNull)
        }
    }

    fun toJsonString(config : ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Encodes with the library's default Json instance, so the string has no pretty printing.
        return Json.encodeToString(toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String) : DocumentQualityAnalyzerConfiguration {
            // Throws if the text is not valid JSON or its top level is not an object. Any key the
            // map constructor does not read is ignored.
            return DocumentQualityAnalyzerConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        /**
         * Same as the no-argument constructor, so it returns a new mutable instance on each call
         * that callers may change freely.
         */
        fun default(): DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration()
    }
}
