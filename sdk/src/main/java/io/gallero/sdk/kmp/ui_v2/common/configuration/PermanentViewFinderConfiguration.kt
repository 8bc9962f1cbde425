/*
 * Holds the settings of a permanent view finder and converts them between JSON and objects.
 * Reading starts in fromJson, which parses the text into a JSON object, turns it into a map with
 * fromJsonObject and passes that map to the secondary constructor. That constructor reads five
 * keys and fills any missing one with the same defaults the primary constructor uses. Writing goes
 * the other way: toJson asks each nested value for its own JSON and adds a "_type" tag, and
 * toJsonString encodes that object as text.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.AspectRatio
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class PermanentViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(
            GalleroColor("?sbColorSurface", false),
            2.0,
            10.0
        ),

    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),

    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = -1.0
) : io.gallero.sdk.kmp.ui_v2.common.configuration.BaseViewFinderConfiguration(){

    // A key that is present must hold a non-null value of the expected type; missing keys fall back to defaults.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        style = if (source.containsKey("style")) {
            FinderStyle(source["style"] as Map<String, Any?>)
        } else {
            // This fallback repeats the primary constructor's default style, so a change to one
            // must be made in the other, or map-built and directly built objects will differ.
            FinderCorneredStyle(
                GalleroColor("?sbColorSurface", false),
                2.0,
                10.0
            )
        },
        overlayColor = if (source.containsKey("overlayColor")) {
            GalleroColor(source["overlayColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurfaceLow", false)
        },
        aspectRatio = if (source.containsKey("aspectRatio")) {
            AspectRatio(source["aspectRatio"] as Map<String, Any?>)
        } else {
            AspectRatio(1.0, 1.0)
        },
        minimumInsets = if (source.containsKey("minimumInsets")) {
            EdgeInsets(source["minimumInsets"] as Map<String, Any?>)
        } else {
            // Like the other fallbacks, these inset values copy the primary constructor's defaults
            // and must be kept in step with them.
            EdgeInsets(16.0, 16.0, 16.0, 16.0)
        },
        preferredHeight = if (source.containsKey("preferredHeight")) {
            (source["preferredHeight"] as Number).toDouble()
        } else {
            -1.0
        }
    )

    /**
     * This value matches the literal written under "_type" in toJson; the map constructor never
     * reads that key, so a different tag in the input is ignored.
     */
    override val _type: String = "PermanentViewFinderConfiguration"

    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("PermanentViewFinderConfiguration"))
            put("style", style.toJson(config))
            put("overlayColor", overlayColor.toJson())
            put("aspectRatio", aspectRatio.toJson(config))
            put("minimumInsets", minimumInsets.toJson(config))
            // A Double is always written here, so a height read from an integer such as 200 comes
            // back as 200.0.
            put("preferredHeight", JsonPrimitive(preferredHeight))
        }
    }

    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))

    companion object {
        // Throws if the text is not valid JSON or if its top level is not an object.
        fun fromJson(jsonString: String): PermanentViewFinderConfiguration =
            PermanentViewFinderConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        fun default_(): PermanentViewFinderConfiguration = PermanentViewFinderConfiguration()
    }
}
