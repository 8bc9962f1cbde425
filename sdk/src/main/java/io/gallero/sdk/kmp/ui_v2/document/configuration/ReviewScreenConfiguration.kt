/*
 * Holds the settings of a review screen as one mutable data class with a default for every field:
 * a top bar, previous and next page buttons, zoom controls, a page counter, a bottom bar, a popup
 * menu and two alert dialogs. An instance can come from the primary constructor, from a
 * string-keyed map through the internal constructor, or from JSON text through fromJson, which
 * parses the text and converts it into such a map first. toJson goes the other way, writing one
 * key per field and passing nested settings to their own toJson. The key strings in the map
 * constructor and in toJson are identical, so renaming a key means changing both places.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.put
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.RoundButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.ui_v2.common.configuration.UserGuidanceConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property is a var with a default, so callers can name only the settings they change and
 * adjust the rest later. Default expressions run on each construction, so every instance gets its
 * own nested style, button and dialog objects. The data class copy() is shallow, though: a copy
 * shares nested objects with its source, so changes made inside a shared nested object show up in
 * both. Equality and hashCode cover all sixteen properties. The two dialogs differ: the all-pages
 * one hides its action button with visible = false, while the single-page one configures that
 * button fully.
 */
data class ReviewScreenConfiguration(
    var enabled: Boolean = true,
    var showLastPageWhenAdding: Boolean = false,
    var topBarTitle: StyledText = StyledText(
        text = "?reviewScreenTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarMoreButton: IconButton = IconButton(
        accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?reviewTopBarBackButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionReviewTopBarBackButton",
        background = BackgroundStyle(
            strokeColor = GalleroColor("#00000000", false),
            fillColor = GalleroColor("#00000000", false),),
        foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),
    var morePopup: ReviewMorePopupMenu = ReviewMorePopupMenu(),
    var zoomButton: RoundButton = RoundButton(
        accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false)
    ),
    var zoomOverlay: ZoomOverlay = ZoomOverlay(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    var bottomBar: ReviewBottomBarConfiguration = ReviewBottomBarConfiguration(),
    var switchNextPageButton: IconButton = IconButton(
        accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var switchPreviousPageButton: IconButton = IconButton(
        accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var pageCounter: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
            text = "?reviewScreenPageCount",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorSurfaceHigh", false),)
    ),
    var deleteAllPagesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?reviewDeleteAllPagesAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?reviewDeleteAllPagesAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),

        okButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),

        actionButton = ButtonConfiguration(visible = false),

        cancelButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false)
            )
        ),
    ),

    var deletePageAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?reviewDeletePageAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?reviewDeletePageAlertSubTitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        okButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertConfirmButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false),),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        actionButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false)
            )
        ),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false)
            )
        ),
    ),

    var accessibilityDescriptionDocumentImagePreview: String = "?accessibilityDescriptionDocumentImagePreview"
) {

    // Checks whether each key is present, not whether its value is non-null. An absent key takes
    // the fallback, but a present key with a null or wrongly typed value makes the cast throw
    // instead of using the default. Nested maps pass through an unchecked generic cast, so only
    // the Map type is checked here and the entries are checked by the nested constructors.
    // backgroundColor must arrive as a bare String. The fallbacks repeat the primary defaults word
    // for word, so change a default in both places. Example: {"enabled": false} gives enabled =
    // false and every other field at its default.
    internal constructor(source: Map<String, Any?>) : this(
        enabled = if (source.keys.contains("enabled")) source["enabled"] as Boolean else true,
        showLastPageWhenAdding = if (source.keys.contains("showLastPageWhenAdding")) source["showLastPageWhenAdding"] as Boolean else false,
        topBarTitle = if (source.keys.contains("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any?>) else StyledText(
            text = "?reviewScreenTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        topBarMoreButton = if (source.keys.contains("topBarMoreButton")) IconButton(source["topBarMoreButton"] as Map<String, Any?>) else IconButton(
            accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        topBarBackButton = if (source.keys.contains("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) else ButtonConfiguration(
            visible = true,
            text = "?reviewTopBarBackButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewTopBarBackButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),),
            foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        morePopup = if (source.keys.contains("morePopup")) ReviewMorePopupMenu(source["morePopup"] as Map<String, Any?>) else ReviewMorePopupMenu(),
        zoomButton = if (source.keys.contains("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any?>) else RoundButton(
            accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false)
        ),
        zoomOverlay = if (source.keys.contains("zoomOverlay")) ZoomOverlay(source["zoomOverlay"] as Map<String, Any?>) else ZoomOverlay(),
        backgroundColor = if (source.keys.contains("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorOnSurfaceVariant", false),
        bottomBar = if (source.keys.contains("bottomBar")) ReviewBottomBarConfiguration(source["bottomBar"] as Map<String, Any?>) else ReviewBottomBarConfiguration(),
        switchNextPageButton = if (source.keys.contains("switchNextPageButton")) IconButton(source["switchNextPageButton"] as Map<String, Any?>) else IconButton(
            accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        switchPreviousPageButton = if (source.keys.contains("switchPreviousPageButton")) IconButton(source["switchPreviousPageButton"] as Map<String, Any?>) else IconButton(
            accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        pageCounter = if (source.keys.contains("pageCounter")) UserGuidanceConfiguration(source["pageCounter"] as Map<String, Any?>) else UserGuidanceConfiguration(
            title = StyledText(
                text = "?reviewScreenPageCount",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorSurfaceHigh", false),)
        ),
        deleteAllPagesAlertDialog = if (source.keys.contains("deleteAllPagesAlertDialog")) GalleroAlertDialog(source["deleteAllPagesAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?reviewDeleteAllPagesAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false),
            ),
            subtitle = StyledText(
                text = "?reviewDeleteAllPagesAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
            okButton = ButtonConfiguration(
                text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", false),),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            actionButton = ButtonConfiguration(visible = false),
            cancelButton = ButtonConfiguration(
                text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorPrimary", false)
                )
            ),
        ),
        deletePageAlertDialog = if (source.keys.contains("deletePageAlertDialog")) GalleroAlertDialog(source["deletePageAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(
                text = "?reviewDeletePageAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false),
            ),
            subtitle = StyledText(
                text = "?reviewDeletePageAlertSubTitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false),
            ),
            okButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertConfirmButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", false),),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            actionButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorPrimary", false)
                )
            ),
            cancelButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertCancelButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorPrimary", false)
                )
            ),
        ),
        accessibilityDescriptionDocumentImagePreview = if (source.keys.contains("accessibilityDescriptionDocumentImagePreview")) source["accessibilityDescriptionDocumentImagePreview"] as String else "?accessibilityDescriptionDocumentImagePreview"
    )

    // Builds a JsonObject with sixteen entries, one per property, under the same keys the map
    // constructor reads, in the order written below. Nested settings are serialized by their own
    // toJson with the same config passed down. Boolean and String properties are wrapped in
    // JsonPrimitive directly. A new object is built on every call, so the output reflects the
    // current values of the var properties.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        // Booleans are written as JSON true or false, which matches the Boolean casts the map
        // constructor applies to these two keys.
        put("enabled", JsonPrimitive(enabled))
        put("showLastPageWhenAdding", JsonPrimitive(showLastPageWhenAdding))
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarMoreButton", topBarMoreButton.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        // morePopup, zoomOverlay and bottomBar default to their types' no-argument constructors,
        // but they are written out in full here with whatever values those instances hold.
        put("morePopup", morePopup.toJson(config))
        put("zoomButton", zoomButton.toJson(config))
        put("zoomOverlay", zoomOverlay.toJson(config))
        // Unlike the other nested values, the color is serialized without config, so
        // ToJsonConfiguration has no effect on this entry.
        put("backgroundColor", backgroundColor.toJson())
        put("bottomBar", bottomBar.toJson(config))
        put("switchNextPageButton", switchNextPageButton.toJson(config))
        put("switchPreviousPageButton", switchPreviousPageButton.toJson(config))
        put("pageCounter", pageCounter.toJson(config))
        put("deleteAllPagesAlertDialog", deleteAllPagesAlertDialog.toJson(config))
        put("deletePageAlertDialog", deletePageAlertDialog.toJson(config))
        // Written as a plain string; the map constructor reads it back with a String cast, so any
        // other value type under this key fails when read back in.
        put("accessibilityDescriptionDocumentImagePreview", JsonPrimitive(accessibilityDescriptionDocumentImagePreview))
    }

    // Turns the tree from toJson into text with the default Json instance, which prints compactly
    // rather than indented. The config argument is passed straight through to toJson.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    // Holds the two ways to get an instance without an existing one: parsing JSON text and taking
    // the defaults.
    companion object {
        // Has three steps, each of which can fail. parseToJsonElement throws on malformed JSON,
        // and .jsonObject throws when the top-level value is not an object, such as an array or a
        // number. fromJsonObject then converts the object into the map the internal constructor
        // takes. Missing keys fall back to defaults, so an object with none of the known keys
        // gives the same field values as default(). Keys the constructor does not look up are
        // ignored.
        fun fromJson(jsonString: String): ReviewScreenConfiguration {
            // Passing one map argument selects the internal constructor, because the primary
            // constructor's first parameter is a Boolean.
            return ReviewScreenConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        // Returns a new instance on every call, never a shared one, so a caller can change the
        // result without affecting other callers. It is the same as calling the primary
        // constructor with no arguments.
        fun default(): ReviewScreenConfiguration {
            return ReviewScreenConfiguration()
        }
    }

}
