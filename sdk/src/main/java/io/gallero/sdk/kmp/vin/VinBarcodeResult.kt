/*
 * Holds the VIN read from a barcode, the barcode's corner points and the extraction status, with
 * JSON conversion both ways. toJson writes each point as an object with x and y and the status as
 * its name. fromJson parses the text into a map, and the map constructor reverses toJson, so key
 * names must match on both sides.
 */
package io.gallero.sdk.kmp.vin

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.Point
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class VinBarcodeResult(
    /**
     * Valid VIN extracted from the barcode.
     * Beware, it's the actual VIN and not the entire barcode value.
     */
    val extractedVIN: String,

    /**
     * Barcode rectangle as list of points
     */
    val rectangle: List<Point>,

    /**
     * Extraction status
     */
    val status: VinBarcodeExtractionStatus,
) {

    /**
     * Each missing key makes getValue throw, and a value of the wrong type fails its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        extractedVIN = source.getValue("extractedVIN") as String,
        rectangle = (source.getValue("rectangle") as List<Any?>).map {
            val point = it as Map<String, Any?>
            // Any Number is accepted and cut to Int, so 12.7 becomes 12; a missing x or y fails
            // the cast.
            Point((point["x"] as Number).toInt(), (point["y"] as Number).toInt())
        }.toList(),
        status = VinBarcodeExtractionStatus.fromJson(source.getValue("status") as String),
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("extractedVIN", JsonPrimitive(extractedVIN))
            put(
                "rectangle",
                buildJsonArray {
                    // Points are written in list order, so reading them back keeps the same order.
                    rectangle.forEach { point ->
                        add(buildJsonObject {
                            put("x", point.x)
                            put("y", point.y)
                        })
                    }
                },
            )
            // The status name written here is what the map constructor passes to fromJson.
            put("status", status.toJson())
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) = Json.encodeToString(
        JsonObject.serializer(),
        toJson(config),
    )

    companion object {
        // Needs a JSON object with all three keys, or parsing or the map constructor throws.
        fun fromJson(jsonString: String): VinBarcodeResult {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return VinBarcodeResult(jsonObject.fromJsonObject())
        }
    }
}
