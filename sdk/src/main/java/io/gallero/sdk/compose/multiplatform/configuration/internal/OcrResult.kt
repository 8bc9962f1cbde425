/*
 * Holds recognized text with an optional confidence and converts it to and from a map or a JSON
 * object. Missing text becomes an empty string, and a null confidence is left out of the JSON
 * output.
 */
package io.gallero.sdk.compose.multiplatform.configuration.internal

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

data class OcrResult(
    val text: String,
    val confidence: Double?
) {
    /**
     * A confidence stored as any type other than Double, such as an Integer, reads as null.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source["text"] as? String ?: "",
        confidence = source["confidence"] as? Double
    )

    constructor(json: JsonObject) : this(
        text = json["text"]?.jsonPrimitive?.content ?: "",
        confidence = json["confidence"]?.jsonPrimitive?.doubleOrNull
    )

    fun toJson(): JsonObject = buildJsonObject {
        put("text", JsonPrimitive(text))
        confidence?.let { put("confidence", JsonPrimitive(it)) }
    }
}
