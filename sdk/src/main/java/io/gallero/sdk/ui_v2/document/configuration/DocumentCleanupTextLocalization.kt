/*
 * Holds every user-facing text and accessibility description of the cleanup screen as a mutable
 * data object, with a built-in default for each. Values arrive through the parameter defaults,
 * through a map constructor, or through a JSON constructor that converts to a map first. They
 * leave through toJson, which writes them under the same keys the map constructor reads. Each text
 * therefore appears in the parameter list, the map constructor and toJson, and these three must be
 * edited together when a text is added or renamed; mappedStrings reaches the fields by reflection
 * instead.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The texts of the screen. A configuration text "?name" shows the value of the field "name"; the
 * JSON form (for the bridge) has one entry per field. Fields and defaults as in the
 * multiplatform twin of this class.
 */
@Parcelize
data class DocumentCleanupTextLocalization(
    var documentCleanupTopBarConfirmButtonTitle: String = "Done",
    var documentCleanupTopBarCancelButtonTitle: String = "Cancel",
    var documentCleanupUndoButtonTitle: String = "Undo",
    var documentCleanupRedoButtonTitle: String = "Redo",
    var documentCleanupResetButtonTitle: String = "Reset",
    var documentCleanupStrokeSizeCaption: String = "Stroke size",
    var documentCleanupScreenTitle: String = "Cleanup",
    var documentCleanupIntroductionTitle: String = "Clean your document",
    var documentCleanupIntroductionCloseButton: String = "Got it",
    var documentCleanupIntroductionDrawTitle: String = "Draw to Erase",
    var documentCleanupIntroductionDrawContent: String = "Draw over highlights, stains, or scribbles to remove them.",
    var documentCleanupIntroductionPinchTitle: String = "Pinch to Zoom",
    var documentCleanupIntroductionPinchContent: String = "Zoom in for better control over small details.",
    var documentCleanupIntroductionMoveTitle: String = "Move the page",
    var documentCleanupIntroductionMoveContent: String = "Drag with two fingers to inspect other areas.",
    var documentCleanupResetAllEditsAlertTitle: String = "Reset all cleanup edits?",
    var documentCleanupResetAllEditsAlertSubtitle: String = "All cleanup edits made in this session will be permanently removed.",
    var documentCleanupResetAllEditsAlertResetButtonTitle: String = "Yes, Reset",
    var documentCleanupResetAllEditsAlertCancelButtonTitle: String = "Cancel",
    var documentCleanupDiscardChangesAlertTitle: String = "Discard changes and cancel?",
    var documentCleanupDiscardChangesAlertSubtitle: String = "Your unsaved cleanup edits will be lost.",
    var documentCleanupDiscardChangesAlertConfirmButtonTitle: String = "Yes, Cancel",
    var documentCleanupDiscardChangesAlertCancelButtonTitle: String = "No",
    var documentCleanupAreaTooLargeAlertTitle: String = "Area too large to clean up",
    var documentCleanupAreaTooLargeAlertSubtitle: String = "This stroke covers too much of the image to process. Reduce your stroke size and try again.",
    var documentCleanupAreaTooLargeAlertButtonTitle: String = "Got it",
    var accessibilityDescriptionDocumentCleanupTopBarConfirmButton: String = "Tap to apply changes",
    var accessibilityDescriptionDocumentCleanupTopBarCancelButton: String = "Tap to close screen without applying changes",
    var accessibilityDescriptionDocumentCleanupUndoButton: String = "Tap to undo the latest cleanup stroke",
    var accessibilityDescriptionDocumentCleanupRedoButton: String = "Tap to restore the latest reverted cleanup stroke",
    var accessibilityDescriptionDocumentCleanupResetButton: String = "Tap to reset the cleanup strokes and start over",
    var accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton: String = "Tap to increase the stroke size",
    var accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton: String = "Tap to decrease the stroke size",
    var accessibilityDescriptionDocumentCleanupIntroductionCloseButton: String = "Tap to close introduction screen",
    var accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton: String = "Tap to reset all cleanup edits",
    var accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton: String = "Tap to cancel reset",
    var accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton: String = "Tap to discard changes and cancel",
    var accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton: String = "Tap to keep editing",
    var accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton: String = "Tap to dismiss",
) : Parcelable {

    // A key that is absent gives the default, but a key that is present always wins, so an empty
    // string stays empty instead of reverting; for example, {"documentCleanupUndoButtonTitle": ""}
    // yields "" rather than "Undo". Presence is tested with containsKey rather than with a null
    // check. A key mapped to null therefore reaches the non-null cast and throws, as does a value
    // of any other type, while an unknown key is ignored. The fallback strings repeat the
    // parameter defaults and must be kept equal to them.
    constructor(source: Map<String, Any?>) : this(
        documentCleanupTopBarConfirmButtonTitle = if (source.containsKey("documentCleanupTopBarConfirmButtonTitle")) source["documentCleanupTopBarConfirmButtonTitle"] as String else "Done",
        documentCleanupTopBarCancelButtonTitle = if (source.containsKey("documentCleanupTopBarCancelButtonTitle")) source["documentCleanupTopBarCancelButtonTitle"] as String else "Cancel",
        documentCleanupUndoButtonTitle = if (source.containsKey("documentCleanupUndoButtonTitle")) source["documentCleanupUndoButtonTitle"] as String else "Undo",
        documentCleanupRedoButtonTitle = if (source.containsKey("documentCleanupRedoButtonTitle")) source["documentCleanupRedoButtonTitle"] as String else "Redo",
        documentCleanupResetButtonTitle = if (source.containsKey("documentCleanupResetButtonTitle")) source["documentCleanupResetButtonTitle"] as String else "Reset",
        documentCleanupStrokeSizeCaption = if (source.containsKey("documentCleanupStrokeSizeCaption")) source["documentCleanupStrokeSizeCaption"] as String else "Stroke size",
        documentCleanupScreenTitle = if (source.containsKey("documentCleanupScreenTitle")) source["documentCleanupScreenTitle"] as String else "Cleanup",
        documentCleanupIntroductionTitle = if (source.containsKey("documentCleanupIntroductionTitle")) source["documentCleanupIntroductionTitle"] as String else "Clean your document",
        documentCleanupIntroductionCloseButton = if (source.containsKey("documentCleanupIntroductionCloseButton")) source["documentCleanupIntroductionCloseButton"] as String else "Got it",
        documentCleanupIntroductionDrawTitle = if (source.containsKey("documentCleanupIntroductionDrawTitle")) source["documentCleanupIntroductionDrawTitle"] as String else "Draw to Erase",
        documentCleanupIntroductionDrawContent = if (source.containsKey("documentCleanupIntroductionDrawContent")) source["documentCleanupIntroductionDrawContent"] as String else "Draw over highlights, stains, or scribbles to remove them.",
        documentCleanupIntroductionPinchTitle = if (source.containsKey("documentCleanupIntroductionPinchTitle")) source["documentCleanupIntroductionPinchTitle"] as String else "Pinch to Zoom",
        documentCleanupIntroductionPinchContent = if (source.containsKey("documentCleanupIntroductionPinchContent")) source["documentCleanupIntroductionPinchContent"] as String else "Zoom in for better control over small details.",
        documentCleanupIntroductionMoveTitle = if (source.containsKey("documentCleanupIntroductionMoveTitle")) source["documentCleanupIntroductionMoveTitle"] as String else "Move the page",
        documentCleanupIntroductionMoveContent = if (source.containsKey("documentCleanupIntroductionMoveContent")) source["documentCleanupIntroductionMoveContent"] as String else "Drag with two fingers to inspect other areas.",
        documentCleanupResetAllEditsAlertTitle = if (source.containsKey("documentCleanupResetAllEditsAlertTitle")) source["documentCleanupResetAllEditsAlertTitle"] as String else "Reset all cleanup edits?",
        documentCleanupResetAllEditsAlertSubtitle = if (source.containsKey("documentCleanupResetAllEditsAlertSubtitle")) source["documentCleanupResetAllEditsAlertSubtitle"] as String else "All cleanup edits made in this session will be permanently removed.",
        documentCleanupResetAllEditsAlertResetButtonTitle = if (source.containsKey("documentCleanupResetAllEditsAlertResetButtonTitle")) source["documentCleanupResetAllEditsAlertResetButtonTitle"] as String else "Yes, Reset",
        documentCleanupResetAllEditsAlertCancelButtonTitle = if (source.containsKey("documentCleanupResetAllEditsAlertCancelButtonTitle")) source["documentCleanupResetAllEditsAlertCancelButtonTitle"] as String else "Cancel",
        documentCleanupDiscardChangesAlertTitle = if (source.containsKey("documentCleanupDiscardChangesAlertTitle")) source["documentCleanupDiscardChangesAlertTitle"] as String else "Discard changes and cancel?",
        documentCleanupDiscardChangesAlertSubtitle = if (source.containsKey("documentCleanupDiscardChangesAlertSubtitle")) source["documentCleanupDiscardChangesAlertSubtitle"] as String else "Your unsaved cleanup edits will be lost.",
        documentCleanupDiscardChangesAlertConfirmButtonTitle = if (source.containsKey("documentCleanupDiscardChangesAlertConfirmButtonTitle")) source["documentCleanupDiscardChangesAlertConfirmButtonTitle"] as String else "Yes, Cancel",
        documentCleanupDiscardChangesAlertCancelButtonTitle = if (source.containsKey("documentCleanupDiscardChangesAlertCancelButtonTitle")) source["documentCleanupDiscardChangesAlertCancelButtonTitle"] as String else "No",
        documentCleanupAreaTooLargeAlertTitle = if (source.containsKey("documentCleanupAreaTooLargeAlertTitle")) source["documentCleanupAreaTooLargeAlertTitle"] as String else "Area too large to clean up",
        documentCleanupAreaTooLargeAlertSubtitle = if (source.containsKey("documentCleanupAreaTooLargeAlertSubtitle")) source["documentCleanupAreaTooLargeAlertSubtitle"] as String else "This stroke covers too much of the image to process. Reduce your stroke size and try again.",
        documentCleanupAreaTooLargeAlertButtonTitle = if (source.containsKey("documentCleanupAreaTooLargeAlertButtonTitle")) source["documentCleanupAreaTooLargeAlertButtonTitle"] as String else "Got it",
        accessibilityDescriptionDocumentCleanupTopBarConfirmButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupTopBarConfirmButton")) source["accessibilityDescriptionDocumentCleanupTopBarConfirmButton"] as String else "Tap to apply changes",
        accessibilityDescriptionDocumentCleanupTopBarCancelButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupTopBarCancelButton")) source["accessibilityDescriptionDocumentCleanupTopBarCancelButton"] as String else "Tap to close screen without applying changes",
        accessibilityDescriptionDocumentCleanupUndoButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupUndoButton")) source["accessibilityDescriptionDocumentCleanupUndoButton"] as String else "Tap to undo the latest cleanup stroke",
        accessibilityDescriptionDocumentCleanupRedoButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupRedoButton")) source["accessibilityDescriptionDocumentCleanupRedoButton"] as String else "Tap to restore the latest reverted cleanup stroke",
        accessibilityDescriptionDocumentCleanupResetButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupResetButton")) source["accessibilityDescriptionDocumentCleanupResetButton"] as String else "Tap to reset the cleanup strokes and start over",
        accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton")) source["accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton"] as String else "Tap to increase the stroke size",
        accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton")) source["accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton"] as String else "Tap to decrease the stroke size",
        accessibilityDescriptionDocumentCleanupIntroductionCloseButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupIntroductionCloseButton")) source["accessibilityDescriptionDocumentCleanupIntroductionCloseButton"] as String else "Tap to close introduction screen",
        accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton")) source["accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton"] as String else "Tap to reset all cleanup edits",
        accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton")) source["accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton"] as String else "Tap to cancel reset",
        accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton")) source["accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton"] as String else "Tap to discard changes and cancel",
        accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton")) source["accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton"] as String else "Tap to keep editing",
        accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton = if (source.containsKey("accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton")) source["accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton"] as String else "Tap to dismiss",
    )

    // Reads the entries of a JSON object through toMap and the map constructor, so the presence
    // and casting rules above apply unchanged. Provided toMap keeps string values as strings, the
    // output of toJson read back this way reproduces every field, since all of its keys match.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all texts whether or not they differ from the defaults, so input built from this
    // output never falls back to a default. Each key literal must match the one in the map
    // constructor, or a round trip silently replaces the value with the default.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // The JSON key is a literal and is independent of the property name, while mappedStrings
        // uses the property name itself. Renaming a property therefore changes the mappedStrings
        // key but not this key, unless both are edited.
        put("documentCleanupTopBarConfirmButtonTitle", documentCleanupTopBarConfirmButtonTitle)
        put("documentCleanupTopBarCancelButtonTitle", documentCleanupTopBarCancelButtonTitle)
        put("documentCleanupUndoButtonTitle", documentCleanupUndoButtonTitle)
        put("documentCleanupRedoButtonTitle", documentCleanupRedoButtonTitle)
        // The reset button title is separate from the reset alert's confirm title "Yes, Reset"
        // written below, so the button and the alert can be worded differently.
        put("documentCleanupResetButtonTitle", documentCleanupResetButtonTitle)
        // The caption is written exactly as set, including an empty string, which the map
        // constructor then keeps instead of restoring "Stroke size".
        put("documentCleanupStrokeSizeCaption", documentCleanupStrokeSizeCaption)
        put("documentCleanupScreenTitle", documentCleanupScreenTitle)
        // The introduction texts are a title, a close button, and three title-and-content pairs
        // for draw, pinch and move. Each is written under its own key and defaulted on its own
        // when read, so partial input mixes custom and default texts.
        put("documentCleanupIntroductionTitle", documentCleanupIntroductionTitle)
        put("documentCleanupIntroductionCloseButton", documentCleanupIntroductionCloseButton)
        put("documentCleanupIntroductionDrawTitle", documentCleanupIntroductionDrawTitle)
        put("documentCleanupIntroductionDrawContent", documentCleanupIntroductionDrawContent)
        put("documentCleanupIntroductionPinchTitle", documentCleanupIntroductionPinchTitle)
        put("documentCleanupIntroductionPinchContent", documentCleanupIntroductionPinchContent)
        put("documentCleanupIntroductionMoveTitle", documentCleanupIntroductionMoveTitle)
        put("documentCleanupIntroductionMoveContent", documentCleanupIntroductionMoveContent)
        // Each alert group writes a title, a subtitle and its button titles. The button titles are
        // separate from the matching accessibility descriptions written further down, so changing
        // one leaves the other as it was.
        put("documentCleanupResetAllEditsAlertTitle", documentCleanupResetAllEditsAlertTitle)
        put("documentCleanupResetAllEditsAlertSubtitle", documentCleanupResetAllEditsAlertSubtitle)
        put("documentCleanupResetAllEditsAlertResetButtonTitle", documentCleanupResetAllEditsAlertResetButtonTitle)
        put("documentCleanupResetAllEditsAlertCancelButtonTitle", documentCleanupResetAllEditsAlertCancelButtonTitle)
        // The discard alert has both confirm and cancel button titles, with defaults "Yes, Cancel"
        // and "No". These are distinct from the top bar cancel title, which is written above under
        // its own key.
        put("documentCleanupDiscardChangesAlertTitle", documentCleanupDiscardChangesAlertTitle)
        put("documentCleanupDiscardChangesAlertSubtitle", documentCleanupDiscardChangesAlertSubtitle)
        put("documentCleanupDiscardChangesAlertConfirmButtonTitle", documentCleanupDiscardChangesAlertConfirmButtonTitle)
        put("documentCleanupDiscardChangesAlertCancelButtonTitle", documentCleanupDiscardChangesAlertCancelButtonTitle)
        // The area-too-large alert has a single button. Its default "Got it" equals the
        // introduction close button's default, but it is stored and written under a separate key.
        put("documentCleanupAreaTooLargeAlertTitle", documentCleanupAreaTooLargeAlertTitle)
        put("documentCleanupAreaTooLargeAlertSubtitle", documentCleanupAreaTooLargeAlertSubtitle)
        put("documentCleanupAreaTooLargeAlertButtonTitle", documentCleanupAreaTooLargeAlertButtonTitle)
        // Accessibility descriptions follow the visible titles under a different key prefix. The
        // stroke-size increase and decrease buttons have descriptions here but no visible title
        // field.
        put("accessibilityDescriptionDocumentCleanupTopBarConfirmButton", accessibilityDescriptionDocumentCleanupTopBarConfirmButton)
        put("accessibilityDescriptionDocumentCleanupTopBarCancelButton", accessibilityDescriptionDocumentCleanupTopBarCancelButton)
        put("accessibilityDescriptionDocumentCleanupUndoButton", accessibilityDescriptionDocumentCleanupUndoButton)
        put("accessibilityDescriptionDocumentCleanupRedoButton", accessibilityDescriptionDocumentCleanupRedoButton)
        put("accessibilityDescriptionDocumentCleanupResetButton", accessibilityDescriptionDocumentCleanupResetButton)
        // Increase and decrease are two keys with separate defaults, one for each stroke-size
        // button.
        put("accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton", accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton)
        put("accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton", accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton)
        put("accessibilityDescriptionDocumentCleanupIntroductionCloseButton", accessibilityDescriptionDocumentCleanupIntroductionCloseButton)
        // These two describe the reset alert's buttons and pair with
        // documentCleanupResetAllEditsAlertResetButtonTitle and
        // documentCleanupResetAllEditsAlertCancelButtonTitle above, but each is set and read
        // independently.
        put("accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton", accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton)
        put("accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton", accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton)
        put("accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton", accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton)
        put("accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton", accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton)
        // The last key written. A new text field needs a put here as well as a branch in the map
        // constructor, while mappedStrings picks it up by reflection without edits.
        put("accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton", accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton)
    }

    // Equal to copy() with no changes. Since every field is an immutable String, assigning a var
    // on the clone leaves the original untouched.
    fun clone(): DocumentCleanupTextLocalization = copy()

    // Holds the factory that Java callers reach as a static method.
    companion object {
        // @JvmStatic lets Java call DocumentCleanupTextLocalization.default() without going
        // through Companion. Each call builds a new instance, so a caller can mutate it without
        // affecting any other caller.
        @JvmStatic
        fun default(): DocumentCleanupTextLocalization = DocumentCleanupTextLocalization()
    }
}
