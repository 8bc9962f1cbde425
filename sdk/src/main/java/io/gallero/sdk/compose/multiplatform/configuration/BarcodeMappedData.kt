/*
 * Holds three required strings and converts them to and from a flat JSON object with matching
 * keys.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class BarcodeMappedData
/**
 * Mapped Data Configuration
 */(
    var title: String,
    var subtitle: String,
    var barcodeImage: String
) {


    // Only string primitives are unwrapped to plain text. Any other value, such as a numeric
    // title, stays a JsonElement, so the String casts below throw for it.
    constructor(json: JsonObject) : this(json.mapValues { (_, v) -> if (v is JsonPrimitive && v.isString) v.content else v })

    // There are no defaults: getValue throws for a missing key.
    constructor(source: Map<String, Any?>) : this(
        title = source.getValue("title") as String,
        subtitle = source.getValue("subtitle") as String,
        barcodeImage = source.getValue("barcodeImage") as String
    )

    fun toJson(): JsonObject {
        return buildJsonObject {
            put("title", title)
            put("subtitle", subtitle)
            put("barcodeImage", barcodeImage)
        }
    }

}
