/*
 * Holds the texts of the text pattern scanner screen as mutable String fields with English
 * defaults, and moves them between a loosely typed map and JSON. The map constructor starts from
 * the defaults and overwrites a field only when its key holds a String, so a missing key, a null
 * or a value of another type silently keeps the default. toJson writes all 22 fields back as JSON
 * strings under those same keys, so a written object whose values come back as Strings rebuilds an
 * equal copy.
 */
package io.gallero.sdk.kmp.ui_v2.textpattern.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** The screen's texts (the kmp twin of the native screen's TextPatternScannerScreenTextLocalization, under the same keys). */
data class TextPatternScannerScreenTextLocalization(
    var topBarTitle: String = "Scan Text",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Scan a single line of text",
    var finderViewUserGuidance: String = "Hold the text in the finder",
    var introScreenTitle: String = "How to scan a line of text",
    var introScreenText: String = "Hold the camera over the text so that the line fits into the finder. The text is read automatically.",
    var introScreenDoneButton: String = "Start Scanning",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var textPatternConfirmationAlertTitle: String = "Is the text correct?",
    var textPatternConfirmationAlertSubmitButton: String = "Submit",
    var textPatternConfirmationAlertCancelButton: String = "Retry",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCancelButton: String = "Cancel",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    var accessibilityDescriptionConfirmationSubmitButton: String = "Submit the scanned text",
    var accessibilityDescriptionConfirmationCancelButton: String = "Scan again",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) {
    /** An absent key keeps its default. */
    constructor(source: Map<String, Any?>) : this() {
        (source["topBarTitle"] as? String)?.let { topBarTitle = it }
        (source["topBarCancelButton"] as? String)?.let { topBarCancelButton = it }
        (source["topUserGuidance"] as? String)?.let { topUserGuidance = it }
        (source["finderViewUserGuidance"] as? String)?.let { finderViewUserGuidance = it }
        (source["introScreenTitle"] as? String)?.let { introScreenTitle = it }
        (source["introScreenText"] as? String)?.let { introScreenText = it }
        (source["introScreenDoneButton"] as? String)?.let { introScreenDoneButton = it }
        (source["completionOverlaySuccessMessage"] as? String)?.let { completionOverlaySuccessMessage = it }
        (source["textPatternConfirmationAlertTitle"] as? String)?.let { textPatternConfirmationAlertTitle = it }
        (source["textPatternConfirmationAlertSubmitButton"] as? String)?.let { textPatternConfirmationAlertSubmitButton = it }
        (source["textPatternConfirmationAlertCancelButton"] as? String)?.let { textPatternConfirmationAlertCancelButton = it }
        (source["cameraPermissionEnableCameraTitle"] as? String)?.let { cameraPermissionEnableCameraTitle = it }
        (source["cameraPermissionEnableCameraExplanation"] as? String)?.let { cameraPermissionEnableCameraExplanation = it }
        (source["cameraPermissionEnableCameraButton"] as? String)?.let { cameraPermissionEnableCameraButton = it }
        (source["cameraPermissionCloseButton"] as? String)?.let { cameraPermissionCloseButton = it }
        (source["accessibilityDescriptionCancelButton"] as? String)?.let { accessibilityDescriptionCancelButton = it }
        (source["accessibilityDescriptionOpenIntroScreenButton"] as? String)?.let { accessibilityDescriptionOpenIntroScreenButton = it }
        (source["accessibilityDescriptionIntroScreenDoneButton"] as? String)?.let { accessibilityDescriptionIntroScreenDoneButton = it }
        (source["accessibilityDescriptionConfirmationSubmitButton"] as? String)?.let { accessibilityDescriptionConfirmationSubmitButton = it }
        (source["accessibilityDescriptionConfirmationCancelButton"] as? String)?.let { accessibilityDescriptionConfirmationCancelButton = it }
        (source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as? String)?.let { accessibilityDescriptionCameraPermissionEnableCameraButton = it }
        (source["accessibilityDescriptionCameraPermissionCloseButton"] as? String)?.let { accessibilityDescriptionCameraPermissionCloseButton = it }
    }

    // Builds the object with one put per field in declaration order, and buildJsonObject keeps
    // that insertion order in the output. Defaults are written too, so the result always has all
    // 22 keys. Each key must match the one the map constructor reads. If, for example,
    // "topBarTitle" were written as "title" here, reading it back would find no "topBarTitle" and
    // would quietly give "Scan Text" instead of the stored text.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        // JsonPrimitive of a String produces a JSON string. The map constructor accepts only
        // String values for every key, so each field has to reach it in that form.
        put("topBarTitle", JsonPrimitive(topBarTitle))
        put("topBarCancelButton", JsonPrimitive(topBarCancelButton))
        put("topUserGuidance", JsonPrimitive(topUserGuidance))
        put("finderViewUserGuidance", JsonPrimitive(finderViewUserGuidance))
        put("introScreenTitle", JsonPrimitive(introScreenTitle))
        put("introScreenText", JsonPrimitive(introScreenText))
        put("introScreenDoneButton", JsonPrimitive(introScreenDoneButton))
        put("completionOverlaySuccessMessage", JsonPrimitive(completionOverlaySuccessMessage))
        // These three keys carry the textPattern prefix, and the map constructor reads them under
        // exactly these names. Shortening them here without changing them there resets the dialog
        // texts on every round trip.
        put("textPatternConfirmationAlertTitle", JsonPrimitive(textPatternConfirmationAlertTitle))
        put("textPatternConfirmationAlertSubmitButton", JsonPrimitive(textPatternConfirmationAlertSubmitButton))
        put("textPatternConfirmationAlertCancelButton", JsonPrimitive(textPatternConfirmationAlertCancelButton))
        // The four camera permission texts are independent keys. A map that sets only some of them
        // leaves the others at their defaults.
        put("cameraPermissionEnableCameraTitle", JsonPrimitive(cameraPermissionEnableCameraTitle))
        put("cameraPermissionEnableCameraExplanation", JsonPrimitive(cameraPermissionEnableCameraExplanation))
        put("cameraPermissionEnableCameraButton", JsonPrimitive(cameraPermissionEnableCameraButton))
        put("cameraPermissionCloseButton", JsonPrimitive(cameraPermissionCloseButton))
        // The accessibility descriptions are written the same way as the visible texts.
        // accessibilityDescriptionCancelButton and topBarCancelButton both default to "Cancel" but
        // use separate keys, so changing one never changes the other.
        put("accessibilityDescriptionCancelButton", JsonPrimitive(accessibilityDescriptionCancelButton))
        put("accessibilityDescriptionOpenIntroScreenButton", JsonPrimitive(accessibilityDescriptionOpenIntroScreenButton))
        put("accessibilityDescriptionIntroScreenDoneButton", JsonPrimitive(accessibilityDescriptionIntroScreenDoneButton))
        put("accessibilityDescriptionConfirmationSubmitButton", JsonPrimitive(accessibilityDescriptionConfirmationSubmitButton))
        put("accessibilityDescriptionConfirmationCancelButton", JsonPrimitive(accessibilityDescriptionConfirmationCancelButton))
        put("accessibilityDescriptionCameraPermissionEnableCameraButton", JsonPrimitive(accessibilityDescriptionCameraPermissionEnableCameraButton))
        // A new field needs three matching edits: a default in the primary constructor, a line in
        // the map constructor and a put here. If the put is missing, that field falls back to its
        // default after a round trip.
        put("accessibilityDescriptionCameraPermissionCloseButton", JsonPrimitive(accessibilityDescriptionCameraPermissionCloseButton))
    }
}
