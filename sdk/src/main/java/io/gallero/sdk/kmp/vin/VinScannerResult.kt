/*
 * Holds the text-pattern result and the barcode result of one VIN scan, and converts them to and
 * from JSON. fromJson parses the string, turns the JsonObject into a map with fromJsonObject, and
 * passes it to the map constructor, which builds each nested result from its own sub-map.
 */
package io.gallero.sdk.kmp.vin

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.textpattern.TextPatternScannerResult
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * VIN scanner result.
 *
 * @property textResult Result of the scanned VIN.
 * @property barcodeResult Result of the barcode scanned on the VIN.
 */
data class VinScannerResult(
    val textResult: TextPatternScannerResult,
    val barcodeResult: VinBarcodeResult,
) {
    /**
     * Both keys are required: getValue throws on a missing key, and the cast fails if the value is
     * not a map.
     */
    constructor(source: Map<String, Any?>) : this(
        textResult = TextPatternScannerResult(source.getValue("textResult") as Map<String, Any?>),
        barcodeResult = VinBarcodeResult(source.getValue("barcodeResult") as Map<String, Any?>),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // The same config is handed to both nested results.
        put("textResult", textResult.toJson(config))
        put("barcodeResult", barcodeResult.toJson(config))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): VinScannerResult = VinScannerResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
