/*
 * Holds the look of the page reordering screen: a back and a confirm button in the top bar, the
 * title, the background color, the guidance and the text shown for each page. Every field has a
 * default built from strings that begin with '?' and from color values. The map constructor uses
 * each key the source contains and rebuilds the same default for every missing key, so a partial
 * map gives a mix of given and default values. toJson writes all six fields through each part's
 * own toJson, and fromJson turns a string back into the map that constructor reads.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.UserGuidanceConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Configuration properties for the Page re-ordering screen in the document process.
 */
data class ReorderPagesScreenConfiguration(
    /**
     * Button for cancelling the re-ordering operation.
     */
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reorderTopBarCancelButtonTitle",
        "?accessibilityDescriptionReorderTopBarCancelButton",
        BackgroundStyle(GalleroColor("#00000000",false),GalleroColor("#00000000",false),0.0),
        ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary",false),
            false
        )
    ),
    /**
     * Title shown in the top bar.
     */
    var topBarTitle: StyledText = StyledText(
        text = "?reorderPageTitle",
        color = GalleroColor("?sbColorOnPrimary",false)
    ),
    /**
     * Button for confirming the re-ordering operation.
     */
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reorderTopBarConfirmButtonTitle",
        "?accessibilityDescriptionReorderTopBarConfirmButton",
        BackgroundStyle(GalleroColor("#00000000",false),GalleroColor("#00000000",false),0.0),
        ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary",false),
            false
        )
    ),
    /**
     * Background color of the screen.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline",false),
    /**
     * Guidance shown on the screen.
     */
    var guidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?reorderPageGuidanceTitle",
            color = GalleroColor("?sbColorOnPrimary",false)
        ) ,
        background = BackgroundStyle(
            GalleroColor("#00000000",false),
            GalleroColor("?sbColorSurfaceLow",false),
            0.0
        )
    ),
    /**
     * Style of the text shown for each page.
     */
    var pageTextStyle: StyledText = StyledText(
        text = "?reorderPageText",
        color = GalleroColor("?sbColorOnSurface",false)
    )
) {
    // Each field is chosen by containsKey, not by a null check, so a key that is present with a
    // null value still reaches the cast and throws. A value of the wrong kind fails its cast with
    // ClassCastException. The defaults here repeat those of the primary constructor, so a default
    // changed in one place but not the other makes a missing key differ from a no-argument
    // instance.
    constructor(source: Map<String, Any?>) : this(
        topBarBackButton = if(source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any>) else ButtonConfiguration(
            true,
            "?reorderTopBarCancelButtonTitle",
            "?accessibilityDescriptionReorderTopBarCancelButton",
            BackgroundStyle(GalleroColor("#00000000",false),GalleroColor("#00000000",false),0.0),
            ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary",false),
                false
            )
        ),
        topBarTitle = if(source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any>) else StyledText(
            text = "?reorderPageTitle",
            color = GalleroColor("?sbColorOnPrimary",false)
        )
        ,
        topBarConfirmButton = if(source.containsKey("topBarConfirmButton")) ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any>) else ButtonConfiguration(
            true,
            "?reorderTopBarConfirmButtonTitle",
            "?accessibilityDescriptionReorderTopBarConfirmButton",
            BackgroundStyle(GalleroColor("#00000000",false),GalleroColor("#00000000",false),0.0),
            ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary",false),
                false
            )
        ),
        backgroundColor = if(source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String,false) else GalleroColor("?sbColorOutline",false),
        guidance = if(source.containsKey("guidance")) UserGuidanceConfiguration(source["guidance"] as Map<String, Any>) else UserGuidanceConfiguration(
            title = StyledText(
                text = "?reorderPageGuidanceTitle",
                color = GalleroColor("?sbColorOnPrimary",false)
            ),
            background = BackgroundStyle(
                GalleroColor("#00000000",false),
                GalleroColor("?sbColorSurfaceLow",false),
                0.0
            )
        ),
        pageTextStyle = if(source.containsKey("pageTextStyle")) StyledText(source["pageTextStyle"] as Map<String, Any>) else StyledText(
            text = "?reorderPageText",
            color = GalleroColor("?sbColorOnSurface",false)
        )
    )

    // Writes all six keys, defaults included, so output from a default instance read back through
    // fromJson takes every value from the JSON rather than from the fallbacks.
    // backgroundColor.toJson takes no config, unlike the nested objects.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        put("backgroundColor", backgroundColor.toJson())
        put("guidance", guidance.toJson(config))
        put("pageTextStyle", pageTextStyle.toJson(config))
    }

    // Encodes with the default Json instance, which gives compact output without pretty printing.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // Malformed text or a non-object root throws. Keys other than the six the map constructor
        // reads are ignored, and missing keys fall back to their defaults.
        fun fromJson(jsonString: String): ReorderPagesScreenConfiguration =
            ReorderPagesScreenConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        // Matches the no-argument constructor, so every field takes its declared default.
        fun default_(): ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration()
    }
}
