/*
 * Represents the field-free meter-device intro image option, with JSON conversion in both
 * directions. fromJson parses text into an object and passes it to a map constructor that keeps
 * nothing from it. toJson rebuilds an object holding only the "_type" tag that
 * TextPatternScannerIntroImage.invoke uses to pick this class.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public class TextPatternIntroMeterDevice() : TextPatternScannerIntroImage() {
    public companion object {
        public fun fromJson(jsonString: String): TextPatternIntroMeterDevice {
            // Throws on malformed JSON or a non-object root. A different "_type" in the text still
            // produces this class, because the tag is never read.
            return TextPatternIntroMeterDevice(fromJsonObject(Json.Default.parseToJsonElement(jsonString).jsonObject))
        }

        public fun default_(): TextPatternIntroMeterDevice {
            return TextPatternIntroMeterDevice()
        }
    }

    public constructor(source: Map<String, Any?>) : this() {
    }

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("TextPatternIntroMeterDevice"))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }

    /**
     * This value must stay equal to the tag written by toJson and to the one matched in
     * TextPatternScannerIntroImage.invoke. Otherwise decoded maps stop resolving to this class.
     */
    override val _type: String = "TextPatternIntroMeterDevice"
}
