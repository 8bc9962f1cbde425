package io.gallero.sdk.compose.multiplatform.configuration

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Barcode that is expected to be found.
 */
data class ExpectedBarcode(
    var barcodeValue: String,
    var title: String?,
    var image: String?,
    var count: Int = 1,
) {
    /**
     * getValue throws when barcodeValue is absent. A missing or JSON-null title or image becomes
     * null (a present one is read as a JSON primitive or, from literal maps, a string), and a missing count falls back to 1, as in the primary constructor.
     */
    constructor(source: Map<String, Any?>) : this(barcodeValue = source.getValue("barcodeValue").let { if (it is JsonPrimitive && it !is JsonNull) it.content else it as String }, title = if (source["title"] != null && source["title"] !is JsonNull) (source["title"] as? JsonPrimitive)?.content ?: source["title"] as? String else null, image = if (source["image"] != null && source["image"] !is JsonNull) (source["image"] as? JsonPrimitive)?.content ?: source["image"] as? String else null, count = if (source.containsKey("count")) source["count"].let { if (it is JsonPrimitive) it.content.toInt() else (it as Number).toInt() } else 1)

    constructor(json: JsonObject) : this(json.toMap())

    fun toJson(): JsonObject = buildJsonObject {
        put("barcodeValue", barcodeValue)
        // A null title or image is written as explicit JSON null rather than omitted.
        put("title", title?.let { kotlinx.serialization.json.JsonPrimitive(it) } ?: kotlinx.serialization.json.JsonNull)
        put("image", image?.let { kotlinx.serialization.json.JsonPrimitive(it) } ?: kotlinx.serialization.json.JsonNull)
        put("count", count)
    }
}
