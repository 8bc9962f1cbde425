/*
 * Pairs a text-pattern scan result with a VIN barcode result and converts the pair to and from
 * JSON. Serializing hands the same config to each half's own toJson. Parsing goes from string to
 * JsonObject to a plain map, which the map constructor splits into the two nested maps.
 */
package io.gallero.sdk.kmp.ui_v2.vin.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.textpattern.TextPatternScannerResult
import io.gallero.sdk.kmp.utils.fromJsonObject
import io.gallero.sdk.kmp.vin.VinBarcodeResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class VinScannerUiResult(
    val textResult: TextPatternScannerResult,
    val barcodeResult: VinBarcodeResult,
) {

    /**
     * Fails if either key is missing or its value is not a map; each nested map must fit that
     * type's own map constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        textResult = TextPatternScannerResult(
            source.getValue("textResult") as Map<String, Any?>
        ),
        barcodeResult = VinBarcodeResult(
            source.getValue("barcodeResult") as Map<String, Any?>
        ),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("textResult", textResult.toJson(config))
            put("barcodeResult", barcodeResult.toJson(config))
        }
    }

    /**
     * Encodes the toJson output, so the string has the same two keys.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) = Json.encodeToString(
        JsonObject.serializer(),
        toJson(config),
    )

    companion object {
        fun fromJson(jsonString: String): VinScannerUiResult {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // The parsed text must be a JSON object, or jsonObject throws before any field is
            // read.
            return VinScannerUiResult(jsonObject.fromJsonObject())
        }
    }
}
