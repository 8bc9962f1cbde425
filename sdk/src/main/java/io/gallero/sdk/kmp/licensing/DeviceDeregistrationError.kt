/*
 * Holds a device id and an error message and converts them to and from JSON. fromJson parses a
 * string into a JsonObject, fromJsonObject turns that into a map, and the map constructor casts
 * its entries; toJson writes the same two keys back, and toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.licensing

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DeviceDeregistrationError(
    val deviceId: Int,
    val errorMessage: String
) {
    /**
     * getValue throws if a key is absent, and the casts throw on a wrong type; any Number is
     * truncated by toInt, so 3.9 gives 3.
     */
    constructor(source: Map<String, Any?>) : this(
        deviceId = (source.getValue("deviceId") as Number).toInt(),
        errorMessage = source.getValue("errorMessage") as String
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("deviceId", JsonPrimitive(deviceId))
        put("errorMessage", JsonPrimitive(errorMessage))
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {

        fun fromJson(jsonString: String): DeviceDeregistrationError = DeviceDeregistrationError(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())    }
}
