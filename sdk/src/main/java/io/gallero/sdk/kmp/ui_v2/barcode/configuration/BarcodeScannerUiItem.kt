/*
 * Wraps one scanned barcode together with a count and converts it to and from a JSON object or
 * string. fromJson parses text into a map with fromJsonObject and passes it to the map
 * constructor, while toJson nests the barcode's own JSON under "barcode". close releases the
 * barcode once.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeScannerUiItem(
	val barcode: BarcodeItem,
	val count: Int
) : AutoCloseable {
	
	/**
	 * Both keys are required, since getValue throws NoSuchElementException when one is absent.
	 * count accepts any Number and truncates it, so 3.7 becomes 3.
	 */
	constructor(source: Map<String, Any?>) : this(
		barcode = BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
		count = (source.getValue("count") as Number).toInt()
	)
	
	fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
		return buildJsonObject {
			put("barcode", barcode.toJson(config))
			put("count", JsonPrimitive(count))
		}
	}
	
	fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
		return Json.encodeToString(JsonObject.serializer(), toJson(config))
	}
	
	companion object {
		fun fromJson(jsonString: String): BarcodeScannerUiItem {
			return BarcodeScannerUiItem(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
		}
	}
	
	private var _closed = false
	
	override fun close() {
		// The flag turns repeated calls into no-ops, so the barcode is closed at most once.
		if (_closed) return
		barcode.close()
		_closed = true
	}
}
