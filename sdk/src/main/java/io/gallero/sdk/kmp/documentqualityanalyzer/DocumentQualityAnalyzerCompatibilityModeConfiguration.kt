/*
 * Holds the settings for the analyzer's compatibility mode and converts them between JSON and
 * Kotlin objects. Parsing turns a JSON string into a JSON object, converts it to a map with
 * fromJsonObject, and passes the map to the secondary constructor. That constructor reads each key
 * and uses the primary constructor's defaults for any key that is absent. Serialization runs the
 * other way: toJson writes all four fields under the same key names, and toJsonString encodes the
 * result as text.
 */
package io.gallero.sdk.kmp.documentqualityanalyzer

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentQualityAnalyzerCompatibilityModeConfiguration(
    val mode: DocumentQualityAnalyzerCompatibilityMode = DocumentQualityAnalyzerCompatibilityMode.V8,
    var minimumAcceptableQuality: io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality = io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality.REASONABLE,
    var minimumUncertainQuality: io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality = io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality.POOR,
    var inspectSmallText: Boolean = false,
) {
    companion object {
        /**
         * Throws if the text is not valid JSON, or if its root is not an object, because
         * jsonObject requires a JsonObject.
         */
        fun fromJson(jsonString: String): DocumentQualityAnalyzerCompatibilityModeConfiguration {
            return DocumentQualityAnalyzerCompatibilityModeConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
        fun default(): DocumentQualityAnalyzerCompatibilityModeConfiguration {
            return DocumentQualityAnalyzerCompatibilityModeConfiguration()
        }
    }
    /**
     * Each key is checked with containsKey, so an absent key gets its default. A key that is
     * present but holds null or a value of the wrong type fails the cast and throws. For example,
     * a map with only inspectSmallText=true yields V8, REASONABLE, POOR and true.
     */
    constructor( source: Map<String, Any?>) :
            this (
            if (source.containsKey("mode")) {
                            // The mode name must match a constant exactly, because the enum's
                            // fromJson uses valueOf.
                            io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerCompatibilityMode.fromJson(source["mode"] as String)
            } else {io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerCompatibilityMode.V8},
                    if (source.containsKey("minimumAcceptableQuality")) {
                            io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality.fromJson(source["minimumAcceptableQuality"] as String)
             } else {io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality.REASONABLE},
                    if (source.containsKey("minimumUncertainQuality")) {
                            io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality.fromJson(source["minimumUncertainQuality"] as String)
              } else {io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQuality.POOR},
                     if (source.containsKey("inspectSmallText")) {
                            source["inspectSmallText"] as Boolean
                      } else {false})
    /**
     * The keys match those read by the map constructor, and every field is written, including
     * those left at their defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("mode", this@DocumentQualityAnalyzerCompatibilityModeConfiguration.mode.toJson())
            put("minimumAcceptableQuality", this@DocumentQualityAnalyzerCompatibilityModeConfiguration.minimumAcceptableQuality.toJson())
            put("minimumUncertainQuality", this@DocumentQualityAnalyzerCompatibilityModeConfiguration.minimumUncertainQuality.toJson())
            put("inspectSmallText", JsonPrimitive(this@DocumentQualityAnalyzerCompatibilityModeConfiguration.inspectSmallText))
        }
    }
    /**
     * Encodes with the default Json instance, which produces compact text with no pretty-printing.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(this.toJson(config))
    }
}
