/*
 * Holds the raw MRZ text and an optional parsed document, and converts both to and from JSON
 * through a string-keyed map. Closing the result also closes the document.
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class MrzScannerUiResult(
    val rawMRZ: String,
    val mrzDocument: GenericDocument?,
) : AutoCloseable {
    // Guards against closing the document more than once.
    private var _closed = false

    /**
     * Both keys must be present, because getValue throws on a missing key. A present null
     * mrzDocument yields null, and a non-map value fails the cast.
     */
    constructor(source: Map<String, Any?>)
: this(
    source.getValue("rawMRZ") as String,
    source.getValue("mrzDocument")?.let { GenericDocument(it as Map<String, Any?>) }
)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("rawMRZ", JsonPrimitive(this@MrzScannerUiResult.rawMRZ))
        // A missing document is written as explicit JSON null, so the key always exists for the
        // map constructor's getValue.
        put("mrzDocument", this@MrzScannerUiResult.mrzDocument?.toJson(config) ?: JsonNull)
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString<JsonObject>(toJson(config))

    override fun close() {
        // Repeat calls return early, so the document is closed at most once per result.
        if (_closed) return
        mrzDocument?.close()
        _closed = true
    }

    companion object {
        /**
         * The string is parsed, turned into a map with fromJsonObject, and passed to the map
         * constructor, so the same key rules apply.
         */
        fun fromJson(jsonString: String): MrzScannerUiResult = MrzScannerUiResult(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
