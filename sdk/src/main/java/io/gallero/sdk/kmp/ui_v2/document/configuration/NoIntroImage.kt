/*
 * Models the intro-image choice of showing no image, with no settings, written to JSON as an
 * object holding only its _type tag. fromJson parses text into an object and passes it to the map
 * constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class NoIntroImage() : IntroImage() {
    /**
     * The map is never read, so any keys it holds are dropped.
     */
    constructor(source: Map<String, Any?>) : this()

    override val _type = "NoIntroImage"

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("NoIntroImage"))
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): NoIntroImage {
            return NoIntroImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        fun default(): NoIntroImage = NoIntroImage()
    }
}
