package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.configuration.internal.GenericDocument
import io.gallero.sdk.compose.multiplatform.utils.toMapLiterals
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Represents a barcode item with format, count, text, and optional parsed document.
 * 
 * @property type Barcode format
 * @property count Detection count of the barcode
 * @property text Raw barcode text/data
 * @property textWithExtension Barcode text with additional extension data
 * @property parsedDocument Optional parsed document if the barcode contains structured data
 */
data class BarcodeItem(
    val type: BarcodeFormat?,
    val count: Int,
    val text: String,
    val textWithExtension: String,
    val parsedDocument: GenericDocument?,
) {

    /**
     * Lenient decoding: a missing key or a value of the wrong type falls back to null, 0 or ""
     * instead of throwing. A fractional count is truncated, so 2.7 becomes 2.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        source: Map<String, Any?>
    ) : this(
        type = (source["type"] as? String)?.let { BarcodeFormat.fromJson(it) },
        count = (source["count"] as? Number)?.toInt() ?: 0,
        text = source["text"] as? String ?: "",
        textWithExtension = source["textWithExtension"] as? String ?: "",
        parsedDocument = (source["parsedDocument"] as? Map<*, *>)?.let { GenericDocument(it as Map<String, Any?>) },
    )

    fun toJson(): JsonObject = buildJsonObject {
        // Null fields are written as JsonNull, so every key is always present in the output.
        put("type", type?.toJson()?.let { JsonPrimitive(it) } ?: JsonNull)
        put("count", JsonPrimitive(count))
        put("text", JsonPrimitive(text))
        put("textWithExtension", JsonPrimitive(textWithExtension))
        put("parsedDocument", parsedDocument?.toJson() ?: JsonNull)
    }

    /**
     * Converts the JSON to plain values first, so JSON input gets the same fallbacks as map input.
     */
    constructor(json: JsonObject) : this(json.toMapLiterals())
}
