/*
 * Models one recognized document field: its type, an optional OCR result and an optional
 * validation status. It can be built from an untyped map or a kotlinx JsonObject. toJson writes
 * the same keys back and leaves out a null value or status.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class Field(
    val type: FieldType,
    val value: OcrResult?,
    val validationStatus: ValidationStatus?,
) {
    /**
     * This constructor is lenient: a missing or non-map type becomes an empty map, which gives
     * blank names and no commonType. A value or status of the wrong type becomes null.
     */
    constructor(source: Map<String, Any?>) : this(
        type = FieldType(source["type"] as? Map<String, Any?> ?: emptyMap()),
        value = (source["value"] as? Map<String, Any?>)?.let { OcrResult(it) },
        validationStatus = (source["validationStatus"] as? String)?.let { ValidationStatus.valueOf(it) },
    )

    /**
     * This constructor is stricter: a missing type key fails the !! with a NullPointerException. A
     * JSON null status counts as absent through contentOrNull.
     */
    constructor(json: JsonObject) : this(
        type = FieldType(json["type"]!!.jsonObject),
        value = json["value"]?.jsonObject?.let { OcrResult(it) },
        validationStatus = json["validationStatus"]?.jsonPrimitive?.contentOrNull?.let { ValidationStatus.valueOf(it) }
    )

    fun toJson() = buildJsonObject {
        put("type", type.toJson())
        value?.let { put("value", it.toJson()) }
        validationStatus?.let { put("validationStatus", JsonPrimitive(it.name)) }
    }
}
