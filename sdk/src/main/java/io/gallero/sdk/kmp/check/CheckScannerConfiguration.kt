/*
 * Holds check scanner settings and converts them to and from JSON. fromJson parses a string into a
 * JsonObject, turns it into a map with fromJsonObject, and passes that map to the secondary
 * constructor. toJson writes the same four keys, delegating each value to its own type's toJson. A
 * key missing from the map falls back to the same default as the primary constructor.
 */
package io.gallero.sdk.kmp.check

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.frameaccumulation.ResultAccumulationConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CheckScannerConfiguration(
    var documentDetectionMode: CheckDocumentDetectionMode = CheckDocumentDetectionMode.DISABLED,
    var acceptedCheckStandards: List<CheckStandard> = listOf(),
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
    var processingMode: ProcessingMode = ProcessingMode.AUTO
) {
    /**
     * Each key is read only when present. A present key with a value of the wrong type, or a null
     * where a String is cast, throws rather than falling back to the default.
     */
    constructor(source: Map<String, Any?>) :
      this(documentDetectionMode = if (source.containsKey("documentDetectionMode")) {
            CheckDocumentDetectionMode.fromJson(source["documentDetectionMode"] as String)
            } else
            CheckDocumentDetectionMode.DISABLED,
         acceptedCheckStandards = if (source.containsKey("acceptedCheckStandards")) {
            (source["acceptedCheckStandards"] as List<Any?>).map{ CheckStandard.fromJson(it as String) }.toList()
            } else
            listOf(),
         resultAccumulationConfig = if (source.containsKey("resultAccumulationConfig")) {
             // The nested object arrives as a map and is handed whole to the accumulation
             // configuration's own map constructor.
             ResultAccumulationConfiguration(source["resultAccumulationConfig"] as Map<String, Any?>)
         } else ResultAccumulationConfiguration(),
         processingMode = if (source.containsKey("processingMode")) {
             ProcessingMode.fromJson(source["processingMode"] as String)
         } else
            ProcessingMode.AUTO
    )

    /**
     * The config argument reaches only the accumulation configuration; the other fields serialize
     * without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        put("documentDetectionMode", documentDetectionMode.toJson())
        // Standards are written in list order, and an empty list yields an empty array.
        put("acceptedCheckStandards", buildJsonArray {
            acceptedCheckStandards.forEach {
                add(it.toJson())
            }
        })
        put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        put("processingMode", processingMode.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Uses the default Json instance, so the output is compact.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): CheckScannerConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return CheckScannerConfiguration(fromJsonObject(jsonObject))
        }
        fun default() = CheckScannerConfiguration()
    }
}
