/*
 * Wraps a list of barcode items and converts it to and from JSON as a single "items" array of item
 * objects.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

data class BarcodeScannerResult(
    var items: List<BarcodeItem> = listOf(),
) {

    constructor(json: JsonObject) : this(json.toMapLiterals())

    /**
     * If "items" is missing, the list is empty. Every element must be a map, or its cast throws.
     */
    constructor(source: Map<String, Any?>) : this(
        items = if (source.containsKey("items"))
            (source["items"] as List<Any?>).map { BarcodeItem(it as Map<String, Any?>) }.toList()
        else listOf(),
    )

    /**
     * An empty list still writes the key, giving {"items": []}.
     */
    fun toJson(): JsonObject {
        return buildJsonObject {
            put("items", buildJsonArray {
                items.forEach { item -> add(item.toJson()) }
            })
        }
    }
}
