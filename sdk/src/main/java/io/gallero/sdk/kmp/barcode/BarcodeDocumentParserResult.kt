/*
 * Wraps the outcome of parsing one barcode document, a success flag and an optional
 * GenericDocument, and converts it to and from JSON through a string-keyed map. The result owns
 * the document and releases it through close.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Represents the result of parsing an individual barcode document input.
 *
 * @property success Returns true if no errors occurred during parsing the document.
 * @property parsedDocument Generic representation of info parsed from the barcode.
 */
data class BarcodeDocumentParserResult(
    val success: Boolean,
    val parsedDocument: GenericDocument?
) : AutoCloseable {
    /**
     * getValue throws when a key is absent, so parsedDocument must be present even when it is
     * null. toJson always writes both keys, which keeps the round trip intact.
     */
    constructor(source: Map<String, Any?>) : this(
        success = source.getValue("success") as Boolean,
        parsedDocument = if (source.getValue("parsedDocument") != null) GenericDocument(source.getValue("parsedDocument") as Map<String, Any?>) else null
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("success", JsonPrimitive(this@BarcodeDocumentParserResult.success))
            put("parsedDocument", parsedDocument?.toJson(config) ?: JsonNull)
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    private var _closed = false
    override fun close() {
        // Later calls return at once. The flag is set only after the document closes, so a
        // throwing close can be retried. Because it is outside the primary constructor, _closed is
        // ignored by equals.
        if (_closed) return
        parsedDocument?.close()
        _closed = true
    }
    companion object {
        fun fromJson(jsonString: String): BarcodeDocumentParserResult {
            val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
            return BarcodeDocumentParserResult(io.gallero.sdk.kmp.utils.fromJsonObject(jsonObj))
        }
    }
}
