/*
 * Represents the field-free general-field intro image option and converts it between JSON text and
 * an object. Parsing goes through fromJson into the map constructor, which discards the map's
 * contents. Encoding through toJson and toJsonString emits only the "_type" tag that
 * TextPatternScannerIntroImage.invoke matches on.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public class TextPatternIntroGeneralField() : TextPatternScannerIntroImage() {
    public companion object {
        public fun fromJson(jsonString: String): TextPatternIntroGeneralField {
            return TextPatternIntroGeneralField(fromJsonObject(Json.Default.parseToJsonElement(jsonString).jsonObject))
        }

        public fun default_(): TextPatternIntroGeneralField {
            return TextPatternIntroGeneralField()
        }
    }

    /**
     * Every entry of source, "_type" included, is ignored, so any map yields the same empty
     * instance as the no-argument constructor.
     */
    public constructor(source: Map<String, Any?>) : this() {
    }

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("TextPatternIntroGeneralField"))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        // The output is compact JSON text; for this class it is always
        // {"_type":"TextPatternIntroGeneralField"}.
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }

    override val _type: String = "TextPatternIntroGeneralField"
}
