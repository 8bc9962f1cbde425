/*
 * Holds barcode accumulation settings as mutable fields with defaults, builds them from a plain
 * map and writes them back as JSON. fromJson parses a string into a JsonObject, turns it into a
 * map with fromJsonObject and passes that map to the secondary constructor, so JSON keys must
 * match the field names.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeAccumulationConfiguration(
    var accumulationTime: Int = 500,
    var removeUnconnectedResults: Boolean = true,
    var method: BarcodeAccumulationMethod = BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA,
) {

    /**
     * A missing key falls back to the primary constructor's default; a key holding a value of
     * another type throws.
     */
    constructor(source: Map<String, Any?>) : this() {
        this.apply {
            // Number accepts integer or floating values, and toInt truncates, so 500.9 becomes
            // 500.
            accumulationTime = if (source.containsKey("accumulationTime")) (source["accumulationTime"] as Number).toInt() else 500
            removeUnconnectedResults = if (source.containsKey("removeUnconnectedResults")) source["removeUnconnectedResults"] as Boolean else true
            // valueOf throws IllegalArgumentException for any name outside the enum, such as a
            // lower-case "interpolate_by_camera".
            method = if (source.containsKey("method")) BarcodeAccumulationMethod.fromJson(source["method"] as String) else BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
        }
    }

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JsonObject = buildJsonObject {
        put("accumulationTime", JsonPrimitive(accumulationTime))
        put("removeUnconnectedResults", JsonPrimitive(removeUnconnectedResults))
        // The method is written by its enum name, the same form that fromJson reads back.
        put("method", method.toJson())
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject),
        )

        fun default() = BarcodeAccumulationConfiguration()
    }
}
