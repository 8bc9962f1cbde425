/*
 * Holds the settings of a review screen as one mutable, parcelable data class: an enabled flag,
 * top bar parts, a more popup, zoom button and overlay, background color, bottom bar, page switch
 * buttons, a page counter and two alert dialogs. An instance comes from the primary constructor's
 * defaults, from a string-keyed map, or from a JSONObject, which is turned into a map with toMap
 * and then goes through the map constructor. toJson writes the fourteen keys that the map
 * constructor reads, and hands each nested setting to that object's own toJson. clone and default
 * give callers separate instances whose vars they can change.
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
 * Parcelize builds the Parcelable code from the primary constructor's properties, so all fourteen
 * vars are written to and read back from a Parcel, and the secondary constructors play no part in
 * that. The two dialogs differ by design: the one for all pages hides its second confirm button,
 * while the single-page one fills in title, subtitle and all three buttons.
 */
@Parcelize
@Immutable
data class ReviewScreenConfiguration(
    var enabled: Boolean = true,
    var topBarTitle: StyledText =
        StyledText(
            text = "?reviewScreenTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    var topBarMoreButton: IconButton =
        IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
        ),
    var topBarBackButton: ButtonConfiguration =
        ButtonConfiguration(
            true,
            "?reviewTopBarBackButtonTitle",
            "?accessibilityDescriptionReviewTopBarBackButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
        ),
    var morePopup: ReviewMorePopupMenu = ReviewMorePopupMenu(),
    var zoomButton: RoundButton =
        RoundButton(
            accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        ),
    var zoomOverlay: ZoomOverlay = ZoomOverlay(),

    var backgroundColor: GalleroColor =
        GalleroColor("?sbColorOnSurfaceVariant", false),
    var bottomBar: ReviewBottomBarConfiguration = ReviewBottomBarConfiguration(),

    var switchNextPageButton: IconButton =
        IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton",
        ),
    var switchPreviousPageButton: IconButton =
        IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton",
        ),

    var pageCounter: UserGuidanceConfiguration =
        UserGuidanceConfiguration(
            title = StyledText(
                text = "?reviewScreenPageCount",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorSurfaceHigh", false),
                strokeWidth = 0.0,
            )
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
        confirmButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        // This dialog has no second action, so that button stays hidden
        secondConfirmButton = ButtonConfiguration(visible = false),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        )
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
        confirmButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertConfirmButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        secondConfirmButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        ),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        )
    ),

): Parcelable {
    // Every property is written on each call, whether or not it still holds its default, so the
    // output always has all fourteen keys. The config argument is passed down to each nested
    // object that takes one and only affects how those objects write themselves.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("enabled", enabled)
            put("topBarTitle", topBarTitle.toJson(config))
            put("topBarMoreButton", topBarMoreButton.toJson(config))
            put("topBarBackButton", topBarBackButton.toJson(config))
            put("morePopup", morePopup.toJson(config))
            put("zoomButton", zoomButton.toJson(config))
            put("zoomOverlay", zoomOverlay.toJson(config))
            // Unlike its neighbours, this call gets no config. The map constructor reads this key
            // back as a String, so whatever GalleroColor.toJson() returns must fit that cast for a
            // round trip to work.
            put("backgroundColor", backgroundColor.toJson())
            put("bottomBar", bottomBar.toJson(config))
            put("switchNextPageButton", switchNextPageButton.toJson(config))
            put("switchPreviousPageButton", switchPreviousPageButton.toJson(config))
            put("pageCounter", pageCounter.toJson(config))
            put("deleteAllPagesAlertDialog", deleteAllPagesAlertDialog.toJson(config))
            put("deletePageAlertDialog", deletePageAlertDialog.toJson(config))
        }
    }

    // Nested values reach the map constructor through toMap, and every nested setting there is
    // cast to Map, so a nested JSON object must come out of toMap as a Map or that cast throws.
    constructor(json: JSONObject): this(json.toMap())

    // Keys missing from the map fall back to the same defaults as the primary constructor
    constructor(source: Map<String, Any?>): this(
        enabled = if (source.containsKey("enabled")) { source["enabled"] as Boolean } else { true },
        topBarTitle = if (source.containsKey("topBarTitle")) { StyledText(source["topBarTitle"] as Map<String, Any?>) } else {
            // This fallback copies the primary constructor's default by hand. If a default above
            // changes, the matching branch here has to change with it. Otherwise an object built
            // from JSON that lacks the key will differ from one built in code. Example: a source
            // of {"enabled": false} gives enabled false and every other property from these else
            // branches. A source of {"enabled": null} has the key, so the cast runs on null and
            // throws instead of falling back.
            StyledText(
            text = "?reviewScreenTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ) },
        topBarMoreButton = if (source.containsKey("topBarMoreButton")) { IconButton(source["topBarMoreButton"] as Map<String, Any?>) } else {
            // The casts to Map<String, Any?> are unchecked: at runtime only "is a Map" is tested,
            // and the key and value types are erased. A wrong entry inside the map therefore only
            // fails later, inside the nested constructor.
            IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
        ) },
        topBarBackButton = if (source.containsKey("topBarBackButton")) { ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) } else {
            // Positional arguments, like the primary constructor's default for this property, so
            // their order must follow ButtonConfiguration's and BackgroundStyle's parameter order
            // exactly. Reordering those constructors' parameters would silently move values into
            // other slots.
            ButtonConfiguration(
            true,
            "?reviewTopBarBackButtonTitle",
            "?accessibilityDescriptionReviewTopBarBackButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false),
        ) },
        morePopup = if (source.containsKey("morePopup")) { ReviewMorePopupMenu(source["morePopup"] as Map<String, Any?>) } else { ReviewMorePopupMenu() },
        zoomButton = if (source.containsKey("zoomButton")) { RoundButton(source["zoomButton"] as Map<String, Any?>) } else {
            // Only the accessibility description and the two colors are set here. The rest of the
            // round button keeps RoundButton's own defaults, both in this branch and in the
            // primary constructor.
            RoundButton(
            accessibilityDescription = "?accessibilityDescriptionReviewZoomButton",
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        ) },
        zoomOverlay = if (source.containsKey("zoomOverlay")) { ZoomOverlay(source["zoomOverlay"] as Map<String, Any?>) } else { ZoomOverlay() },
        backgroundColor = if (source.containsKey("backgroundColor")) { GalleroColor(source["backgroundColor"] as String, false) } else {
            // The color arrives as a plain String, not a nested map, and is always wrapped with
            // false as the second argument. That matches the default's second argument, whatever
            // the incoming value is.
            GalleroColor("?sbColorOnSurfaceVariant", false)
        },
        bottomBar = if (source.containsKey("bottomBar")) { ReviewBottomBarConfiguration(source["bottomBar"] as Map<String, Any?>) } else { ReviewBottomBarConfiguration() },
        switchNextPageButton = if (source.containsKey("switchNextPageButton")) { IconButton(source["switchNextPageButton"] as Map<String, Any?>) } else {
            // The next and previous page buttons share a color and differ only in their
            // accessibility description keys, so one branch can't stand in for the other.
            IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton",
        ) },
        switchPreviousPageButton = if (source.containsKey("switchPreviousPageButton")) { IconButton(source["switchPreviousPageButton"] as Map<String, Any?>) } else {
            // As with the next-page button, a present key fully replaces this default. Nothing
            // from the fallback is merged into a map-built IconButton here.
            IconButton(
            color = GalleroColor("?sbColorOnPrimary", false),
            accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton",
        ) },
        pageCounter = if (source.containsKey("pageCounter")) { UserGuidanceConfiguration(source["pageCounter"] as Map<String, Any?>) } else {
            // The page counter default sets only title and background. Any other
            // UserGuidanceConfiguration fields keep that class's own defaults, in this branch and
            // in the primary constructor alike.
            UserGuidanceConfiguration(
            title = StyledText(
                text = "?reviewScreenPageCount",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorSurfaceHigh", false),
                strokeWidth = 0.0,
            )
        ) },
        deleteAllPagesAlertDialog = if (source.containsKey("deleteAllPagesAlertDialog")) { GalleroAlertDialog(source["deleteAllPagesAlertDialog"] as Map<String, Any?>) } else { GalleroAlertDialog(
        title = StyledText(
            text = "?reviewDeleteAllPagesAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?reviewDeleteAllPagesAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        confirmButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        secondConfirmButton = ButtonConfiguration(visible = false),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        )
    ) },
        deletePageAlertDialog = if (source.containsKey("deletePageAlertDialog")) { GalleroAlertDialog(source["deletePageAlertDialog"] as Map<String, Any?>) } else { GalleroAlertDialog(
        title = StyledText(
            text = "?reviewDeletePageAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?reviewDeletePageAlertSubTitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        confirmButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertConfirmButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton",
            background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        secondConfirmButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        ),
        cancelButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton",
            background = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        )
    ) },

    )

    // The generated data class copy() would reuse the same nested instances, so changing a nested
    // var on the copy would also change this object. clone instead asks each nested setting for
    // its own clone.
    fun clone(): ReviewScreenConfiguration {
        // enabled is a Boolean and is copied by value. backgroundColor is rebuilt from its value
        // with GalleroColor's single-argument constructor rather than by a clone call.
        return ReviewScreenConfiguration(
            enabled = enabled,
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
            deletePageAlertDialog = deletePageAlertDialog.clone(),
        )
    }

    // default is the only member here.
    companion object {
        /**
         * JvmStatic lets Java callers write ReviewScreenConfiguration.default() without going
         * through Companion.
         */
        @JvmStatic
        fun default(): ReviewScreenConfiguration {
            // A new instance is made on each call, so a caller that changes its vars never affects
            // what another caller of default receives.
            return ReviewScreenConfiguration()
        }
    }
}
