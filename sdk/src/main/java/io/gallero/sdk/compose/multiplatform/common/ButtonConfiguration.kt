/*
 * Holds a button's visibility, text, accessibility description and nested background and
 * foreground styles, and converts them to and from JSON. The JsonObject constructor converts its
 * input with toMap and hands it to the Map constructor, which fills absent keys with defaults.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class ButtonConfiguration(
    var visible: Boolean = true,

    var text: String = "",

    var accessibilityDescription: String = "",

    var background: BackgroundStyle = BackgroundStyle(),
    
    var foreground: ForegroundStyle = ForegroundStyle(),

    ) {

    companion object {
        fun default(): ButtonConfiguration {
            return ButtonConfiguration()
        }
    }

    constructor(json: JsonObject) : this(json.toMap())


    /**
     * Only absent keys get defaults: {"text": "OK"} yields visible true, text "OK", empty
     * description and default styles. A key present with null or a wrongly typed value makes its
     * cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
         visible = (if (source.containsKey("visible")) source["visible"] as Boolean else true),

        text = (if (source.containsKey("text")) source["text"] as String else ""),

        accessibilityDescription = (if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else ""),

        background = (if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle()),
        foreground = (if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle())
    )

    /**
     * Writes all five keys even when they hold default values, delegating nested styles to their
     * own toJson.
     */
    fun toJson(): JsonObject {
        return buildJsonObject {
            put("visible", visible)

            put("text", text)

            put("accessibilityDescription", accessibilityDescription)

            put("background", background.toJson())

            put("foreground", foreground.toJson())

        }
    }
}
