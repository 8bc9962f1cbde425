/*
 * Describes a VIN intro image taken from a caller-given uri, as one VinScannerIntroImage variant,
 * and converts it to and from JSON tagged with "_type".
 */
package io.gallero.sdk.kmp.ui_v2.vin.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class VinIntroCustomImage(
    public var uri: String
) : VinScannerIntroImage() {
    /**
     * toJson writes the same literal instead of reading this field, so the two strings must stay
     * equal.
     */
    override val _type: String = "VINIntroCustomImage"

    /**
     * Only "uri" is read and it must be a String; any "_type" key in the map is ignored.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri").let { it as String }
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("VINIntroCustomImage"))
        put("uri", uri.let { JsonPrimitive(it) })
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): VinIntroCustomImage {
            return VinIntroCustomImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }
    }
}
