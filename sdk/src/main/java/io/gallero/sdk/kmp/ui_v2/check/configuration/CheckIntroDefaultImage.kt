/*
 * Selects the default intro image for the check scanner. It holds no data, so its JSON form is
 * only the _type tag, and every way of building it gives an equivalent object.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

class CheckIntroDefaultImage() : CheckScannerIntroImage() {
    override val _type: String = "CheckIntroDefaultImage"

    /**
     * Every map entry is ignored, so an empty or unrelated map still succeeds.
     */
    constructor(source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CheckIntroDefaultImage"))
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // The text must still parse to a JSON object, or parsing throws before any map is built.
        fun fromJson(jsonString: String): CheckIntroDefaultImage = CheckIntroDefaultImage(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject),
        )

        // Gives the same result as the no-argument constructor.
        fun default_(): CheckIntroDefaultImage = CheckIntroDefaultImage()
    }
}
