/*
 * A layout preset with no settings. It serializes to an object holding only its _type tag, and
 * parsing ignores the JSON content.
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class NoLayoutPreset() : MrzFinderLayoutPreset() {
    override val _type: String = "NoLayoutPreset"

    /**
     * The map's contents are ignored, so any input, even an empty map, yields the same preset.
     */
    constructor(source: Map<String, Any?>)
: this()

    /**
     * config is unused, and the written tag is the same literal as _type.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("NoLayoutPreset"))
    }

    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString<JsonObject>(toJson(config))

    companion object {
        fun default(): NoLayoutPreset = NoLayoutPreset()

        // The input must still be valid JSON whose top level is an object, or the parse or the
        // jsonObject call throws.
        fun fromJson(jsonString: String): NoLayoutPreset = NoLayoutPreset(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
