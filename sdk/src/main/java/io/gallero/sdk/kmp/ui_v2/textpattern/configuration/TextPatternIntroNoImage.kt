/*
 * Represents the intro option that shows no image; it has no fields and converts to and from JSON.
 * fromJson feeds the parsed object to a map constructor that ignores it. toJson emits only the
 * "_type" tag, which TextPatternScannerIntroImage.invoke maps back to this class.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public class TextPatternIntroNoImage() : TextPatternScannerIntroImage() {
    public companion object {
        public fun fromJson(jsonString: String): TextPatternIntroNoImage {
            return TextPatternIntroNoImage(fromJsonObject(Json.Default.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Returns a fresh instance each call, identical in content to one built by the no-argument
         * constructor.
         */
        public fun default_(): TextPatternIntroNoImage {
            return TextPatternIntroNoImage()
        }
    }

    public constructor(source: Map<String, Any?>) : this() {
    }

    /**
     * The config argument does not change the result: the object always holds exactly one entry,
     * "_type".
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("TextPatternIntroNoImage"))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }

    override val _type: String = "TextPatternIntroNoImage"
}
