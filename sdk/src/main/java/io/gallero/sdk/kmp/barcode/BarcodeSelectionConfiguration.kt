/*
 * Holds barcode selection settings (a method, a center point and a distance tolerance) and
 * converts them to and from JSON. Input goes from string to parsed object to map to the secondary
 * constructor; output goes from fields to JsonObject to string.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeSelectionConfiguration(
    var selectionMethod: BarcodeSelectionMethod = BarcodeSelectionMethod.ALL,
    var centerCoordX: Double = 0.5,
    var centerCoordY: Double = 0.5,
    var centerDistanceTolerance: Double = 0.0,
) {
    /**
     * Missing keys fall back to the primary constructor's defaults. Any Number is accepted, so an
     * Int 1 becomes 1.0, while a null or wrongly typed value fails its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        selectionMethod = if (source.containsKey("selectionMethod")) BarcodeSelectionMethod.fromJson(source["selectionMethod"] as String) else BarcodeSelectionMethod.ALL,
        centerCoordX = if (source.containsKey("centerCoordX")) (source["centerCoordX"] as Number).toDouble() else 0.5,
        centerCoordY = if (source.containsKey("centerCoordY")) (source["centerCoordY"] as Number).toDouble() else 0.5,
        centerDistanceTolerance = if (source.containsKey("centerDistanceTolerance")) (source["centerDistanceTolerance"] as Number).toDouble() else 0.0,
    )

    /**
     * Always writes all four fields, with the method as its enum name, so the defaults give ALL,
     * 0.5, 0.5 and 0.0, which fromJson reads back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject {
            put("selectionMethod", selectionMethod.toJson())
            put("centerCoordX", JsonPrimitive(centerCoordX))
            put("centerCoordY", JsonPrimitive(centerCoordY))
            put("centerDistanceTolerance", JsonPrimitive(centerDistanceTolerance))
        }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // The text must parse to a JSON object, or the jsonObject access throws.
        fun fromJson(jsonString: String): BarcodeSelectionConfiguration =
            BarcodeSelectionConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): BarcodeSelectionConfiguration = BarcodeSelectionConfiguration()
    }

}
