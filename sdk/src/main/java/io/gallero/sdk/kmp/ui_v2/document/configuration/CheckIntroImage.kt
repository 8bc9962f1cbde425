/*
 * Describes the check capture intro image, which carries no settings. Its JSON form is only the
 * type tag, and reading JSON accepts any object without inspecting its keys.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Intro image for check capture.
 */
public class CheckIntroImage : IntroImage {
    /**
     * toJson writes this same string as a literal instead of reading this field, so changing one
     * requires changing the other.
     */
    override val _type: String = "CheckIntroImage"

    public companion object {
        public fun fromJson(jsonString: String): CheckIntroImage =
            CheckIntroImage(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        public fun default(): CheckIntroImage = CheckIntroImage()
    }

    public constructor() : super()

    /**
     * Ignores every entry of the map, so it yields the default instance.
     */
    public constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject =
        buildJsonObject {
            put("_type", JsonPrimitive("CheckIntroImage"))
        }

    public fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))
}
