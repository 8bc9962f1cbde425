/*
 * Holds the check scanner settings and moves them between JSON text, a key-value map and typed
 * fields. JSON text is parsed into an object, turned into a map by fromJsonObject, and read by the
 * map constructor. toJson writes the same three keys back, so the output of toJsonString can be
 * fed to fromJson again.
 */
package io.gallero.sdk.kmp.check

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CheckScannerConfiguration(
    var documentDetectionMode: CheckDocumentDetectionMode = CheckDocumentDetectionMode.DISABLED,
    var acceptedCheckStandards: List<CheckStandard> = emptyList(),
    var processingMode: ProcessingMode = ProcessingMode.AUTO,
) {
    /**
     * An absent key takes the primary constructor's default, so {"processingMode":"AUTO"} gives
     * DISABLED detection and no standards. A key that is present with a null or non-string value
     * fails the cast instead.
     */
    constructor(source: Map<String, Any?>): this (
        documentDetectionMode = if (source.containsKey("documentDetectionMode")) CheckDocumentDetectionMode.fromJson(source["documentDetectionMode"] as String) else CheckDocumentDetectionMode.DISABLED,
        acceptedCheckStandards = if (source.containsKey("acceptedCheckStandards")) (source["acceptedCheckStandards"] as List<*>).map { item -> CheckStandard.fromJson(item as String) }.toList() else emptyList(),
        processingMode = if (source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO,
    )

    companion object {
        fun default_(): CheckScannerConfiguration {
            return CheckScannerConfiguration()
        }

        // Malformed JSON or a top-level value that is not an object throws here.
        fun fromJson(jsonString: String): CheckScannerConfiguration =
            CheckScannerConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("documentDetectionMode", documentDetectionMode.toJson())
        // Standards are written as an array of names in list order; an empty list yields [].
        put("acceptedCheckStandards", buildJsonArray { acceptedCheckStandards.forEach { add(it.toJson()) } })
        put("processingMode", processingMode.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}
