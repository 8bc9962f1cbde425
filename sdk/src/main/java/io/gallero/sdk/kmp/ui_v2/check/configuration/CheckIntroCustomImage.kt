/*
 * Represents a check-scanner intro image given by a uri string. It converts to and from a JSON
 * object that holds the _type tag next to the uri, and fromJson goes through the map constructor.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class CheckIntroCustomImage(
    var uri: String,
) : CheckScannerIntroImage() {
    override val _type: String = "CheckIntroCustomImage"

    /**
     * getValue throws when uri is absent, and the cast throws when the value is not a String.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String,
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("CheckIntroCustomImage"))
        put("uri", JsonPrimitive(this@CheckIntroCustomImage.uri))
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Parses the text into a JSON object and turns it into a map via fromJsonObject before the
        // map constructor reads it.
        fun fromJson(jsonString: String): CheckIntroCustomImage = CheckIntroCustomImage(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject),
        )
    }
}
