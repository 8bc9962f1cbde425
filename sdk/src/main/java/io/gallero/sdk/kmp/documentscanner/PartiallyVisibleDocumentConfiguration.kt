/*
 * Holds four settings for handling partially visible documents and converts them between a Kotlin
 * object, a string-keyed map and JSON. fromJson parses text into a JsonObject, turns it into a map
 * with the shared fromJsonObject helper and passes that map to the secondary constructor. toJson
 * writes the same four keys back under the same names.
 */
package io.gallero.sdk.kmp.documentscanner

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class PartiallyVisibleDocumentConfiguration(
    var allowPartiallyVisibleDocuments: Boolean = false,
    var accumulationDuration: Int = 700,
    var retentionTime: Int = 1500,
    var minimumBrightness: Int = 0,
) {
    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present must hold a non-null value of the expected type, or the cast throws. Numbers are
     * narrowed with toInt, so 700.9 becomes 700.
     */
    constructor(source: Map<String, Any?>) : this(
        allowPartiallyVisibleDocuments = if (source.containsKey("allowPartiallyVisibleDocuments")) source["allowPartiallyVisibleDocuments"] as Boolean else false,
        accumulationDuration = if (source.containsKey("accumulationDuration")) (source["accumulationDuration"] as Number).toInt() else 700,
        retentionTime = if (source.containsKey("retentionTime")) (source["retentionTime"] as Number).toInt() else 1500,
        minimumBrightness = if (source.containsKey("minimumBrightness")) (source["minimumBrightness"] as Number).toInt() else 0,
    )

    /**
     * Writes all four fields unconditionally, including values equal to the defaults, under the
     * keys the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("allowPartiallyVisibleDocuments", JsonPrimitive(this@PartiallyVisibleDocumentConfiguration.allowPartiallyVisibleDocuments))
        put("accumulationDuration", JsonPrimitive(this@PartiallyVisibleDocumentConfiguration.accumulationDuration))
        put("retentionTime", JsonPrimitive(this@PartiallyVisibleDocumentConfiguration.retentionTime))
        put("minimumBrightness", JsonPrimitive(this@PartiallyVisibleDocumentConfiguration.minimumBrightness))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = kotlinx.serialization.json.Json.encodeToString(JsonObject.serializer(), toJson(config))
    companion object {
        // A parse error, or text that is not a JSON object, throws before any field is read.
        fun fromJson(jsonString: String): PartiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration(io.gallero.sdk.kmp.utils.fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))

        fun default(): PartiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration()
    }
}
