/*
 * Holds the settings of a cropping screen (top bar buttons and title, four colors and a bottom
 * bar) and converts them to and from JSON. Values come from the primary constructor's defaults,
 * from a map read key by key with a default for each missing key, or from a JSON string that the
 * companion turns into such a map. toJson writes the same eight keys back and passes the
 * serialization config on to the nested objects. toJsonString encodes that object as text.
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
 * As a data class, equality, hashCode and copy cover all eight mutable properties. Default nested
 * objects are built anew for each instance, so changing one instance's button leaves another's
 * untouched.
 */
data class CroppingScreenConfiguration (
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?croppingTopBarCancelButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingTopBarCancelButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),
    var topBarTitle: StyledText = StyledText(
        text = "?croppingScreenTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?croppingTopBarConfirmButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionCroppingTopBarConfirmButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var croppingHandlerColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var croppingPolygonColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var croppingPolygonMagneticLineColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var bottomBar: CroppingBottomBar = CroppingBottomBar()
) {

    // Reads each property by key. An absent key falls back to a literal copy of the primary
    // constructor's default, so the two sets of defaults must be changed together. A present key
    // is cast without checks: a nested entry must be a Map and a color entry a non-null String, or
    // the cast throws. For example, a null stored under backgroundColor throws instead of using
    // the default. Keys not listed here are ignored.
    constructor(source: Map<String, Any?>) : this(
        topBarBackButton = if (source.containsKey("topBarBackButton")) {
            // Only the outer Map type is checked at runtime. The key and value types are assumed.
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                visible = true,
                text = "?croppingTopBarCancelButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCroppingTopBarCancelButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                foreground = ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            )
        },
        topBarTitle = if (source.containsKey("topBarTitle")) {
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?croppingScreenTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        },
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton")) {
            ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                visible = true,
                text = "?croppingTopBarConfirmButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionCroppingTopBarConfirmButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0
                ),
                foreground = ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false
                )
            )
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        croppingHandlerColor = if (source.containsKey("croppingHandlerColor")) {
            GalleroColor(source["croppingHandlerColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        croppingPolygonColor = if (source.containsKey("croppingPolygonColor")) {
            GalleroColor(source["croppingPolygonColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        croppingPolygonMagneticLineColor = if (source.containsKey("croppingPolygonMagneticLineColor")) {
            GalleroColor(source["croppingPolygonMagneticLineColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        bottomBar = if (source.containsKey("bottomBar")) {
            // A missing bottomBar uses CroppingBottomBar's own no-argument defaults, matching the
            // primary constructor.
            CroppingBottomBar(source["bottomBar"] as Map<String, Any?>)
        } else {
            CroppingBottomBar()
        }
    )

    // Writes exactly the keys the map constructor reads. config reaches the button, title and
    // bottom bar serializers, but not the colors, whose toJson is called without it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("topBarBackButton", topBarBackButton.toJson(config))
            put("topBarTitle", topBarTitle.toJson(config))
            put("topBarConfirmButton", topBarConfirmButton.toJson(config))
            put("backgroundColor", backgroundColor.toJson())
            put("croppingHandlerColor", croppingHandlerColor.toJson())
            put("croppingPolygonColor", croppingPolygonColor.toJson())
            put("croppingPolygonMagneticLineColor", croppingPolygonMagneticLineColor.toJson())
            put("bottomBar", bottomBar.toJson(config))
        }
    }

    // Uses the default Json instance, so the output is compact text without pretty printing.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(toJson(config))
    }

    companion object {
        /**
         * Throws if the text is not valid JSON or its top level is not an object, since jsonObject
         * accepts only a JsonObject. The object then goes through fromJsonObject to become the map
         * the secondary constructor reads.
         */
        fun fromJson(jsonString: String): CroppingScreenConfiguration {
            return CroppingScreenConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        }

        /**
         * Returns a new instance on every call, so callers can mutate the result without affecting
         * other callers.
         */
        fun default(): CroppingScreenConfiguration {
            return CroppingScreenConfiguration()
        }
    }
}
