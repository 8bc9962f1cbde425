/*
 * Models a text-pattern intro image option that has no fields of its own, and carries it to and
 * from JSON. fromJson parses the text and hands the resulting object to the map constructor, which
 * ignores every entry. toJson writes back only the "_type" tag that
 * TextPatternScannerIntroImage.invoke dispatches on.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public class TextPatternIntroAlphabeticField() : TextPatternScannerIntroImage() {
    public companion object {
        public fun fromJson(jsonString: String): TextPatternIntroAlphabeticField {
            // Throws if the text is not valid JSON or its root is not an object. The "_type" value
            // is never checked here, so any JSON object builds this class.
            return TextPatternIntroAlphabeticField(fromJsonObject(Json.Default.parseToJsonElement(jsonString).jsonObject))
        }

        public fun default_(): TextPatternIntroAlphabeticField {
            return TextPatternIntroAlphabeticField()
        }
    }

    public constructor(source: Map<String, Any?>) : this() {
    }

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("TextPatternIntroAlphabeticField"))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }

    override val _type: String = "TextPatternIntroAlphabeticField"
}
