/*
 * Represents an intro image variant with no settings of its own, so its JSON form is just the
 * "_type" tag. fromJson parses the string to a map and hands it to the map constructor, which
 * reads nothing from it. toJson likewise ignores its config.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * @name IdCardIntroImage
 * @description #### Bases: [IntroImage]
 *
 *  Displays an id card image in the intro step.
 *
 */
class IdCardIntroImage : IntroImage {
    constructor()
    constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("IdCardIntroImage"))
        }
    }

    /**
     * Must equal the tag written by toJson and matched in IntroImage's factory, or round-trips
     * fail.
     */
    override val _type: String = "IdCardIntroImage"

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(toJson(config))
    }
    companion object {
        fun fromJson(jsonString: String): IdCardIntroImage = IdCardIntroImage(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        fun default_(): IdCardIntroImage = IdCardIntroImage()
    }
}
