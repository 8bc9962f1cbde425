/*
 * Holds the styling and text settings for a page-reordering screen: a back button, title and
 * confirm button in the top bar, a background color, a guidance banner and the style of page text.
 * An instance comes from the primary constructor's defaults, from a map of keys, or from a
 * JSONObject that is first turned into such a map. toJson writes the same six keys back, so its
 * output can feed the map constructor again. clone gives a copy whose nested settings objects are
 * new rather than shared.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Compose treats this type as stable, and it is Parcelable, so it can be passed between Android
 * components. Every property is a var with a default, so callers may tweak single fields after
 * building it.
 */
@Immutable
@Parcelize
public data class ReorderPagesScreenConfiguration(
    public var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reorderTopBarCancelButtonTitle",
        "?accessibilityDescriptionReorderTopBarCancelButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
    ),

    public var topBarTitle: StyledText = StyledText(
        text = "?reorderPageTitle",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),

    public var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reorderTopBarConfirmButtonTitle",
        "?accessibilityDescriptionReorderTopBarConfirmButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
    ),

    public var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    public var guidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?reorderPageGuidanceTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorSurfaceLow", false),
            0.0,
        ),
    ),

    public var pageTextStyle: StyledText = StyledText(
        text = "?reorderPageText",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
) : Parcelable {
    // A plain copy() would share the nested button, text, color and guidance objects with this
    // instance. This replaces each of them with the result of its own clone(). The background is
    // rebuilt as a new GalleroColor from its stored value.
    public fun clone(): ReorderPagesScreenConfiguration = copy(
        topBarBackButton = topBarBackButton.clone(),
        topBarTitle = topBarTitle.clone(),
        topBarConfirmButton = topBarConfirmButton.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        guidance = guidance.clone(),
        pageTextStyle = pageTextStyle.clone(),
    )

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        topBarBackButton = if (source.containsKey("topBarBackButton")) {
            // containsKey only checks that the key exists. A key present with a null value, or
            // with a value that is not a map, makes this cast throw instead of falling back to the
            // default.
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        } else {
            // These fallback values repeat the primary constructor's defaults by hand. When a
            // default changes in one place, it must change here too, or map-built and
            // default-built instances will differ.
            ButtonConfiguration(
                true,
                "?reorderTopBarCancelButtonTitle",
                "?accessibilityDescriptionReorderTopBarCancelButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
            )
        },
        topBarTitle = if (source.containsKey("topBarTitle")) {
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?reorderPageTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            )
        },
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton")) {
            ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                true,
                "?reorderTopBarConfirmButtonTitle",
                "?accessibilityDescriptionReorderTopBarConfirmButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
            )
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Unlike the nested fields, the color is read as a raw string rather than as a map.
            // For example, "backgroundColor": "?sbColorOutline" produces the same value as the
            // default.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        guidance = if (source.containsKey("guidance")) {
            UserGuidanceConfiguration(source["guidance"] as Map<String, Any?>)
        } else {
            UserGuidanceConfiguration(
                title = StyledText(
                    text = "?reorderPageGuidanceTitle",
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("?sbColorSurfaceLow", false),
                    0.0,
                ),
            )
        },
        pageTextStyle = if (source.containsKey("pageTextStyle")) {
            StyledText(source["pageTextStyle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?reorderPageText",
                color = GalleroColor("?sbColorOnSurface", false),
            )
        },
    )

    // The JSONObject is flattened with toMap(), then parsed by the map constructor above.
    // Missing-key and casting behaviour is therefore the same for both inputs.
    public constructor(json: JSONObject) : this(json.toMap())

    // Each nested value serialises itself. config is passed down to every child except the color,
    // whose toJson takes no argument.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("topBarBackButton", topBarBackButton.toJson(config))
            put("topBarTitle", topBarTitle.toJson(config))
            put("topBarConfirmButton", topBarConfirmButton.toJson(config))
            put("backgroundColor", backgroundColor.toJson())
            put("guidance", guidance.toJson(config))
            put("pageTextStyle", pageTextStyle.toJson(config))
        }
    }

    public companion object {
        /**
         * JvmStatic lets Java callers write ReorderPagesScreenConfiguration.default(). The result
         * equals a no-argument construction with every default.
         */
        @JvmStatic
        public fun default(): ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration()
    }
}
