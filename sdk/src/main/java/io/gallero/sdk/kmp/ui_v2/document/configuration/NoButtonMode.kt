/*
 * Models a preview-button choice with a single visible flag. toJson writes the _type tag and the
 * flag, toJsonString encodes that object as text, and fromJson parses text into an object and
 * passes it, via fromJsonObject, to the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class NoButtonMode(
    val visible: Boolean = false
) : PreviewButton() {
    /**
     * A missing key gives false, but a key that is present with a null or non-Boolean value fails
     * the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false
    )

    override val _type = "NoButtonMode"

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("NoButtonMode"))
        // visible is written even at its default, so the output always has both keys.
        put("visible", JsonPrimitive(visible))
    }

    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): NoButtonMode {
            return NoButtonMode(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        fun default(): NoButtonMode = NoButtonMode()
    }
}
