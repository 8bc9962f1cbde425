/*
 * Represents the field-free shipping-container intro image option, with JSON conversion both ways.
 * Text parsed by fromJson reaches a map constructor that discards every entry. toJson and
 * toJsonString emit just the "_type" tag that TextPatternScannerIntroImage.invoke recognises for
 * this class.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public class TextPatternIntroShippingContainer() : TextPatternScannerIntroImage() {
    public companion object {
        public fun fromJson(jsonString: String): TextPatternIntroShippingContainer {
            // Throws if the text is not valid JSON or its root is not an object. No other
            // validation happens, since the map constructor reads nothing.
            return TextPatternIntroShippingContainer(fromJsonObject(Json.Default.parseToJsonElement(jsonString).jsonObject))
        }

        public fun default_(): TextPatternIntroShippingContainer {
            return TextPatternIntroShippingContainer()
        }
    }

    public constructor(source: Map<String, Any?>) : this() {
    }

    /**
     * The tag written here must match _type below and the branch in
     * TextPatternScannerIntroImage.invoke, so that the encoded object decodes back to this class.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("TextPatternIntroShippingContainer"))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }

    override val _type: String = "TextPatternIntroShippingContainer"
}
