package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.GalleroAlertDialog
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Configuration for the document cleanup screen.
 *
 * @param topBarBackButton A [ButtonConfiguration] defining the back button
 * in the top bar. Default: cancel button with:
 * - background color: #00000000 (transparent)
 * - foreground visibility: visible
 * - foreground color: resolved from `?sbColorOnPrimary`
 * - title: resolved from `?documentCleanupTopBarCancelButtonTitle`
 * - accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupTopBarCancelButton`
 *
 * @param topBarTitle The title text displayed in the top bar.
 * Default: resolved from `?documentCleanupScreenTitle` with [GalleroColor] resolved from `?sbColorOnPrimary`
 *
 * @param topBarConfirmButton A [ButtonConfiguration] defining the confirm button
 * in the top bar. Default: confirm button with:
 * - background color: #00000000 (transparent)
 * - foreground visibility: visible
 * - foreground color: resolved from `?sbColorOnPrimary`
 * - title: resolved from `?documentCleanupTopBarConfirmButtonTitle`
 * - accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupTopBarConfirmButton`
 *
 * @param backgroundColor The background color of the screen.
 * Default: [GalleroColor] resolved from `?sbColorOutline`.
 *
 * @param engineConfiguration The configuration used by the document cleanup engine.
 *
 * For more details please check [DocumentCleanupConfiguration].
 *
 * Default: see [DocumentCleanupConfiguration] default values.
 *
 * @param toolbar A [DocumentCleanupToolbarConfiguration] defining the toolbar used in document cleanup screen.
 * Default: see [DocumentCleanupToolbarConfiguration] default values.
 *
 * @param introduction A [DocumentCleanupIntroductionScreenConfiguration] defining the document cleanup introduction screen.
 * Default: see [DocumentCleanupIntroductionScreenConfiguration] default values.
 *
 * @param stroke A [DocumentCleanupStroke] defining the stroke style.
 * Default: see [DocumentCleanupStroke] default values.
 *
 * @param resetAllEditsAlertDialog A [GalleroAlertDialog] defining the alert shown when resetting all edits.
 *
 * By default: reset all edits alert will display with:
 * - title: resolved from `?documentCleanupResetAllEditsAlertTitle`
 * - title color: [GalleroColor] resolved from `?sbColorOnSurface`
 * - subtitle: resolved from `?documentCleanupResetAllEditsAlertSubtitle`
 * - subtitle color: [GalleroColor] resolved from `?sbColorOnSurfaceVariant`
 * - main button title: resolved from `?documentCleanupResetAllEditsAlertResetButtonTitle`
 * - main button accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton`
 * - main button foreground color: [GalleroColor] resolved from `?sbColorOnPrimary`
 * - main button background color: [GalleroColor] resolved from `?sbColorPrimary`
 * - cancel button title: resolved from `?documentCleanupResetAllEditsAlertCancelButtonTitle`
 * - cancel button accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton`
 * - cancel button background color: #00000000 (transparent)
 * - cancel button foreground color: [GalleroColor] resolved from `?sbColorPrimary`
 *
 * @param areaTooLargeAlertDialog A [GalleroAlertDialog] defining the alert shown when selected area is too large.
 *
 * By default: selected area is too large alert will display with:
 * - title: resolved from `?documentCleanupAreaTooLargeAlertTitle`
 * - title color: [GalleroColor] resolved from `?sbColorOnSurface`
 * - subtitle: resolved from `?documentCleanupAreaTooLargeAlertSubtitle`
 * - subtitle color: [GalleroColor] resolved from `?sbColorOnSurfaceVariant`
 * - main button title: resolved from `?documentCleanupAreaTooLargeAlertButtonTitle`
 * - main button accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton`
 * - main button foreground color: [GalleroColor] resolved from `?sbColorOnPrimary`
 * - main button background color: [GalleroColor] resolved from `?sbColorPrimary`
 * - cancel button: not visible
 *
 * @param discardChangesAlertDialog A [GalleroAlertDialog] defining the alert shown when discarding changes.
 *
 * By default: discard changes alert will display with:
 * - title: resolved from `?documentCleanupDiscardChangesAlertTitle`
 * - title color: [GalleroColor] resolved from `?sbColorOnSurface`
 * - subtitle: resolved from `?documentCleanupDiscardChangesAlertSubtitle`
 * - subtitle color: [GalleroColor] resolved from `?sbColorOnSurfaceVariant`
 * - main button title: resolved from `?documentCleanupDiscardChangesAlertConfirmButtonTitle`
 * - main button accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton`
 * - main button foreground color: [GalleroColor] resolved from `?sbColorOnPrimary`
 * - main button background color: [GalleroColor] resolved from `?sbColorPrimary`
 * - cancel button title: resolved from `?documentCleanupDiscardChangesAlertCancelButtonTitle`
 * - cancel button accessibility title: resolved from `?accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton`
 * - cancel button background color: #00000000 (transparent)
 * - cancel button foreground color: [GalleroColor] resolved from `?sbColorPrimary`
 */
public data class DocumentCleanupScreenConfiguration(
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?documentCleanupTopBarCancelButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupTopBarCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0,
        ),
        foreground = ForegroundStyle(
            iconVisible = true,
            color = GalleroColor("?sbColorOnPrimary", false),
            false,
        ),
    ),
    var topBarTitle: StyledText = StyledText(
        text = "?documentCleanupScreenTitle",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?documentCleanupTopBarConfirmButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupTopBarConfirmButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0,
        ),
        foreground = ForegroundStyle(
            iconVisible = true,
            color = GalleroColor("?sbColorOnPrimary", false),
            false,
        ),
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var engineConfiguration: DocumentCleanupConfiguration = DocumentCleanupConfiguration(),
    var toolbar: DocumentCleanupToolbarConfiguration = DocumentCleanupToolbarConfiguration(),
    var introduction: DocumentCleanupIntroductionScreenConfiguration = DocumentCleanupIntroductionScreenConfiguration(),
    var stroke: DocumentCleanupStroke = DocumentCleanupStroke(),
    var resetAllEditsAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentCleanupResetAllEditsAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?documentCleanupResetAllEditsAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        okButton = ButtonConfiguration(
            text = "?documentCleanupResetAllEditsAlertResetButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
        ),
        actionButton = ButtonConfiguration(visible = false),
        cancelButton = ButtonConfiguration(
            text = "?documentCleanupResetAllEditsAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false),
            ),
        ),
    ),
    var areaTooLargeAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentCleanupAreaTooLargeAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?documentCleanupAreaTooLargeAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        okButton = ButtonConfiguration(
            text = "?documentCleanupAreaTooLargeAlertButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
        ),
        cancelButton = ButtonConfiguration(visible = false),
    ),
    var discardChangesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(
            text = "?documentCleanupDiscardChangesAlertTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        subtitle = StyledText(
            text = "?documentCleanupDiscardChangesAlertSubtitle",
            color = GalleroColor("?sbColorOnSurfaceVariant", false),
        ),
        okButton = ButtonConfiguration(
            text = "?documentCleanupDiscardChangesAlertConfirmButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorPrimary", false),
                strokeWidth = 0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
        ),
        actionButton = ButtonConfiguration(visible = false),
        cancelButton = ButtonConfiguration(
            text = "?documentCleanupDiscardChangesAlertCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorPrimary", false),
            ),
        ),
    ),
) {
    // Every field is always written. As a result, reading the output back through the map
    // constructor never reaches a default branch, and a round trip keeps every value. The same
    // config is passed down to each nested toJson call except the color's.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            // Keys written here must match the keys the map constructor reads. A renamed key would
            // not fail on reading; the field would quietly fall back to its default instead.
            // buildJsonObject keeps insertion order, so the output follows the order of these
            // calls.
            put("topBarBackButton", topBarBackButton.toJson(config))
            put("topBarTitle", topBarTitle.toJson(config))
            put("topBarConfirmButton", topBarConfirmButton.toJson(config))
            // Unlike every other field, the color is serialized without the config argument. The
            // map constructor reads this key back with a String cast, so the value written here
            // must be a string for a round trip to work.
            put("backgroundColor", backgroundColor.toJson())
            put("engineConfiguration", engineConfiguration.toJson(config))
            put("toolbar", toolbar.toJson(config))
            put("introduction", introduction.toJson(config))
            put("stroke", stroke.toJson(config))
            put("resetAllEditsAlertDialog", resetAllEditsAlertDialog.toJson(config))
            put("areaTooLargeAlertDialog", areaTooLargeAlertDialog.toJson(config))
            put("discardChangesAlertDialog", discardChangesAlertDialog.toJson(config))
        }

    // Uses the default Json instance, so the string is compact, with no indentation or line
    // breaks.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(toJson(config))

    // Missing keys fall back to the same defaults as the primary constructor.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        topBarBackButton =
            if (source.containsKey("topBarBackButton")) {
                // A present key always wins over the default, even when its value is null: casting
                // null or a non-map value to Map throws here instead of falling back. Only the Map
                // type is checked at runtime. The String and Any? type arguments are not checked,
                // so a map with non-String keys fails later, inside ButtonConfiguration.
                ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
            } else {
                // This fallback must stay identical to the primary constructor's default for
                // topBarBackButton. Otherwise a map without the key and default() would produce
                // different buttons. The same holds for every else branch in this constructor.
                ButtonConfiguration(
                    visible = true,
                    text = "?documentCleanupTopBarCancelButtonTitle",
                    accessibilityDescription = "?accessibilityDescriptionDocumentCleanupTopBarCancelButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 0.0,
                    ),
                    foreground = ForegroundStyle(
                        iconVisible = true,
                        color = GalleroColor("?sbColorOnPrimary", false),
                        false,
                    ),
                )
            },
        topBarTitle =
            if (source.containsKey("topBarTitle")) {
                // A present topBarTitle replaces the whole StyledText. The
                // "?documentCleanupScreenTitle" text and the "?sbColorOnPrimary" color below are
                // not merged into a partial map.
                StyledText(source["topBarTitle"] as Map<String, Any?>)
            } else {
                StyledText(
                    text = "?documentCleanupScreenTitle",
                    color = GalleroColor("?sbColorOnPrimary", false),
                )
            },
        topBarConfirmButton =
            if (source.containsKey("topBarConfirmButton")) {
                // Same rule as for topBarBackButton: a present key with a null value throws, and
                // so does a non-map value; only an absent key gets the default.
                ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any?>)
            } else {
                // Must match the primary constructor's topBarConfirmButton default field for
                // field, including the transparent background and pressed colors and the zero
                // stroke width.
                ButtonConfiguration(
                    visible = true,
                    text = "?documentCleanupTopBarConfirmButtonTitle",
                    accessibilityDescription = "?accessibilityDescriptionDocumentCleanupTopBarConfirmButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeColor = GalleroColor("#00000000", false),
                        strokeWidth = 0.0,
                    ),
                    foreground = ForegroundStyle(
                        iconVisible = true,
                        color = GalleroColor("?sbColorOnPrimary", false),
                        false,
                    ),
                )
            },
        backgroundColor =
            if (source.containsKey("backgroundColor")) {
                // backgroundColor is read as a plain String, for example "#00000000" or
                // "?sbColorOutline". It is always wrapped with false as the second argument, the
                // same flag every default here uses. A nested map under this key throws a
                // ClassCastException, and so does a number.
                GalleroColor(source["backgroundColor"] as String, false)
            } else {
                GalleroColor("?sbColorOutline", false)
            },
        engineConfiguration =
            if (source.containsKey("engineConfiguration")) {
                // engineConfiguration, toolbar, introduction and stroke fall back to their own
                // no-argument constructors. Their defaults are therefore kept in those classes and
                // cannot drift from the primary constructor here.
                DocumentCleanupConfiguration(source["engineConfiguration"] as Map<String, Any?>)
            } else {
                DocumentCleanupConfiguration()
            },
        toolbar =
            if (source.containsKey("toolbar")) {
                DocumentCleanupToolbarConfiguration(source["toolbar"] as Map<String, Any?>)
            } else {
                DocumentCleanupToolbarConfiguration()
            },
        introduction =
            if (source.containsKey("introduction")) {
                DocumentCleanupIntroductionScreenConfiguration(source["introduction"] as Map<String, Any?>)
            } else {
                DocumentCleanupIntroductionScreenConfiguration()
            },
        stroke =
            if (source.containsKey("stroke")) {
                DocumentCleanupStroke(source["stroke"] as Map<String, Any?>)
            } else {
                DocumentCleanupStroke()
            },
        resetAllEditsAlertDialog =
            if (source.containsKey("resetAllEditsAlertDialog")) {
                // When the key is present, none of the document-cleanup defaults in the else
                // branch apply. A partial map such as one holding only a title leaves every other
                // dialog field to GalleroAlertDialog's map constructor, so it does not keep the
                // reset-all-edits texts and colors below.
                GalleroAlertDialog(source["resetAllEditsAlertDialog"] as Map<String, Any?>)
            } else {
                GalleroAlertDialog(
                    title = StyledText(
                        text = "?documentCleanupResetAllEditsAlertTitle",
                        color = GalleroColor("?sbColorOnSurface", false),
                    ),
                    subtitle = StyledText(
                        text = "?documentCleanupResetAllEditsAlertSubtitle",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false),
                    ),
                    okButton = ButtonConfiguration(
                        text = "?documentCleanupResetAllEditsAlertResetButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton",
                        background = BackgroundStyle(
                            strokeColor = GalleroColor("?sbColorPrimary", false),
                            strokeWidth = 0.0,
                        ),
                        foreground = ForegroundStyle(
                            color = GalleroColor("?sbColorOnPrimary", false),
                        ),
                    ),
                    actionButton = ButtonConfiguration(visible = false),
                    cancelButton = ButtonConfiguration(
                        text = "?documentCleanupResetAllEditsAlertCancelButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton",
                        background = BackgroundStyle(
                            strokeColor = GalleroColor("#00000000", false),
                            strokeWidth = 0.0,
                        ),
                        foreground = ForegroundStyle(
                            color = GalleroColor("?sbColorPrimary", false),
                        ),
                    ),
                )
            },
        areaTooLargeAlertDialog =
            if (source.containsKey("areaTooLargeAlertDialog")) {
                // A present key replaces the whole dialog, including the hidden cancel button in
                // the else branch, so a supplied map decides that button's visibility itself.
                GalleroAlertDialog(source["areaTooLargeAlertDialog"] as Map<String, Any?>)
            } else {
                // As in the primary constructor, secondButton is not set for this dialog, so
                // GalleroAlertDialog's own default applies. The other two dialogs hide their
                // second button explicitly.
                GalleroAlertDialog(
                    title = StyledText(
                        text = "?documentCleanupAreaTooLargeAlertTitle",
                        color = GalleroColor("?sbColorOnSurface", false),
                    ),
                    subtitle = StyledText(
                        text = "?documentCleanupAreaTooLargeAlertSubtitle",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false),
                    ),
                    okButton = ButtonConfiguration(
                        text = "?documentCleanupAreaTooLargeAlertButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton",
                        background = BackgroundStyle(
                            strokeColor = GalleroColor("?sbColorPrimary", false),
                            strokeWidth = 0.0,
                        ),
                        foreground = ForegroundStyle(
                            color = GalleroColor("?sbColorOnPrimary", false),
                        ),
                    ),
                    cancelButton = ButtonConfiguration(visible = false),
                )
            },
        discardChangesAlertDialog =
            if (source.containsKey("discardChangesAlertDialog")) {
                // Same rule as the other dialogs: a null or non-map value under this key throws
                // instead of using the discard-changes defaults below.
                GalleroAlertDialog(source["discardChangesAlertDialog"] as Map<String, Any?>)
            } else {
                GalleroAlertDialog(
                    title = StyledText(
                        text = "?documentCleanupDiscardChangesAlertTitle",
                        color = GalleroColor("?sbColorOnSurface", false),
                    ),
                    subtitle = StyledText(
                        text = "?documentCleanupDiscardChangesAlertSubtitle",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false),
                    ),
                    okButton = ButtonConfiguration(
                        text = "?documentCleanupDiscardChangesAlertConfirmButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton",
                        background = BackgroundStyle(
                            strokeColor = GalleroColor("?sbColorPrimary", false),
                            strokeWidth = 0.0,
                        ),
                        foreground = ForegroundStyle(
                            color = GalleroColor("?sbColorOnPrimary", false),
                        ),
                    ),
                    actionButton = ButtonConfiguration(visible = false),
                    cancelButton = ButtonConfiguration(
                        text = "?documentCleanupDiscardChangesAlertCancelButtonTitle",
                        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton",
                        background = BackgroundStyle(
                            strokeColor = GalleroColor("#00000000", false),
                            strokeWidth = 0.0,
                        ),
                        foreground = ForegroundStyle(
                            color = GalleroColor("?sbColorPrimary", false),
                        ),
                    ),
                )
            },
    )

    public companion object {
        // Default argument expressions run again on every call, so each result gets its own nested
        // objects. Changing a var field of one returned instance never affects another instance
        // returned by default().
        public fun default(): DocumentCleanupScreenConfiguration = DocumentCleanupScreenConfiguration()

        // Throws on malformed JSON text, from parseToJsonElement. Also throws, from jsonObject,
        // when the top-level value is not an object, for example an array or a number. Keys absent
        // from the object go through the map constructor's fallbacks.
        public fun fromJson(jsonString: String): DocumentCleanupScreenConfiguration =
            DocumentCleanupScreenConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}
