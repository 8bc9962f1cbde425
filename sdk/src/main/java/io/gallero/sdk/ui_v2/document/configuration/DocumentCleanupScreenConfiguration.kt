/*
 * Describes the document cleanup screen as nested parcelable data classes: the screen
 * configuration holds a top bar, a background color, an engine configuration, a toolbar, an
 * introduction sheet, a stroke and three alert dialogs. Private top-level builders make the
 * default buttons, dialogs and introduction items. The primary-constructor defaults and the map
 * constructors both call them, so an omitted argument and an absent key give equal values, and
 * each call creates new objects. Each class reads a Map, its JSON constructor converts to a map
 * first, and toJson writes the same keys back, passing config to nested objects. A nullable cast
 * followed by ?: makes an absent key and a null value fall back alike.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Builds the top-bar button default: visible, with transparent stroke and fill, zero stroke width,
 * and an icon in the onPrimary color without shadow. Only the text and accessibility description
 * vary, so the back and confirm buttons both come from here, in the primary defaults and again in
 * the map constructor.
 */
private fun topBarButton(text: String, description: String) = ButtonConfiguration(
    visible = true,
    text = text,
    accessibilityDescription = description,
    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
    foreground = ForegroundStyle(iconVisible = true, color = GalleroColor("?sbColorOnPrimary", false), useShadow = false),
)

/**
 * Builds a dialog whose title uses the onSurface color and whose subtitle uses onSurfaceVariant,
 * with an OK button in the primary color and an action button that is always hidden. Passing null
 * for cancel hides the cancel button. A non-null cancel with a null cancelDescription gets an
 * empty description. For example, areaTooLargeDialog passes null, null and so shows only its OK
 * button.
 */
private fun alertDialog(title: String, subtitle: String, ok: String, okDescription: String, cancel: String?, cancelDescription: String?) =
    GalleroAlertDialog(
        title = StyledText(text = title, color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = subtitle, color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        okButton = ButtonConfiguration(
            text = ok,
            accessibilityDescription = okDescription,
            background = BackgroundStyle(strokeColor = GalleroColor("?sbColorPrimary", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        actionButton = ButtonConfiguration(visible = false),
        cancelButton = if (cancel == null) ButtonConfiguration(visible = false) else ButtonConfiguration(
            text = cancel,
            accessibilityDescription = cancelDescription ?: "",
            background = BackgroundStyle(strokeColor = GalleroColor("#00000000", false), strokeWidth = 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
        ),
    )

/**
 * This is a two-button dialog: the OK slot carries the reset title, and the cancel slot has its
 * own title and description.
 */
private fun resetAllEditsDialog() = alertDialog(
    "?documentCleanupResetAllEditsAlertTitle", "?documentCleanupResetAllEditsAlertSubtitle",
    "?documentCleanupResetAllEditsAlertResetButtonTitle", "?accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton",
    "?documentCleanupResetAllEditsAlertCancelButtonTitle", "?accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton",
)

/**
 * Passes null for both cancel arguments, so this dialog's cancel button is hidden and only one
 * button is visible.
 */
private fun areaTooLargeDialog() = alertDialog(
    "?documentCleanupAreaTooLargeAlertTitle", "?documentCleanupAreaTooLargeAlertSubtitle",
    "?documentCleanupAreaTooLargeAlertButtonTitle", "?accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton",
    null, null,
)

/**
 * Like the reset dialog, it shows both the OK (confirm) and cancel buttons, each with its own
 * accessibility text.
 */
private fun discardChangesDialog() = alertDialog(
    "?documentCleanupDiscardChangesAlertTitle", "?documentCleanupDiscardChangesAlertSubtitle",
    "?documentCleanupDiscardChangesAlertConfirmButtonTitle", "?accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton",
    "?documentCleanupDiscardChangesAlertCancelButtonTitle", "?accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton",
)

/**
 * The cleanup screen itself: top bar, engine configuration, toolbar, introduction, stroke and its three dialogs.
 * Fields and defaults of the multiplatform twin (`kmp.ui_v2.document.configuration.DocumentCleanupScreenConfiguration`).
 */
@Parcelize
data class DocumentCleanupScreenConfiguration(
    var topBarBackButton: ButtonConfiguration = topBarButton(
        "?documentCleanupTopBarCancelButtonTitle", "?accessibilityDescriptionDocumentCleanupTopBarCancelButton"
    ),
    var topBarTitle: StyledText = StyledText(text = "?documentCleanupScreenTitle", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarConfirmButton: ButtonConfiguration = topBarButton(
        "?documentCleanupTopBarConfirmButtonTitle", "?accessibilityDescriptionDocumentCleanupTopBarConfirmButton"
    ),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var engineConfiguration: DocumentCleanupConfiguration = DocumentCleanupConfiguration(),
    var toolbar: DocumentCleanupToolbarConfiguration = DocumentCleanupToolbarConfiguration(),
    var introduction: DocumentCleanupIntroductionScreenConfiguration = DocumentCleanupIntroductionScreenConfiguration(),
    var stroke: DocumentCleanupStroke = DocumentCleanupStroke(),
    var resetAllEditsAlertDialog: GalleroAlertDialog = resetAllEditsDialog(),
    var areaTooLargeAlertDialog: GalleroAlertDialog = areaTooLargeDialog(),
    var discardChangesAlertDialog: GalleroAlertDialog = discardChangesDialog(),
) : Parcelable {

    // Object fields are read with a nullable map cast and ?:, so an absent key or a JSON null both
    // give the same builder result as the primary default. A present value of another type, such
    // as a String, throws ClassCastException. For example, {"topBarTitle": null,
    // "backgroundColor": null} yields the "?documentCleanupScreenTitle" title and the
    // "?sbColorOutline" background. engineConfiguration alone is cast to Map<String, Any>, and
    // like the others the cast is unchecked, so the entries themselves are not checked here.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        topBarBackButton = (source["topBarBackButton"] as Map<String, Any?>?)?.let(::ButtonConfiguration)
            ?: topBarButton("?documentCleanupTopBarCancelButtonTitle", "?accessibilityDescriptionDocumentCleanupTopBarCancelButton"),
        topBarTitle = (source["topBarTitle"] as Map<String, Any?>?)?.let(::StyledText)
            ?: StyledText(text = "?documentCleanupScreenTitle", color = GalleroColor("?sbColorOnPrimary", false)),
        topBarConfirmButton = (source["topBarConfirmButton"] as Map<String, Any?>?)?.let(::ButtonConfiguration)
            ?: topBarButton("?documentCleanupTopBarConfirmButtonTitle", "?accessibilityDescriptionDocumentCleanupTopBarConfirmButton"),
        backgroundColor = GalleroColor(source["backgroundColor"] as String? ?: "?sbColorOutline", false),
        engineConfiguration = (source["engineConfiguration"] as Map<String, Any>?)?.let(::DocumentCleanupConfiguration)
            ?: DocumentCleanupConfiguration(),
        toolbar = (source["toolbar"] as Map<String, Any?>?)?.let(::DocumentCleanupToolbarConfiguration)
            ?: DocumentCleanupToolbarConfiguration(),
        introduction = (source["introduction"] as Map<String, Any?>?)?.let(::DocumentCleanupIntroductionScreenConfiguration)
            ?: DocumentCleanupIntroductionScreenConfiguration(),
        stroke = (source["stroke"] as Map<String, Any?>?)?.let(::DocumentCleanupStroke) ?: DocumentCleanupStroke(),
        resetAllEditsAlertDialog = (source["resetAllEditsAlertDialog"] as Map<String, Any?>?)?.let(::GalleroAlertDialog)
            ?: resetAllEditsDialog(),
        areaTooLargeAlertDialog = (source["areaTooLargeAlertDialog"] as Map<String, Any?>?)?.let(::GalleroAlertDialog)
            ?: areaTooLargeDialog(),
        discardChangesAlertDialog = (source["discardChangesAlertDialog"] as Map<String, Any?>?)?.let(::GalleroAlertDialog)
            ?: discardChangesDialog(),
    )

    // Turns the JSON into a map first, so JSON input follows the same fallback and cast rules as a
    // map.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all eleven keys, defaults included, under the names the map constructor reads.
    // Reading the result back therefore restores each field instead of rebuilding defaults.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        // Colors serialize without config, while every nested object written here receives it.
        put("backgroundColor", backgroundColor.toJson())
        // Read back through the Map<String, Any> cast in the map constructor.
        put("engineConfiguration", engineConfiguration.toJson(config))
        put("toolbar", toolbar.toJson(config))
        put("introduction", introduction.toJson(config))
        put("stroke", stroke.toJson(config))
        // The three dialogs are written in full, so custom dialog texts survive the round trip
        // rather than falling back to resetAllEditsDialog and its siblings.
        put("resetAllEditsAlertDialog", resetAllEditsAlertDialog.toJson(config))
        put("areaTooLargeAlertDialog", areaTooLargeAlertDialog.toJson(config))
        put("discardChangesAlertDialog", discardChangesAlertDialog.toJson(config))
    }
}

/**
 * Builds the toolbar button default: a transparent background with zero stroke width, and a title
 * and icon in onPrimary. Undo, redo and reset all come from here, in both the primary defaults and
 * the map constructor, and each call gives a new instance.
 */
private fun barButton(text: String, description: String) = BarButtonConfiguration(
    accessibilityDescription = description,
    title = StyledText(text = text, color = GalleroColor("?sbColorOnPrimary", false)),
    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
    icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
)

/** Undo, redo, reset and the stroke size controls (fields and defaults of the multiplatform twin). */
@Parcelize
data class DocumentCleanupToolbarConfiguration(
    var undoButton: BarButtonConfiguration = barButton("?documentCleanupUndoButtonTitle", "?accessibilityDescriptionDocumentCleanupUndoButton"),
    var redoButton: BarButtonConfiguration = barButton("?documentCleanupRedoButtonTitle", "?accessibilityDescriptionDocumentCleanupRedoButton"),
    var resetButton: BarButtonConfiguration = barButton("?documentCleanupResetButtonTitle", "?accessibilityDescriptionDocumentCleanupResetButton"),
    var strokeSizeSlider: DocumentCleanupStrokeSizeSlider = DocumentCleanupStrokeSizeSlider(),
    var increaseStrokeSizeButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton",
    ),
    var decreaseStrokeSizeButton: IconButton = IconButton(
        color = GalleroColor("?sbColorOnPrimary", false),
        accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton",
    ),
) : Parcelable {

    // Follows the same rule as the screen constructor: absent or null keys fall back, and other
    // types throw. The two IconButton defaults are written out again here rather than through a
    // builder, so any change to them must be made in both the parameter list and this constructor.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        undoButton = (source["undoButton"] as Map<String, Any?>?)?.let(::BarButtonConfiguration)
            ?: barButton("?documentCleanupUndoButtonTitle", "?accessibilityDescriptionDocumentCleanupUndoButton"),
        redoButton = (source["redoButton"] as Map<String, Any?>?)?.let(::BarButtonConfiguration)
            ?: barButton("?documentCleanupRedoButtonTitle", "?accessibilityDescriptionDocumentCleanupRedoButton"),
        resetButton = (source["resetButton"] as Map<String, Any?>?)?.let(::BarButtonConfiguration)
            ?: barButton("?documentCleanupResetButtonTitle", "?accessibilityDescriptionDocumentCleanupResetButton"),
        strokeSizeSlider = (source["strokeSizeSlider"] as Map<String, Any?>?)?.let(::DocumentCleanupStrokeSizeSlider)
            ?: DocumentCleanupStrokeSizeSlider(),
        increaseStrokeSizeButton = (source["increaseStrokeSizeButton"] as Map<String, Any?>?)?.let(::IconButton)
            ?: IconButton(color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton"),
        decreaseStrokeSizeButton = (source["decreaseStrokeSizeButton"] as Map<String, Any?>?)?.let(::IconButton)
            ?: IconButton(color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "?accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton"),
    )

    // Converts to a map first, so the same rules apply to JSON.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all six keys, so a round trip keeps every control, including the slider.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("undoButton", undoButton.toJson(config))
        put("redoButton", redoButton.toJson(config))
        put("resetButton", resetButton.toJson(config))
        put("strokeSizeSlider", strokeSizeSlider.toJson(config))
        put("increaseStrokeSizeButton", increaseStrokeSizeButton.toJson(config))
        put("decreaseStrokeSizeButton", decreaseStrokeSizeButton.toJson(config))
    }
}

/**
 * Builds the introduction item default, with title and content both in the onSurface color. Draw,
 * pinch and move differ only in their texts.
 */
private fun introItem(title: String, content: String) = DocumentCleanupIntroductionItem(
    title = StyledText(text = title, color = GalleroColor("?sbColorOnSurface", false)),
    content = StyledText(text = content, color = GalleroColor("?sbColorOnSurface", false)),
)

/** The introduction sheet of the cleanup screen (fields and defaults of the multiplatform twin). */
@Parcelize
data class DocumentCleanupIntroductionScreenConfiguration(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = true,
    var title: StyledText = StyledText(text = "?documentCleanupIntroductionTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?documentCleanupIntroductionCloseButton",
        "?accessibilityDescriptionDocumentCleanupIntroductionCloseButton",
        BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0),
        ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
    ),
    var draw: DocumentCleanupIntroductionItem = introItem("?documentCleanupIntroductionDrawTitle", "?documentCleanupIntroductionDrawContent"),
    var pinch: DocumentCleanupIntroductionItem = introItem("?documentCleanupIntroductionPinchTitle", "?documentCleanupIntroductionPinchContent"),
    var move: DocumentCleanupIntroductionItem = introItem("?documentCleanupIntroductionMoveTitle", "?documentCleanupIntroductionMoveContent"),
) : Parcelable {

    // Each color falls back on its own when its key is absent or null; for example,
    // {"dividerColor": null} gives "?sbColorOutline". showAutomatically is cast to Boolean?, so an
    // absent key gives true, but a String such as "true" throws. The closeButton default is
    // spelled out positionally in both places and must stay identical to the parameter default.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = GalleroColor(source["backgroundColor"] as String? ?: "?sbColorSurface", false),
        dividerColor = GalleroColor(source["dividerColor"] as String? ?: "?sbColorOutline", false),
        handlerColor = GalleroColor(source["handlerColor"] as String? ?: "?sbColorOutline", false),
        showAutomatically = source["showAutomatically"] as Boolean? ?: true,
        title = (source["title"] as Map<String, Any?>?)?.let(::StyledText)
            ?: StyledText(text = "?documentCleanupIntroductionTitle", color = GalleroColor("?sbColorOnSurface", false)),
        closeButton = (source["closeButton"] as Map<String, Any?>?)?.let(::ButtonConfiguration) ?: ButtonConfiguration(
            true,
            "?documentCleanupIntroductionCloseButton",
            "?accessibilityDescriptionDocumentCleanupIntroductionCloseButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0),
            ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false),
        ),
        draw = (source["draw"] as Map<String, Any?>?)?.let(::DocumentCleanupIntroductionItem)
            ?: introItem("?documentCleanupIntroductionDrawTitle", "?documentCleanupIntroductionDrawContent"),
        pinch = (source["pinch"] as Map<String, Any?>?)?.let(::DocumentCleanupIntroductionItem)
            ?: introItem("?documentCleanupIntroductionPinchTitle", "?documentCleanupIntroductionPinchContent"),
        move = (source["move"] as Map<String, Any?>?)?.let(::DocumentCleanupIntroductionItem)
            ?: introItem("?documentCleanupIntroductionMoveTitle", "?documentCleanupIntroductionMoveContent"),
    )

    // Takes the same map path as the other JSON constructors in this file.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all nine keys, and the three colors take no config.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("backgroundColor", backgroundColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("handlerColor", handlerColor.toJson())
        // Stored as a JSON boolean, which the Boolean? cast in the map constructor reads back.
        put("showAutomatically", showAutomatically)
        put("title", title.toJson(config))
        put("closeButton", closeButton.toJson(config))
        put("draw", draw.toJson(config))
        put("pinch", pinch.toJson(config))
        put("move", move.toJson(config))
    }
}
