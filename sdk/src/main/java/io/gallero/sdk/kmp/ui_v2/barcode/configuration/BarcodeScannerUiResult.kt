/*
 * Holds a scan outcome, made of a zoom factor and a list of scanned items, and round-trips it
 * through JSON. Unlike the item class, missing keys fall back to defaults (zoom 1.0 and an empty
 * list) instead of throwing. toJson writes each item through its own toJson into an array, and
 * close releases every item once.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeScannerUiResult(
	val selectedZoomFactor: Double = 1.0,
	val items: List<BarcodeScannerUiItem> = listOf()
) : AutoCloseable {
	
	/**
	 * A key that is present but holds null still fails the cast, because containsKey is true for
	 * it. Each list entry must itself be a map. For example, a source with only "items" holding
	 * two maps yields zoom 1.0 and two items.
	 */
	constructor(source: Map<String, Any?>) : this(
		selectedZoomFactor = if (source.containsKey("selectedZoomFactor")) (source["selectedZoomFactor"] as Number).toDouble() else 1.0,
		items = if (source.containsKey("items")) (source["items"] as List<Any?>).map { item -> BarcodeScannerUiItem(item as Map<String, Any?>) }.toList() else listOf()
	)
	
	fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
		return buildJsonObject {
			put("selectedZoomFactor", JsonPrimitive(selectedZoomFactor))
			put("items", buildJsonArray {
				items.forEach { item ->
					add(item.toJson(config))
				}
			})
		}
	}
	
	fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
		return Json.encodeToString(JsonObject.serializer(), toJson(config))
	}
	
	companion object {
		fun fromJson(jsonString: String): BarcodeScannerUiResult {
			return BarcodeScannerUiResult(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
		}
		
		fun default_(): BarcodeScannerUiResult {
			return BarcodeScannerUiResult()
		}
	}
	
	private var _closed = false
	
	override fun close() {
		// Without the flag, a second close would close every item again.
		if (_closed) return
		items.forEach { it.close() }
		_closed = true
	}
}
