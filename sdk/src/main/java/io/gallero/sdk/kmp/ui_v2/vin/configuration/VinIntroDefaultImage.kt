/*
 * Selects the built-in VIN intro image. The variant carries no data, so its JSON is only the
 * "_type" tag, and reading JSON back ignores every other key.
 */
package io.gallero.sdk.kmp.ui_v2.vin.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class VinIntroDefaultImage() : VinScannerIntroImage() {
    override val _type: String = "VINIntroDefaultImage"

    /**
     * Map contents are never examined, so any map, even an empty one, yields an instance.
     */
    constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("VINIntroDefaultImage"))
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        fun fromJson(jsonString: String): VinIntroDefaultImage {
            return VinIntroDefaultImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Returns a new instance on each call. As a plain class, two instances compare equal only
         * by identity.
         */
        public fun default(): VinIntroDefaultImage = VinIntroDefaultImage()
    }
}
