/*
 * Carries the title, subtitle and barcode image text for a mapped barcode item, and converts it to
 * and from a JSON object of three strings.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeMappedData(
    var title: String,
    var subtitle: String,
    var barcodeImage: String,
) {
    /**
     * Every key is required and has no default; getValue throws NoSuchElementException for a
     * missing key, and a value that is not a String fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("title") as String,
        source.getValue("subtitle") as String,
        source.getValue("barcodeImage") as String,
    )

    /**
     * Writes each field as a JSON string primitive under its own name.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("title", JsonPrimitive(title))
        put("subtitle", JsonPrimitive(subtitle))
        put("barcodeImage", JsonPrimitive(barcodeImage))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Parses the string, converts the object to a map and hands it to the map constructor, so
        // any of its failures surface here.
        fun fromJson(jsonString: String): BarcodeMappedData =
            BarcodeMappedData(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
    }
}
