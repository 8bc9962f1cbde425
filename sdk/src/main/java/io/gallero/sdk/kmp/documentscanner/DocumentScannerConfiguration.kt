/*
 * Holds the document scanner settings and converts them to and from JSON. fromJson parses text
 * into a map, and the map constructor turns that map into fields, using defaults for missing keys.
 * toJson writes every field back and passes the ToJsonConfiguration down to the nested objects.
 */
package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentScannerConfiguration(
    var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML,
    var processingMode: ProcessingMode = ProcessingMode.AUTO,
    var parameters: DocumentScannerParameters = DocumentScannerParameters(),
    var partiallyVisibleDocumentConfiguration: PartiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration()
) {

    /**
     * A key is read only when present. A present key whose value is null or of another type makes
     * its cast throw rather than fall back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        engineMode = source.takeIf { it.containsKey("engineMode") }?.let { map -> DocumentScannerEngineMode.fromJson((map["engineMode"] as String)) } ?: DocumentScannerEngineMode.ML,
        processingMode = source.takeIf { it.containsKey("processingMode") }?.let { map -> ProcessingMode.fromJson((map["processingMode"] as String)) } ?: ProcessingMode.AUTO,
        parameters = source.takeIf { it.containsKey("parameters") }?.let { map -> DocumentScannerParameters(map["parameters"] as Map<String, Any?>) } ?: DocumentScannerParameters(),
        partiallyVisibleDocumentConfiguration = source.takeIf { it.containsKey("partiallyVisibleDocumentConfiguration") }?.let { map -> PartiallyVisibleDocumentConfiguration(map["partiallyVisibleDocumentConfiguration"] as Map<String, Any?>) } ?: PartiallyVisibleDocumentConfiguration()
    )

    /**
     * All four keys are always written, with enums as their constant names, so fromJson can read
     * the output back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("engineMode", engineMode.toJson())
            put("processingMode", processingMode.toJson())
            put("parameters", parameters.toJson(config))
            put("partiallyVisibleDocumentConfiguration", partiallyVisibleDocumentConfiguration.toJson(config))
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        /**
         * The text must be a JSON object, or jsonObject throws IllegalArgumentException.
         */
        fun fromJson(jsonString: String): DocumentScannerConfiguration {
            return DocumentScannerConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        /**
         * Same as the no-argument constructor: ML engine, AUTO processing and default nested
         * settings.
         */
        fun default(): DocumentScannerConfiguration {
            return DocumentScannerConfiguration()
        }
    }
}
