/*
 * Holds the review screen's settings as a mutable data class and converts them between three
 * forms: constructor defaults, a string-keyed map, and kotlinx JSON. Reading runs through
 * fromJson. It parses text into a JsonObject, turns it into a map with fromJsonObject, and hands
 * that map to the map constructor. The map constructor reads each of the seventeen known keys and
 * falls back to a hard-coded default for any key that is absent. Writing runs the other way:
 * toJson emits all seventeen fields under the same key names, passing the config down to the
 * nested sections, and toJsonString encodes the result as text. Most defaults are written twice,
 * once in the primary constructor and again as fallbacks in the map constructor. A change to one
 * must be copied to the other, or a payload that omits a key will yield a different value than a
 * plain constructor call.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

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
import kotlinx.serialization.json.put

/**
 * Configuration of the review screen.
 */
data class ReviewScreenConfiguration(
    // Configures whether screen is visible.
    var enabled: Boolean = true,

    // Configures whether the last scanned page should be preferred when one is being added to the document.
    var showLastPageWhenAdding: Boolean = false,

    var topBarTitle: StyledText = StyledText(textColor = GalleroColor("?sbColorOnPrimary", false), text = "?reviewScreenTitle"),

    var topBarSubmitButton: ButtonConfiguration = ButtonConfiguration(
        text = "?reviewScreenSubmitButtonTitle",
        foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnSurface", false)),
        backgroundStyle = BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 0.0),
        accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton"
    ),

    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reviewTopBarBackButtonTitle",
        "?accessibilityDescriptionReviewTopBarBackButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
    ),

    var morePopup: ReviewMorePopupMenu = ReviewMorePopupMenu(),

    var zoomButton: RoundButton = RoundButton(
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        tintColor = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionReviewZoomButton"
    ),

    var zoomOverlay: ZoomOverlay = ZoomOverlay(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    var toolbar: ReviewToolbarConfiguration = ReviewToolbarConfiguration(),

    var switchNextPageButton: IconButton = IconButton(
        tintColor = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"
    ),
    var switchPreviousPageButton: IconButton = IconButton(
        tintColor = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"
    ),

    // The label of the review screen showing the page count.
    var pageCounter: UserGuidanceConfiguration = UserGuidanceConfiguration(
        text = StyledText(text = "?reviewScreenPageCount", textColor = GalleroColor("?sbColorOnPrimary", false)),
        backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceHigh", false), strokeWidth = 0.0)
    ),

    // Configuration values for the (optional) delete all pages alert dialog
    var deleteAllPagesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?reviewDeleteAllPagesAlertTitle", textColor = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?reviewDeleteAllPagesAlertSubtitle", textColor = GalleroColor("?sbColorOnSurfaceVariant", false)),
        primaryActionButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton"
        ),
        destructiveActionButton = ButtonConfiguration(visible = false),
        cancelActionButton = ButtonConfiguration(
            text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton"
        )
    ),

    // Configuration values for the (optional) delete page alert dialog
    var deletePageAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?reviewDeletePageAlertTitle", textColor = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?reviewDeletePageAlertSubTitle", textColor = GalleroColor("?sbColorOnSurfaceVariant", false)),
        primaryActionButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertConfirmButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton"
        ),
        cancelActionButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertCancelButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton"
        ),
        destructiveActionButton = ButtonConfiguration(
            text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton"
        )
    ),

    // Configuration values for the (optional) re-cropping warning alert dialog
    var reCroppingWarningAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?reviewReCroppingWarningAlertTitle", textColor = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?reviewReCroppingWarningAlertSubtitle", textColor = GalleroColor("?sbColorOnSurfaceVariant", false)),
        primaryActionButton = ButtonConfiguration(
            text = "?reviewReCroppingWarningAlertContinueButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewReCroppingWarningAlertContinueButton"
        ),
        destructiveActionButton = ButtonConfiguration(visible = false),
        cancelActionButton = ButtonConfiguration(
            text = "?reviewReCroppingWarningAlertCancelButtonTitle",
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
            accessibilityDescription = "?accessibilityDescriptionReviewReCroppingWarningAlertCancelButton"
        )
    ),

    // Accessibility description for document image preview
    var accessibilityDescriptionDocumentImagePreview: String = "?accessibilityDescriptionDocumentImagePreview"
) {
    // Builds an instance from a map such as the one fromJson produces. containsKey, not a null
    // check, decides between the source value and the default. So a key that is present with a
    // null value, or with a value of the wrong type, makes its cast throw instead of falling back.
    // Nested sections are rebuilt by passing their sub-map to that type's own map constructor, and
    // unknown keys are ignored. For example, mapOf("enabled" to false, "backgroundColor" to
    // "?sbColorPrimary") gives enabled false and backgroundColor GalleroColor("?sbColorPrimary",
    // false). Every other field keeps its default.
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        showLastPageWhenAdding = if (source.containsKey("showLastPageWhenAdding")) source["showLastPageWhenAdding"] as Boolean else false,
        topBarTitle = if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any?>) else StyledText(textColor = GalleroColor("?sbColorOnPrimary", false), text = "?reviewScreenTitle"),
        topBarSubmitButton = if (source.containsKey("topBarSubmitButton")) ButtonConfiguration(source["topBarSubmitButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "?reviewScreenSubmitButtonTitle",
            foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnSurface", false)),
            backgroundStyle = BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 0.0),
            accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton"
        ),
        topBarBackButton = if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "?reviewTopBarBackButtonTitle",
            "?accessibilityDescriptionReviewTopBarBackButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        morePopup = if (source.containsKey("morePopup")) ReviewMorePopupMenu(source["morePopup"] as Map<String, Any?>) else ReviewMorePopupMenu(),
        zoomButton = if (source.containsKey("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any?>) else RoundButton(backgroundColor = GalleroColor("?sbColorSurfaceHigh", false), tintColor = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionReviewZoomButton"),
        zoomOverlay = if (source.containsKey("zoomOverlay")) ZoomOverlay(source["zoomOverlay"] as Map<String, Any?>) else ZoomOverlay(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorOnSurfaceVariant", false),
        toolbar = if (source.containsKey("toolbar")) ReviewToolbarConfiguration(source["toolbar"] as Map<String, Any?>) else ReviewToolbarConfiguration(),
        switchNextPageButton = if (source.containsKey("switchNextPageButton")) IconButton(source["switchNextPageButton"] as Map<String, Any?>) else IconButton(tintColor = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionReviewNextPageButton"),
        switchPreviousPageButton = if (source.containsKey("switchPreviousPageButton")) IconButton(source["switchPreviousPageButton"] as Map<String, Any?>) else IconButton(tintColor = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionReviewPreviousPageButton"),
        pageCounter = if (source.containsKey("pageCounter")) UserGuidanceConfiguration(source["pageCounter"] as Map<String, Any?>) else UserGuidanceConfiguration(
            text = StyledText(text = "?reviewScreenPageCount", textColor = GalleroColor("?sbColorOnPrimary", false)),
            backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceHigh", false), strokeWidth = 0.0)
        ),
        deleteAllPagesAlertDialog = if (source.containsKey("deleteAllPagesAlertDialog")) GalleroAlertDialog(source["deleteAllPagesAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(text = "?reviewDeleteAllPagesAlertTitle", textColor = GalleroColor("?sbColorOnSurface", false)),
            subtitle = StyledText(text = "?reviewDeleteAllPagesAlertSubtitle", textColor = GalleroColor("?sbColorOnSurfaceVariant", false)),
            primaryActionButton = ButtonConfiguration(
                text = "?reviewDeleteAllPagesAlertDeleteButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertDeleteButton"
            ),
            destructiveActionButton = ButtonConfiguration(visible = false),
            cancelActionButton = ButtonConfiguration(
                text = "?reviewDeleteAllPagesAlertCancelButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteAllPagesAlertCancelButton"
            )
        ),
        deletePageAlertDialog = if (source.containsKey("deletePageAlertDialog")) GalleroAlertDialog(source["deletePageAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(text = "?reviewDeletePageAlertTitle", textColor = GalleroColor("?sbColorOnSurface", false)),
            subtitle = StyledText(text = "?reviewDeletePageAlertSubTitle", textColor = GalleroColor("?sbColorOnSurfaceVariant", false)),
            primaryActionButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertConfirmButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertConfirmButton"
            ),
            cancelActionButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertCancelButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertCancelButton"
            ),
            destructiveActionButton = ButtonConfiguration(
                text = "?reviewDeletePageAlertDeleteRetakeButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewDeletePageAlertDeleteRetakeButton"
            )
        ),
        reCroppingWarningAlertDialog = if (source.containsKey("reCroppingWarningAlertDialog")) GalleroAlertDialog(source["reCroppingWarningAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(
            title = StyledText(text = "?reviewReCroppingWarningAlertTitle", textColor = GalleroColor("?sbColorOnSurface", false)),
            subtitle = StyledText(text = "?reviewReCroppingWarningAlertSubtitle", textColor = GalleroColor("?sbColorOnSurfaceVariant", false)),
            primaryActionButton = ButtonConfiguration(
                text = "?reviewReCroppingWarningAlertContinueButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorOnPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewReCroppingWarningAlertContinueButton"
            ),
            destructiveActionButton = ButtonConfiguration(visible = false),
            cancelActionButton = ButtonConfiguration(
                text = "?reviewReCroppingWarningAlertCancelButtonTitle",
                backgroundStyle = BackgroundStyle(fillColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
                foregroundStyle = ForegroundStyle(tintColor = GalleroColor("?sbColorPrimary", false)),
                accessibilityDescription = "?accessibilityDescriptionReviewReCroppingWarningAlertCancelButton"
            )
        ),
        accessibilityDescriptionDocumentImagePreview = if (source.containsKey("accessibilityDescriptionDocumentImagePreview")) source["accessibilityDescriptionDocumentImagePreview"] as String else "?accessibilityDescriptionDocumentImagePreview"
    )

    // Entry points that need no existing instance: one reads JSON text, the other returns every
    // default.
    companion object {
        // Expects text whose top level is a JSON object. Malformed text makes parseToJsonElement
        // throw a serialization exception. A top-level array or primitive makes the jsonObject
        // accessor throw IllegalArgumentException. In both cases no instance is returned.
        fun fromJson(jsonString: String): ReviewScreenConfiguration {
            // parseToJsonElement only builds an untyped tree and checks no schema. A wrong value
            // type therefore surfaces later, as a failed cast inside the map constructor, not
            // here.
            val json = Json.parseToJsonElement(jsonString).jsonObject
            // The result of fromJsonObject goes to the Map<String, Any?> constructor. Nested
            // sections must arrive there as maps, booleans as Boolean and colors and descriptions
            // as String, or the casts in that constructor fail.
            return ReviewScreenConfiguration(fromJsonObject(json))
        }

        // Returns a new instance on each call. Because every property is a var, changing one
        // returned object leaves later calls unaffected. It carries the same defaults the map
        // constructor falls back to when given an empty map.
        fun default_(): ReviewScreenConfiguration {
            return ReviewScreenConfiguration()
        }
    }

    // region toJson / toJsonString
    /**
     * Converts this to a JSON object of JSON data type.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject {
        // Writes every field on each call, whether or not it still holds its default, so the
        // output always carries all seventeen keys. When the output is read back through fromJson,
        // no fallback is taken at this level. The key names here must stay identical to those the
        // map constructor checks. If a key were renamed on only one side, that field would
        // silently revert to its default on the next read.
        return buildJsonObject {
            // Primitive fields are wrapped directly in JsonPrimitive. The map constructor casts
            // this key back to Boolean, so its JSON form must stay a boolean.
            put("enabled", JsonPrimitive(enabled))
            // false is written explicitly rather than omitted. A stored false is therefore read
            // back as false, and does not depend on whatever default the reader holds.
            put("showLastPageWhenAdding", JsonPrimitive(showLastPageWhenAdding))
            // Nested sections delegate to their own toJson with the same config, so its options
            // reach the whole tree. The one exception is backgroundColor below.
            put("topBarTitle", topBarTitle.toJson(config))
            put("topBarSubmitButton", topBarSubmitButton.toJson(config))
            put("topBarBackButton", topBarBackButton.toJson(config))
            // morePopup, zoomOverlay and toolbar use their types' no-argument constructors both as
            // the primary default and as the map constructor's fallback. Their defaults therefore
            // live in one place, unlike the other nested fields whose defaults are spelled out
            // twice in this class.
            put("morePopup", morePopup.toJson(config))
            put("zoomButton", zoomButton.toJson(config))
            // On reading, zoomOverlay is rebuilt with ZoomOverlay(map). The shape written here
            // must match what that constructor reads.
            put("zoomOverlay", zoomOverlay.toJson(config))
            // Unlike the other nested values, this one is converted without the config argument.
            // The map constructor reads this key back with a cast to String and wraps it in
            // GalleroColor(…, false). A round trip therefore needs this to produce a plain string
            // value.
            put("backgroundColor", backgroundColor.toJson())
            // The toolbar is serialized by ReviewToolbarConfiguration and read back through its
            // map constructor under the same "toolbar" key.
            put("toolbar", toolbar.toJson(config))
            // The next and previous page buttons share the same tint default and differ only in
            // their accessibility descriptions. Swapping these two keys would not change how the
            // buttons look, only which description each one carries.
            put("switchNextPageButton", switchNextPageButton.toJson(config))
            put("switchPreviousPageButton", switchPreviousPageButton.toJson(config))
            put("pageCounter", pageCounter.toJson(config))
            // Each alert dialog is serialized by its own type and rebuilt on reading with
            // GalleroAlertDialog(map). If its key were dropped here, reading would restore the
            // full default dialog, not the customized one.
            put("deleteAllPagesAlertDialog", deleteAllPagesAlertDialog.toJson(config))
            // The delete page dialog's default is the only one of the three with a visible
            // destructive button. Since this key is always written, whatever state that button
            // holds is carried through to the reader.
            put("deletePageAlertDialog", deletePageAlertDialog.toJson(config))
            // The re-cropping dialog follows the same write and read path as the two dialogs
            // above.
            put("reCroppingWarningAlertDialog", reCroppingWarningAlertDialog.toJson(config))
            // Written as a plain string, because the map constructor reads this key back with a
            // cast to String.
            put("accessibilityDescriptionDocumentImagePreview", JsonPrimitive(accessibilityDescriptionDocumentImagePreview))
        }
    }

    /**
     * Converts this to a JSON string.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        // Encodes with the default Json instance, so the text is compact rather than
        // pretty-printed. Keys appear in the order toJson puts them. The config only shapes what
        // toJson builds; it has no effect on the encoding step itself.
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }
    // endregion
}
