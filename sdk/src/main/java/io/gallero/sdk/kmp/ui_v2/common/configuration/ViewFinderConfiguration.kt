/*
 * Describes the view finder's style, overlay color, aspect ratio, insets, preferred height and
 * visibility, and converts it to and from JSON. fromJson parses text into a map and passes it to
 * the map constructor. That constructor builds each nested value through the value's own map or
 * string constructor. For missing keys it falls back to the same defaults as the primary
 * constructor. toJson writes the reverse, tagged with a _type field, and toJsonString encodes that
 * object as text.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The view finder configuration and styling.
 */
data class ViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(
        GalleroColor("?sbColorSurface", false),
        2.0, 10.0
    ),
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = -1.0,
    /**
     * If set to `false`, the view finder should always be hidden from the user.
     * @defaultValue `true`.
     */
    var visible: Boolean = true
) : BaseViewFinderConfiguration() {
    /**
     * Holds the same literal that toJson writes under the _type key. The map constructor never
     * reads it.
     */
    override val _type: String = "ViewFinderConfiguration"

    /**
     * Keys are tested with containsKey, so a key that is present with a null value does not get
     * its default and fails the cast instead. preferredHeight accepts any Number, so an Int 200
     * becomes 200.0.
     */
    constructor(source: Map<String, Any?>) : this(
        style = if(source.containsKey("style")) FinderStyle(source["style"] as Map<String, Any?>)
        else FinderCorneredStyle(
            GalleroColor("?sbColorSurface", false),
            2.0, 10.0
        ),
        overlayColor = if(source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false)
        else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if(source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>)
        else AspectRatio(1.0, 1.0),
        minimumInsets = if(source.containsKey("minimumInsets")) EdgeInsets(source["minimumInsets"] as Map<String, Any?>)
        else EdgeInsets(16.0, 16.0, 16.0, 16.0),
        preferredHeight = if(source.containsKey("preferredHeight")) (source["preferredHeight"] as Number).toDouble() else -1.0,
        visible = if(source.containsKey("visible")) source["visible"] as Boolean else true
    )
    /**
     * Nested values serialize themselves with the same config, except overlayColor, whose toJson
     * takes none. preferredHeight is written as is, so the default of -1.0 appears in the output.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("ViewFinderConfiguration"))
        put("style", style.toJson(config))
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson(config))
        put("minimumInsets", minimumInsets.toJson(config))
        put("preferredHeight", JsonPrimitive(preferredHeight))
        put("visible", JsonPrimitive(visible))
    }
    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
    companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not an object. Otherwise it
         * goes through the same map constructor as other map-based input.
         */
        fun fromJson(jsonString: String): ViewFinderConfiguration {
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            val map: Map<String, Any?> = fromJsonObject(jsonObject)
            return ViewFinderConfiguration(map)
        }
        fun default_(): ViewFinderConfiguration {
            return ViewFinderConfiguration()
        }
    }
}
