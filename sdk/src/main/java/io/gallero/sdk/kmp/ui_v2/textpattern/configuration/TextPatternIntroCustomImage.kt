/*
 * Carries the image URI for the custom text-pattern intro option and converts it to and from JSON.
 * The map constructor reads "uri" from the parsed object, and toJson writes it back beside the
 * "_type" tag, so {"_type":"TextPatternIntroCustomImage","uri":"x"} survives a round trip.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class TextPatternIntroCustomImage(
    public var uri: String,
) : TextPatternScannerIntroImage() {
    public companion object {
        public fun fromJson(jsonString: String): TextPatternIntroCustomImage {
            return TextPatternIntroCustomImage(fromJsonObject(Json.Default.parseToJsonElement(jsonString).jsonObject))
        }
    }

    /**
     * getValue throws when "uri" is absent, and the cast throws when its value is null or not a
     * String.
     */
    public constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String,
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("TextPatternIntroCustomImage"))
            put("uri", JsonPrimitive(this@TextPatternIntroCustomImage.uri))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }

    /**
     * This property is declared in the body rather than the primary constructor, so the data
     * class's equals, hashCode and copy depend on uri alone.
     */
    override val _type: String = "TextPatternIntroCustomImage"
}
