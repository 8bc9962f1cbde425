/*
 * Holds the settings for a cropping screen and converts them to and from JSON: the top bar's back
 * and confirm buttons and title, the background colour, the crop handle, polygon and magnetic-line
 * colours, and a toolbar. Reading works in three steps: fromJson parses the text into a
 * JsonObject, fromJsonObject turns that into a map, and the map constructor reads each known key.
 * Writing goes the other way: toJson builds the object by calling each nested part's own toJson,
 * and toJsonString encodes it. All properties are var, so an instance can be changed after it is
 * built.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Every property has a default, so the no-argument constructor gives the complete default screen.
 * The map constructor repeats these defaults as literals, so a changed default must be edited in
 * both places, or a JSON object missing that key will differ from CroppingScreenConfiguration().
 * The map constructor tests keys with containsKey, so a key that is present with a null value is
 * cast rather than replaced by its default, and the cast throws. A colour read from the map must
 * be a String and always gets false as its second argument.
 */
data class CroppingScreenConfiguration(
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        title = "?croppingTopBarCancelButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingTopBarCancelButton",
        backgroundStyle = BackgroundStyle(
            colorNormal = GalleroColor("#00000000", false),
            colorPressed = GalleroColor("#00000000", false),
            cornerRadius = 0.0
        ),
        foregroundStyle = ForegroundStyle(
            showIcon = true,
            color = GalleroColor("?sbColorOnPrimary", false),
            showText = false
        )
    ),
    var topBarTitle: StyledText = StyledText(
        text = "?croppingScreenTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        title = "?croppingTopBarConfirmButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingTopBarConfirmButton",
        backgroundStyle = BackgroundStyle(
            colorNormal = GalleroColor("#00000000", false),
            colorPressed = GalleroColor("#00000000", false),
            cornerRadius = 0.0
        ),
        foregroundStyle = ForegroundStyle(
            showIcon = true,
            color = GalleroColor("?sbColorOnPrimary", false),
            showText = false
        )
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var croppingHandlerColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var croppingPolygonColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var croppingPolygonMagneticLineColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var toolbar: CroppingToolbar = CroppingToolbar()
) {
    // Secondary constructor from JSON Dictionary
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        topBarBackButton = if (source.containsKey("topBarBackButton"))
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        else
            ButtonConfiguration(
                visible = true,
                title = "?croppingTopBarCancelButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCroppingTopBarCancelButton",
                backgroundStyle = BackgroundStyle(
                    colorNormal = GalleroColor("#00000000", false),
                    colorPressed = GalleroColor("#00000000", false),
                    cornerRadius= 0.0
                ),
                foregroundStyle = ForegroundStyle(
                    showIcon = true,
                    color = GalleroColor("?sbColorOnPrimary", false),
                    showText = false
                )
            ),
        topBarTitle = if (source.containsKey("topBarTitle"))
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        else
            StyledText(
                text = "?croppingScreenTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton"))
            ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any?>)
        else
            ButtonConfiguration(
                visible = true,
                title = "?croppingTopBarConfirmButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCroppingTopBarConfirmButton",
                backgroundStyle = BackgroundStyle(
                    colorNormal = GalleroColor("#00000000", false),
                    colorPressed = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                foregroundStyle = ForegroundStyle(
                    showIcon = true,
                    color = GalleroColor("?sbColorOnPrimary", false),
                    showText = false
                )
            ),
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else
            GalleroColor("?sbColorOutline", false),
        croppingHandlerColor = if (source.containsKey("croppingHandlerColor"))
            GalleroColor(source["croppingHandlerColor"] as String, false)
        else
            GalleroColor("?sbColorSurface", false),
        croppingPolygonColor = if (source.containsKey("croppingPolygonColor"))
            GalleroColor(source["croppingPolygonColor"] as String, false)
        else
            GalleroColor("?sbColorSurface", false),
        croppingPolygonMagneticLineColor = if (source.containsKey("croppingPolygonMagneticLineColor"))
            GalleroColor(source["croppingPolygonMagneticLineColor"] as String, false)
        else
            GalleroColor("?sbColorSurface", false),
        toolbar = if (source.containsKey("toolbar"))
            CroppingToolbar(source["toolbar"] as Map<String, Any?>)
        else
            CroppingToolbar(),
    )



    // Method to convert this object to a JSON string
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // The result of toJson is encoded with the default Json instance, which produces compact
        // single-line text rather than indented output.
        return Json.encodeToString(toJson(config))
    }

    // Writes all eight keys, using the same names the map constructor looks up, in the order they
    // are put here.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        // GalleroColor.toJson takes no config, unlike the buttons, title and toolbar, which all
        // receive the caller's config.
        put("backgroundColor", backgroundColor.toJson())
        put("croppingHandlerColor", croppingHandlerColor.toJson())
        put("croppingPolygonColor", croppingPolygonColor.toJson())
        put("croppingPolygonMagneticLineColor", croppingPolygonMagneticLineColor.toJson())
        // The toolbar is written as a nested object built by CroppingToolbar.toJson, which the map
        // constructor reads back through CroppingToolbar(Map).
        put("toolbar", toolbar.toJson(config))
    }

    companion object {
        /**
         * Builds a new instance on every call, so a caller that changes the returned properties
         * does not affect later results from default().
         */
        fun default() : CroppingScreenConfiguration {
            return CroppingScreenConfiguration()
        }
        fun fromJson(jsonString: String): CroppingScreenConfiguration {
            // parseToJsonElement throws on malformed text, and jsonObject throws
            // IllegalArgumentException when the top-level value is not an object, such as an array
            // or a number.
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // The map constructor only looks up its eight known keys, so extra keys are ignored
            // and absent ones fall back to defaults; for example, the input
            // {"backgroundColor":"#FF0000"} changes only backgroundColor.
            return CroppingScreenConfiguration(jsonObject.fromJsonObject())
        }
    }
}
