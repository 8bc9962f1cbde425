/*
 * Holds the three colours of the check-mark page-snap feedback and converts them to and from JSON.
 * The map constructor reads each colour from a string entry or falls back to the same default as
 * the primary constructor. toJson writes the "_type" tag plus each colour's own JSON form.
 * fromJson parses text into a JsonObject, passes it through fromJsonObject and then the map
 * constructor. The "_type" tag is what PageSnapFeedbackMode's map factory matches to pick this
 * class.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.put
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * In this mode when a page detected, an animated check mark appears inside of a circle.
 */
public data class PageSnapCheckMarkAnimation(
    public var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    public var checkMarkBackgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    public var checkMarkColor: GalleroColor = GalleroColor("#00000000", false)
) : PageSnapFeedbackMode() {

    /**
     * Must equal both the tag written by toJson and the string the parent's factory dispatches on,
     * or a round trip picks the wrong class or throws.
     */
    override val _type: String = "PageSnapCheckMarkAnimation"

    public constructor(source: Map<String, Any?>) : this(

            if (source.containsKey("overlayColor")) {
                // A key that is present but holds a non-String or null value makes this cast throw
                // rather than fall back to the default.
                GalleroColor(source["overlayColor"] as String, false)
            } else {
                // Defaults repeat the primary constructor's, so an absent key gives the same
                // colour as default().
                GalleroColor("?sbColorModalOverlay", false)
            },

            if (source.containsKey("checkMarkBackgroundColor")) {
                GalleroColor(source["checkMarkBackgroundColor"] as String, false)
            } else {
                GalleroColor("?sbColorOutline", false)
            },

            if (source.containsKey("checkMarkColor")) {
                GalleroColor(source["checkMarkColor"] as String, false)
            } else {
                GalleroColor("#00000000", false)
            },
    )

    /**
     * config is not read here; "_type" is written first, then each colour in the form
     * GalleroColor.toJson returns.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("PageSnapCheckMarkAnimation"))

            put("overlayColor", this@PageSnapCheckMarkAnimation.overlayColor.toJson())

            put("checkMarkBackgroundColor", this@PageSnapCheckMarkAnimation.checkMarkBackgroundColor.toJson())

            put("checkMarkColor", this@PageSnapCheckMarkAnimation.checkMarkColor.toJson())
        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        val jsonObj = this.toJson(config)
        return Json.encodeToString(JsonObject.serializer(), jsonObj)
    }

    public companion object {
        public fun fromJson(jsonString: String): PageSnapCheckMarkAnimation {
            // jsonObject throws IllegalArgumentException when the top-level JSON value is not an
            // object.
            val jsonObj: JsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return PageSnapCheckMarkAnimation(jsonObj.fromJsonObject())
        }

        public fun default(): PageSnapCheckMarkAnimation = PageSnapCheckMarkAnimation()
    }
}
