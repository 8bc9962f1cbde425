/*
 * Holds the settings for a review screen as one value that can be built three ways: from
 * constructor defaults, from a string-keyed map, or from a JSONObject first turned into such a
 * map. Missing map keys take the same defaults as the constructor. toJson writes the fields back
 * out under the same keys the map constructor reads, and clone makes a deep copy. Each nested
 * setting is handed to its own type's map constructor, toJson and clone, so this class only routes
 * keys and supplies fallbacks. Apart from the instance's own fields, nothing is shared, and no
 * call order is required.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Fifteen properties, each a var with a default, so a caller can start from the defaults and
 * change single fields afterwards. Parcelize generates the Parcelable code from these
 * primary-constructor properties, but the map constructor, toJson and clone each list the fields
 * by hand, so a new property must be added to all three as well. Every default is written twice,
 * here and as a fallback in the map constructor. Changing only one copy makes a
 * default-constructed instance differ from one built from an empty map. The delete-all dialog's
 * default sets its action button to visible = false, while the single-page dialog's default gives
 * its action button a title and styling.
 */
@Immutable
@Parcelize
data class ReviewScreenConfiguration(
    var enabled: Boolean = true,
    var showLastPageWhenAdding: Boolean = false,
    var topBarTitle: StyledText = StyledText(
        text = "?reviewScreenTitle",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var topBarMoreButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionReviewMoreButton"
    ),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?reviewTopBarBackButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionReviewTopBarBackButton",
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
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"
    ),
    var switchPreviousPageButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"
    ),
    var pageCounter: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(text = "?reviewScreenPageCount", color = GalleroColor("?sbColorOnPrimary", false)),
        background = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceHigh", false), strokeWidth = 0.0)
    ),
    var deleteAllPagesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?reviewDeleteAllPagesAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?reviewDeleteAllPagesAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        okButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        ),
        actionButton = ButtonConfiguration(
            visible = false
        ),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
        )
    ),
    var deletePageAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?reviewDeletePageAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitle = StyledText(
            text = "?reviewDeletePageAlertSubTitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        okButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertConfirmButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        ),
        actionButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
        ),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
        )
    )
) : Parcelable {
    // The companion only holds a factory and keeps no state of its own.
    companion object {
        @JvmStatic
        fun default(): ReviewScreenConfiguration = ReviewScreenConfiguration()
    }

    // Keys missing from the map fall back to the default values.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        showLastPageWhenAdding = if (source.containsKey("showLastPageWhenAdding"))
            source["showLastPageWhenAdding"] as Boolean else false,
        topBarTitle = if (source.containsKey("topBarTitle"))
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        else StyledText(
            text = "?reviewScreenTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        topBarMoreButton = if (source.containsKey("topBarMoreButton"))
            IconButton(source["topBarMoreButton"] as Map<String, Any?>)
        else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewMoreButton"
        ),
        topBarBackButton = if (source.containsKey("topBarBackButton"))
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        else ButtonConfiguration(
            visible = true,
            text = "?reviewTopBarBackButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewTopBarBackButton",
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
        morePopup = if (source.containsKey("morePopup"))
            ReviewMorePopupMenu(source["morePopup"] as Map<String, Any?>)
        else ReviewMorePopupMenu(),
        zoomButton = if (source.containsKey("zoomButton"))
            RoundButton(source["zoomButton"] as Map<String, Any?>)
        else RoundButton(
            accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false)
        ),
        zoomOverlay = if (source.containsKey("zoomOverlay"))
            ZoomOverlay(source["zoomOverlay"] as Map<String, Any?>)
        else ZoomOverlay(),
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else GalleroColor("?sbColorOnSurfaceVariant", false),
        bottomBar = if (source.containsKey("bottomBar"))
            ReviewBottomBarConfiguration(source["bottomBar"] as Map<String, Any?>)
        else ReviewBottomBarConfiguration(),
        switchNextPageButton = if (source.containsKey("switchNextPageButton"))
            IconButton(source["switchNextPageButton"] as Map<String, Any?>)
        else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"
        ),
        switchPreviousPageButton = if (source.containsKey("switchPreviousPageButton"))
            IconButton(source["switchPreviousPageButton"] as Map<String, Any?>)
        else IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"
        ),
        pageCounter = if (source.containsKey("pageCounter"))
            UserGuidanceConfiguration(source["pageCounter"] as Map<String, Any?>)
        else UserGuidanceConfiguration(
            title = StyledText(text = "?reviewScreenPageCount", color = GalleroColor("?sbColorOnPrimary", false)),
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceHigh", false), strokeWidth = 0.0)
        ),
        deleteAllPagesAlertDialog = if (source.containsKey("deleteAllPagesAlertDialog"))
            GalleroAlertDialog(source["deleteAllPagesAlertDialog"] as Map<String, Any?>)
        else GalleroAlertDialog(
            title = StyledText(
                text = "?reviewDeleteAllPagesAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?reviewDeleteAllPagesAlertSubtitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            okButton = ButtonConfiguration(
                text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
                background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
            ),
            actionButton = ButtonConfiguration(
                visible = false
            ),
            cancelButton = ButtonConfiguration(
                text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
                background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
            )
        ),
        deletePageAlertDialog = if (source.containsKey("deletePageAlertDialog"))
            GalleroAlertDialog(source["deletePageAlertDialog"] as Map<String, Any?>)
        else GalleroAlertDialog(
            title = StyledText(
                text = "?reviewDeletePageAlertTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            subtitle = StyledText(
                text = "?reviewDeletePageAlertSubTitle",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            ),
            okButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertConfirmButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
                background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
            ),
            actionButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
                background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
            ),
            cancelButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertCancelButtonTitle",
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
                background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))
            )
        )
    )
    // Delegates to the map constructor after toMap converts the JSONObject. That constructor casts
    // nested values to Map<String, Any?> and backgroundColor to String, so toMap must hand nested
    // objects over as maps. Presence is tested with containsKey, so a key that exists is always
    // used. A key mapped to null or to a value of another type makes the cast throw instead of
    // falling back. For example, {"enabled": false} yields enabled = false, and all fourteen other
    // fields keep their defaults.
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a new JSONObject on each call and writes every field, defaults included, so the
    // result always carries all fifteen keys. config is passed down to each nested toJson except
    // backgroundColor's, whose toJson takes no argument. The keys match, one for one, those the
    // map constructor checks with containsKey.
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject = JSONObject().apply {
        // The two flags go in as plain booleans, which matches the Boolean casts the map
        // constructor applies when reading them back.
        put("enabled", enabled)
        put("showLastPageWhenAdding", showLastPageWhenAdding)
        // Each nested setting is written as whatever its own toJson returns. The map constructor
        // later reads these keys expecting maps and passes them to the matching type's map
        // constructor.
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarMoreButton", topBarMoreButton.toJson(config))
        put("topBarBackButton", topBarBackButton.toJson(config))
        // morePopup, zoomOverlay and bottomBar take their defaults from their own no-argument
        // constructors. Their default content is therefore defined in those types rather than in
        // this class.
        put("morePopup", morePopup.toJson(config))
        put("zoomButton", zoomButton.toJson(config))
        put("zoomOverlay", zoomOverlay.toJson(config))
        // The color is the only nested value that gets no config, so ToJsonConfiguration settings
        // do not reach it. The map constructor reads this key back with a String cast.
        put("backgroundColor", backgroundColor.toJson())
        put("bottomBar", bottomBar.toJson(config))
        put("switchNextPageButton", switchNextPageButton.toJson(config))
        put("switchPreviousPageButton", switchPreviousPageButton.toJson(config))
        put("pageCounter", pageCounter.toJson(config))
        // Both dialogs share one type but sit under separate keys. Each is therefore serialised,
        // and can be restored, independently, with its own default if its key is missing.
        put("deleteAllPagesAlertDialog", deleteAllPagesAlertDialog.toJson(config))
        put("deletePageAlertDialog", deletePageAlertDialog.toJson(config))
    }

    // The data class copy() would pass the same nested instances to the new object, which would
    // then share them with this one. This method instead calls clone on each nested setting and
    // builds a fresh GalleroColor from backgroundColor.value, so the copy holds its own nested
    // objects. The two booleans are copied by value. A property added to the class must also be
    // added here, or the clone silently takes that property's default instead of the current
    // value.
    fun clone(): ReviewScreenConfiguration = ReviewScreenConfiguration(
        enabled = this.enabled,
        showLastPageWhenAdding = this.showLastPageWhenAdding,
        topBarTitle = topBarTitle.clone(),
        topBarMoreButton = topBarMoreButton.clone(),
        topBarBackButton = topBarBackButton.clone(),
        morePopup = morePopup.clone(),
        zoomButton = zoomButton.clone(),
        zoomOverlay = zoomOverlay.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        bottomBar = bottomBar.clone(),
        switchNextPageButton = switchNextPageButton.clone(),
        switchPreviousPageButton = switchPreviousPageButton.clone(),
        pageCounter = pageCounter.clone(),
        deleteAllPagesAlertDialog = deleteAllPagesAlertDialog.clone(),
        deletePageAlertDialog = deletePageAlertDialog.clone()
    )
}
