/*
 * Holds a scan's barcode items and success flag, read from JSON text through a map and written
 * back as JSON. The map constructor builds each BarcodeItem from its own map, and closing the
 * result closes every item.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeScannerResult(
    val barcodes: List<BarcodeItem>,
    val success: Boolean
) : AutoCloseable {

    companion object {
        fun fromJson(jsonString: String): BarcodeScannerResult {
            return BarcodeScannerResult(Json.Default.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }
    }

    // Ensures the contained barcode items are closed only once.
    private var _closed = false

    /**
     * getValue throws on a missing key and each cast throws on a wrong type, so malformed input
     * fails here.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodes = (source.getValue("barcodes") as List<*>).map { BarcodeItem(it as Map<String, Any?>) }.toList(),
        success = source.getValue("success") as Boolean
    )


    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("barcodes", buildJsonArray {
            barcodes.forEach { add(it.toJson(config)) }
        })
        put("success", JsonPrimitive(success))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.Default.encodeToString(JsonObject.serializer(), toJson(config))

    /**
     * The flag is set only after all items close, so if one item's close throws, a later call runs
     * through every item again.
     */
    override fun close() {
        if (_closed) return
        barcodes.forEach { it.close() }
        _closed = true
    }
}
