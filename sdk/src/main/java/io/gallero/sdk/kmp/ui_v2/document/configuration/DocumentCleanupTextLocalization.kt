/*
 * Holds a set of display strings and accessibility descriptions, named for a document cleanup
 * screen, and moves them to and from JSON. Every property is a mutable String with an English
 * default. The same defaults are written a second time in the map constructor, so both copies must
 * change together. toJson writes each property under a key equal to its name, and toJsonString
 * turns that object into text. fromJson parses text, turns the object into a map through
 * fromJsonObject and passes it to the map constructor. Keys absent from that map keep their
 * defaults, so partial input overrides only the strings it names.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Each property is a var, so callers can change single strings after construction. Because this is
 * a data class, equals, hashCode and copy cover every property, so an instance changed after being
 * stored as a hash key will hash differently. Property order matters: the map constructor passes
 * its values by position in exactly this order, so adding, removing or reordering a property here
 * needs the same change there.
 */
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
    var accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton: String = "Tap to dismiss"
) {
    // Builds an instance from a map keyed by property name, which is the form fromJson supplies.
    // For each key, containsKey decides the value: an absent key gives the default written inline
    // here, and a present key is cast to String. A key that is present with a null or non-String
    // value makes that cast throw instead of falling back to the default. Extra keys in the map
    // are ignored. Example: a map holding only documentCleanupUndoButtonTitle to "Back" yields an
    // instance equal to default() except that the undo title is "Back".
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("documentCleanupTopBarConfirmButtonTitle")) source["documentCleanupTopBarConfirmButtonTitle"] as String else "Done",
        if (source.containsKey("documentCleanupTopBarCancelButtonTitle")) source["documentCleanupTopBarCancelButtonTitle"] as String else "Cancel",
        if (source.containsKey("documentCleanupUndoButtonTitle")) source["documentCleanupUndoButtonTitle"] as String else "Undo",
        if (source.containsKey("documentCleanupRedoButtonTitle")) source["documentCleanupRedoButtonTitle"] as String else "Redo",
        if (source.containsKey("documentCleanupResetButtonTitle")) source["documentCleanupResetButtonTitle"] as String else "Reset",
        if (source.containsKey("documentCleanupStrokeSizeCaption")) source["documentCleanupStrokeSizeCaption"] as String else "Stroke size",
        if (source.containsKey("documentCleanupScreenTitle")) source["documentCleanupScreenTitle"] as String else "Cleanup",
        if (source.containsKey("documentCleanupIntroductionTitle")) source["documentCleanupIntroductionTitle"] as String else "Clean your document",
        if (source.containsKey("documentCleanupIntroductionCloseButton")) source["documentCleanupIntroductionCloseButton"] as String else "Got it",
        if (source.containsKey("documentCleanupIntroductionDrawTitle")) source["documentCleanupIntroductionDrawTitle"] as String else "Draw to Erase",
        if (source.containsKey("documentCleanupIntroductionDrawContent")) source["documentCleanupIntroductionDrawContent"] as String else "Draw over highlights, stains, or scribbles to remove them.",
        if (source.containsKey("documentCleanupIntroductionPinchTitle")) source["documentCleanupIntroductionPinchTitle"] as String else "Pinch to Zoom",
        if (source.containsKey("documentCleanupIntroductionPinchContent")) source["documentCleanupIntroductionPinchContent"] as String else "Zoom in for better control over small details.",
        if (source.containsKey("documentCleanupIntroductionMoveTitle")) source["documentCleanupIntroductionMoveTitle"] as String else "Move the page",
        if (source.containsKey("documentCleanupIntroductionMoveContent")) source["documentCleanupIntroductionMoveContent"] as String else "Drag with two fingers to inspect other areas.",
        if (source.containsKey("documentCleanupResetAllEditsAlertTitle")) source["documentCleanupResetAllEditsAlertTitle"] as String else "Reset all cleanup edits?",
        if (source.containsKey("documentCleanupResetAllEditsAlertSubtitle")) source["documentCleanupResetAllEditsAlertSubtitle"] as String else "All cleanup edits made in this session will be permanently removed.",
        if (source.containsKey("documentCleanupResetAllEditsAlertResetButtonTitle")) source["documentCleanupResetAllEditsAlertResetButtonTitle"] as String else "Yes, Reset",
        if (source.containsKey("documentCleanupResetAllEditsAlertCancelButtonTitle")) source["documentCleanupResetAllEditsAlertCancelButtonTitle"] as String else "Cancel",
        if (source.containsKey("documentCleanupDiscardChangesAlertTitle")) source["documentCleanupDiscardChangesAlertTitle"] as String else "Discard changes and cancel?",
        if (source.containsKey("documentCleanupDiscardChangesAlertSubtitle")) source["documentCleanupDiscardChangesAlertSubtitle"] as String else "Your unsaved cleanup edits will be lost.",
        if (source.containsKey("documentCleanupDiscardChangesAlertConfirmButtonTitle")) source["documentCleanupDiscardChangesAlertConfirmButtonTitle"] as String else "Yes, Cancel",
        if (source.containsKey("documentCleanupDiscardChangesAlertCancelButtonTitle")) source["documentCleanupDiscardChangesAlertCancelButtonTitle"] as String else "No",
        if (source.containsKey("documentCleanupAreaTooLargeAlertTitle")) source["documentCleanupAreaTooLargeAlertTitle"] as String else "Area too large to clean up",
        if (source.containsKey("documentCleanupAreaTooLargeAlertSubtitle")) source["documentCleanupAreaTooLargeAlertSubtitle"] as String else "This stroke covers too much of the image to process. Reduce your stroke size and try again.",
        if (source.containsKey("documentCleanupAreaTooLargeAlertButtonTitle")) source["documentCleanupAreaTooLargeAlertButtonTitle"] as String else "Got it",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupTopBarConfirmButton")) source["accessibilityDescriptionDocumentCleanupTopBarConfirmButton"] as String else "Tap to apply changes",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupTopBarCancelButton")) source["accessibilityDescriptionDocumentCleanupTopBarCancelButton"] as String else "Tap to close screen without applying changes",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupUndoButton")) source["accessibilityDescriptionDocumentCleanupUndoButton"] as String else "Tap to undo the latest cleanup stroke",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupRedoButton")) source["accessibilityDescriptionDocumentCleanupRedoButton"] as String else "Tap to restore the latest reverted cleanup stroke",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupResetButton")) source["accessibilityDescriptionDocumentCleanupResetButton"] as String else "Tap to reset the cleanup strokes and start over",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton")) source["accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton"] as String else "Tap to increase the stroke size",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton")) source["accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton"] as String else "Tap to decrease the stroke size",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupIntroductionCloseButton")) source["accessibilityDescriptionDocumentCleanupIntroductionCloseButton"] as String else "Tap to close introduction screen",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton")) source["accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton"] as String else "Tap to reset all cleanup edits",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton")) source["accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton"] as String else "Tap to cancel reset",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton")) source["accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton"] as String else "Tap to discard changes and cancel",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton")) source["accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton"] as String else "Tap to keep editing",
        if (source.containsKey("accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton")) source["accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton"] as String else "Tap to dismiss"
    )

    // Produces one string entry per property, keyed by the property name, which are the same keys
    // the map constructor reads. Every property is written even when it still equals its default,
    // so the object always carries the full set of keys. buildJsonObject keeps insertion order, so
    // entries appear in the order of the put calls below.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            // Each key string must match its property name and the key read in the map
            // constructor, character for character. A mismatch would not fail here, but reading
            // the JSON back would fall to the default for that string.
            put("documentCleanupTopBarConfirmButtonTitle", JsonPrimitive(documentCleanupTopBarConfirmButtonTitle))
            put("documentCleanupTopBarCancelButtonTitle", JsonPrimitive(documentCleanupTopBarCancelButtonTitle))
            put("documentCleanupUndoButtonTitle", JsonPrimitive(documentCleanupUndoButtonTitle))
            put("documentCleanupRedoButtonTitle", JsonPrimitive(documentCleanupRedoButtonTitle))
            put("documentCleanupResetButtonTitle", JsonPrimitive(documentCleanupResetButtonTitle))
            put("documentCleanupStrokeSizeCaption", JsonPrimitive(documentCleanupStrokeSizeCaption))
            put("documentCleanupScreenTitle", JsonPrimitive(documentCleanupScreenTitle))
            // The introduction close-button key has no Title suffix, unlike the top bar button
            // keys. It must stay exactly as written to remain readable by the map constructor.
            put("documentCleanupIntroductionTitle", JsonPrimitive(documentCleanupIntroductionTitle))
            put("documentCleanupIntroductionCloseButton", JsonPrimitive(documentCleanupIntroductionCloseButton))
            put("documentCleanupIntroductionDrawTitle", JsonPrimitive(documentCleanupIntroductionDrawTitle))
            put("documentCleanupIntroductionDrawContent", JsonPrimitive(documentCleanupIntroductionDrawContent))
            put("documentCleanupIntroductionPinchTitle", JsonPrimitive(documentCleanupIntroductionPinchTitle))
            put("documentCleanupIntroductionPinchContent", JsonPrimitive(documentCleanupIntroductionPinchContent))
            put("documentCleanupIntroductionMoveTitle", JsonPrimitive(documentCleanupIntroductionMoveTitle))
            put("documentCleanupIntroductionMoveContent", JsonPrimitive(documentCleanupIntroductionMoveContent))
            // The alert groups below use Title, Subtitle and button keys. A later put with an
            // existing key replaces the earlier entry, so every key here has to stay distinct, or
            // one string would silently overwrite another in the output.
            put("documentCleanupResetAllEditsAlertTitle", JsonPrimitive(documentCleanupResetAllEditsAlertTitle))
            put("documentCleanupResetAllEditsAlertSubtitle", JsonPrimitive(documentCleanupResetAllEditsAlertSubtitle))
            put("documentCleanupResetAllEditsAlertResetButtonTitle", JsonPrimitive(documentCleanupResetAllEditsAlertResetButtonTitle))
            put("documentCleanupResetAllEditsAlertCancelButtonTitle", JsonPrimitive(documentCleanupResetAllEditsAlertCancelButtonTitle))
            put("documentCleanupDiscardChangesAlertTitle", JsonPrimitive(documentCleanupDiscardChangesAlertTitle))
            put("documentCleanupDiscardChangesAlertSubtitle", JsonPrimitive(documentCleanupDiscardChangesAlertSubtitle))
            put("documentCleanupDiscardChangesAlertConfirmButtonTitle", JsonPrimitive(documentCleanupDiscardChangesAlertConfirmButtonTitle))
            put("documentCleanupDiscardChangesAlertCancelButtonTitle", JsonPrimitive(documentCleanupDiscardChangesAlertCancelButtonTitle))
            // This group has a single button key, where the two alert groups above have a confirm
            // or reset key and a cancel key. Its defaults must match the ones in the map
            // constructor for round trips to be stable.
            put("documentCleanupAreaTooLargeAlertTitle", JsonPrimitive(documentCleanupAreaTooLargeAlertTitle))
            put("documentCleanupAreaTooLargeAlertSubtitle", JsonPrimitive(documentCleanupAreaTooLargeAlertSubtitle))
            put("documentCleanupAreaTooLargeAlertButtonTitle", JsonPrimitive(documentCleanupAreaTooLargeAlertButtonTitle))
            // The accessibility descriptions start here, and their keys use the
            // accessibilityDescription prefix rather than documentCleanup. The increase and
            // decrease stroke size entries exist only in this group; there are no visible title
            // properties for them.
            put("accessibilityDescriptionDocumentCleanupTopBarConfirmButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupTopBarConfirmButton))
            put("accessibilityDescriptionDocumentCleanupTopBarCancelButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupTopBarCancelButton))
            put("accessibilityDescriptionDocumentCleanupUndoButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupUndoButton))
            put("accessibilityDescriptionDocumentCleanupRedoButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupRedoButton))
            put("accessibilityDescriptionDocumentCleanupResetButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupResetButton))
            put("accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupIncreaseStrokeSizeButton))
            put("accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupDecreaseStrokeSizeButton))
            put("accessibilityDescriptionDocumentCleanupIntroductionCloseButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupIntroductionCloseButton))
            put("accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupResetAllEditsAlertResetButton))
            put("accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupResetAllEditsAlertCancelButton))
            put("accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupDiscardChangesAlertConfirmButton))
            put("accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupDiscardChangesAlertCancelButton))
            // This is the last entry. A property added to the class must also get a put here.
            // Otherwise toJson would leave it out without error, and JSON written here and read
            // back would reset that property to its default.
            put("accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton", JsonPrimitive(accessibilityDescriptionDocumentCleanupAreaTooLargeAlertButton))
        }

    // Encodes the result of toJson with the default Json instance. That instance writes compact
    // text without indentation and escapes quotes and control characters inside the strings.
    // config is handed straight to toJson. Passing JsonObject.serializer() selects the serializer
    // for the already built tree rather than for this class.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    // Holds the factories used in place of direct constructor calls when starting from defaults or
    // from text.
    companion object {
        // Returns a new instance holding every default on each call, so changing a var on one
        // result never affects another.
        fun default(): DocumentCleanupTextLocalization = DocumentCleanupTextLocalization()
        // Parses the text, requires its top level to be a JSON object, converts it with
        // fromJsonObject and hands the map to the map constructor. Malformed text makes
        // parseToJsonElement throw. A top level that is an array or a primitive makes jsonObject
        // throw before any field is read. Keys missing from the resulting map take their defaults.
        // A present key whose value does not come through as a String makes the map constructor's
        // cast throw.
        fun fromJson(jsonString: String): DocumentCleanupTextLocalization =
            DocumentCleanupTextLocalization(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
    }
}
