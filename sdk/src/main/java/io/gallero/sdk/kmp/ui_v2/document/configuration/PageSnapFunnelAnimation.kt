/*
 * Holds the overlay colour of the funnel page-snap feedback and converts it to and from JSON. The
 * map constructor takes "overlayColor" as a string or falls back to the primary constructor's
 * default. toJson writes the "_type" tag and the colour, and fromJson parses text into an object,
 * passes it through fromJsonObject and builds the instance through the map constructor.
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
 * In this mode when a page detected, the document outline and grid animates to a smaller dotted rectangle
 */
public data class PageSnapFunnelAnimation(
    public var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false)
) : PageSnapFeedbackMode() {

    /**
     * Must match the tag written by toJson and the parent factory's case for this class.
     */
    override val _type: String = "PageSnapFunnelAnimation"

    public constructor(source: Map<String, Any?>) : this(

            if (source.containsKey("overlayColor")) {
                // A present key whose value is not a non-null String makes this cast throw instead
                // of using the default.
                GalleroColor(source["overlayColor"] as String, false)
            } else {
                GalleroColor("?sbColorModalOverlay", false)
            },
    )

    /**
     * config is not read; the output has exactly two keys, "_type" and "overlayColor".
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("PageSnapFunnelAnimation"))

            put("overlayColor", this@PageSnapFunnelAnimation.overlayColor.toJson())

        }
    }

    public fun toJsonString(config: ToJsonConfiguration): String {
        val jsonObj = this.toJson(config)
        return Json.encodeToString(JsonObject.serializer(), jsonObj)
    }

    public companion object {
        public fun fromJson(jsonString: String): PageSnapFunnelAnimation {
            // Non-object JSON such as an array makes jsonObject throw IllegalArgumentException.
            val jsonObj: JsonObject = Json.parseToJsonElement(jsonString).jsonObject
            return PageSnapFunnelAnimation(jsonObj.fromJsonObject())
        }

        /**
         * Same as calling the no-argument constructor, so the overlay colour is the default.
         */
        public fun default(): PageSnapFunnelAnimation = PageSnapFunnelAnimation()
    }
}
