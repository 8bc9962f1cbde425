/*
 * Selects no intro image for the check scanner. Like the default image it holds no data, and its
 * JSON form is just the _type tag.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class CheckNoImage() : CheckScannerIntroImage() {
    override val _type: String = "CheckNoImage"

    /**
     * The map is never read, so any map, including an empty one, yields the same object.
     */
    constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CheckNoImage"))
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): CheckNoImage = CheckNoImage(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject),
        )

        // Gives the same result as calling the no-argument constructor.
        fun default_(): CheckNoImage = CheckNoImage()
    }
}
