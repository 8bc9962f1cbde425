/*
 * Holds every user-visible string of the check scanner screen as mutable properties with English
 * defaults, and converts them to and from JSON. An instance comes from one of three places: the
 * primary constructor with its defaults, the map constructor, or fromJson. The map constructor
 * overrides only the keys it finds and falls back to the same defaults for the rest. fromJson
 * parses the text into a JsonObject and passes it to the map constructor through fromJsonObject.
 * toJson writes each property under a key equal to its name, which is the key the map constructor
 * reads, and toJsonString encodes that object to text.
 */
package io.gallero.sdk.kmp.ui_v2.check.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The texts for the check scanner screen.
 * @property topBarTitle Top bar title.
 * @property topBarCancelButton Text in top bar cancel button.
 * @property topUserGuidance The text of the user guidance on the top.
 * @property finderViewUserGuidance The text of the user guidance for the finder view.
 * @property introScreenTitle The title of the check scanner intro screen.
 * @property introScreenDoneButton The button title for closing check scanner intro screen.
 * @property introScreenText The text of the check scanner intro screen.
 * @property completionOverlaySuccessMessage The text for the completion overlay after scanning a check successfully.
 * @property accessibilityDescriptionOpenIntroScreenButton The accessibility description for the open intro screen button.
 * @property accessibilityDescriptionIntroScreenDoneButton The accessibility description for the intro screen done button.
 * @property accessibilityDescriptionCancelButton The accessibility description for the cancel button.
 * @property accessibilityDescriptionRetryButton The accessibility description for the retry button.
 * @property accessibilityDescriptionCloseScannerButton The accessibility description for the close button.
 * @property checkAlertRetryButton The button title displayed in error alerts to retry the operation.
 * @property checkAlertCloseScannerButton The button title displayed in error alerts to close the scanner.
 * @property checkNoCheckDetectedAlertTitle The title displayed in the alert when no check is detected in the image.
 * @property checkNoCheckDetectedAlertSubtitle The subtitle displayed in the alert when no check is detected in the image.
 * @property checkImageNotGoodAlertTitle The title displayed in the alert when the check recognition fails or is inconclusive.
 * @property checkImageNotGoodAlertSubtitle The subtitle displayed in the alert when the check recognition fails or is inconclusive.
 * @property accessibilityDescriptionFlashButton The accessibility description for the flash button.
 * @property accessibilityStateFlashOnButton The accessibility state for flash button when flash is on.
 * @property accessibilityStateFlashOffButton The accessibility state for flash button when flash is off.
 * @property accessibilityDescriptionZoomButton The accessibility description for the zoom button.
 * @property accessibilityDescriptionFlipCameraButton The accessibility description for the flip camera button.
 * @property accessibilityStateFlipCameraBackButton The accessibility label for the camera facing back.
 * @property accessibilityStateFlipCameraFrontButton The accessibility label for the camera facing front.
 * @property cameraPermissionEnableCameraTitle The headline title on the permission blocker view.
 * @property cameraPermissionEnableCameraExplanation The explanation label on the permission blocker view.
 * @property cameraPermissionEnableCameraButton The button label on the permission blocker view.
 * @property cameraPermissionCloseButton The button label on the permission blocker view to close.
 * @property accessibilityDescriptionCameraPermissionEnableCameraButton The accessibility description for the enable camera button.
 * @property accessibilityDescriptionCameraPermissionCloseButton The accessibility description for the close button.
 * @property checkUserGuidanceNoCheckFound The text of the user guidance when no check is found in view.
 * @property checkUserGuidanceScanningProgress The text of the user guidance when the scanner is processing.
 * @property checkUserGuidanceTooDark The text of the user guidance when the scene is too dark.
 * @property checkUserGuidanceTooSmall The text of the user guidance when the check is too small in frame.
 * @property checkUserGuidanceBadPerspective The text of the user guidance when the check is seen at a sharp angle.
 */
data class CheckScannerScreenTextLocalization(
    var topBarTitle: String = "Check Scanner",
    var topBarCancelButton: String = "Cancel",
    var topUserGuidance: String = "Point the camera at the check",
    var finderViewUserGuidance: String = "Looking for check...",
    var introScreenTitle: String = "How to scan a check",
    var introScreenDoneButton: String = "Start Scanning",
    var introScreenText: String =
        ("This scanner reads the MICR (Magnetic Ink Character Recognition) line – the numbers and " +
            "characters printed at the bottom of your check.\n" +
            "\n" +
            "To scan, place the check on a flat, well-lit surface and position your camera so the " +
            "entire check is within the frame. The check data will be automatically extracted.\n" +
            "Tap 'Start Scanning' to begin."),
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open Check Scanner introduction",
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start check scanning",
    var accessibilityDescriptionCancelButton: String = "Cancel check scanning",
    var accessibilityDescriptionRetryButton: String = "Retry check scanning",
    var accessibilityDescriptionCloseScannerButton: String = "Close check scanner",
    var checkAlertRetryButton: String = "Retry",
    var checkAlertCloseScannerButton: String = "Close Scanner",
    var checkNoCheckDetectedAlertTitle: String = "No check detected",
    var checkNoCheckDetectedAlertSubtitle: String =
        ("The scanner couldn't detect the check. Please ensure the check is valid, " +
            "well-lit, and fully visible, then try again."),
    var checkImageNotGoodAlertTitle: String = "Check not recognized",
    var checkImageNotGoodAlertSubtitle: String =
        ("Make sure the check is valid, well-lit, and fully visible. Then try again."),
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    var accessibilityStateFlashOnButton: String = "On",
    var accessibilityStateFlashOffButton: String = "Off",
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    var accessibilityStateFlipCameraBackButton: String = "Back",
    var accessibilityStateFlipCameraFrontButton: String = "Front",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String =
        "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String =
        "Tap to grant camera permission",
    var accessibilityDescriptionCameraPermissionCloseButton: String =
        "Close screen without granting permission",
    var checkUserGuidanceNoCheckFound: String = "Looking for check...",
    var checkUserGuidanceScanningProgress: String = "Scanning the check...",
    var checkUserGuidanceTooDark: String = "Too dark. Please turn on a light.",
    var checkUserGuidanceTooSmall: String = "Please move closer to the check.",
    var checkUserGuidanceBadPerspective: String = "Please hold your device straight over the check.",
) {
    // Builds an instance from a key-value map, one property per key. Each argument calls
    // containsKey first. A missing key gets the fallback literal. A present key has its value cast
    // to String, so a null or non-String value under a known key makes the cast throw and no
    // instance is created. Keys other than the property names are never read. For example, a map
    // holding only "topBarTitle" to "Scan" yields topBarTitle "Scan", with every other property at
    // its default.
    constructor(
        source: Map<String, Any?>,
    ) : this(
        topBarTitle =
            if (source.containsKey("topBarTitle")) {
                // The fallback literals in this constructor repeat the primary constructor
                // defaults instead of referring to them. Any default changed above must be changed
                // here as well, or an empty map and the no-argument constructor would produce
                // unequal instances.
                source["topBarTitle"] as String
            } else {
                "Check Scanner"
            },
        topBarCancelButton =
            if (source.containsKey("topBarCancelButton")) {
                source["topBarCancelButton"] as String
            } else {
                "Cancel"
            },
        topUserGuidance =
            if (source.containsKey("topUserGuidance")) {
                source["topUserGuidance"] as String
            } else {
                "Point the camera at the check"
            },
        finderViewUserGuidance =
            if (source.containsKey("finderViewUserGuidance")) {
                // This falls back to the same text as checkUserGuidanceNoCheckFound, but the two
                // are separate keys and properties. Overriding one in the map leaves the other at
                // its default.
                source["finderViewUserGuidance"] as String
            } else {
                "Looking for check..."
            },
        introScreenTitle =
            if (source.containsKey("introScreenTitle")) {
                source["introScreenTitle"] as String
            } else {
                "How to scan a check"
            },
        introScreenDoneButton =
            if (source.containsKey("introScreenDoneButton")) {
                source["introScreenDoneButton"] as String
            } else {
                "Start Scanning"
            },
        introScreenText =
            if (source.containsKey("introScreenText")) {
                // This fallback must match the primary default character for character, including
                // the dash and the blank line formed by the two newline pieces. Data class
                // equality compares the full strings, so any drift makes map-built and default
                // instances differ.
                source["introScreenText"] as String
            } else {
                ("This scanner reads the MICR (Magnetic Ink Character Recognition) line – the numbers and " +
                    "characters printed at the bottom of your check.\n" +
                    "\n" +
                    "To scan, place the check on a flat, well-lit surface and position your camera so the " +
                    "entire check is within the frame. The check data will be automatically extracted.\n" +
                    "Tap 'Start Scanning' to begin.")
            },
        completionOverlaySuccessMessage =
            if (source.containsKey("completionOverlaySuccessMessage")) {
                source["completionOverlaySuccessMessage"] as String
            } else {
                "Scanned successfully"
            },
        accessibilityDescriptionOpenIntroScreenButton =
            if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")) {
                source["accessibilityDescriptionOpenIntroScreenButton"] as String
            } else {
                "Open Check Scanner introduction"
            },
        accessibilityDescriptionIntroScreenDoneButton =
            if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")) {
                source["accessibilityDescriptionIntroScreenDoneButton"] as String
            } else {
                "Start check scanning"
            },
        accessibilityDescriptionCancelButton =
            if (source.containsKey("accessibilityDescriptionCancelButton")) {
                source["accessibilityDescriptionCancelButton"] as String
            } else {
                "Cancel check scanning"
            },
        accessibilityDescriptionRetryButton =
            if (source.containsKey("accessibilityDescriptionRetryButton")) {
                source["accessibilityDescriptionRetryButton"] as String
            } else {
                "Retry check scanning"
            },
        accessibilityDescriptionCloseScannerButton =
            if (source.containsKey("accessibilityDescriptionCloseScannerButton")) {
                source["accessibilityDescriptionCloseScannerButton"] as String
            } else {
                "Close check scanner"
            },
        checkAlertRetryButton =
            if (source.containsKey("checkAlertRetryButton")) {
                source["checkAlertRetryButton"] as String
            } else {
                "Retry"
            },
        checkAlertCloseScannerButton =
            if (source.containsKey("checkAlertCloseScannerButton")) {
                source["checkAlertCloseScannerButton"] as String
            } else {
                "Close Scanner"
            },
        checkNoCheckDetectedAlertTitle =
            if (source.containsKey("checkNoCheckDetectedAlertTitle")) {
                // Alert titles and subtitles are separate keys, so a map can override a title
                // while its subtitle keeps the default wording, or the reverse.
                source["checkNoCheckDetectedAlertTitle"] as String
            } else {
                "No check detected"
            },
        checkNoCheckDetectedAlertSubtitle =
            if (source.containsKey("checkNoCheckDetectedAlertSubtitle")) {
                // The parentheses only group the concatenation. The two pieces join with no
                // separator added, so the trailing space on the first piece supplies the word
                // break.
                source["checkNoCheckDetectedAlertSubtitle"] as String
            } else {
                ("The scanner couldn't detect the check. Please ensure the check is valid, " +
                    "well-lit, and fully visible, then try again.")
            },
        checkImageNotGoodAlertTitle =
            if (source.containsKey("checkImageNotGoodAlertTitle")) {
                source["checkImageNotGoodAlertTitle"] as String
            } else {
                "Check not recognized"
            },
        checkImageNotGoodAlertSubtitle =
            if (source.containsKey("checkImageNotGoodAlertSubtitle")) {
                source["checkImageNotGoodAlertSubtitle"] as String
            } else {
                ("Make sure the check is valid, well-lit, and fully visible. Then try again.")
            },
        accessibilityDescriptionFlashButton =
            if (source.containsKey("accessibilityDescriptionFlashButton")) {
                source["accessibilityDescriptionFlashButton"] as String
            } else {
                "Toggle flash"
            },
        accessibilityStateFlashOnButton =
            if (source.containsKey("accessibilityStateFlashOnButton")) {
                // The on and off flash states are read independently. A map that sets only this
                // key to a new text leaves the off state at "Off".
                source["accessibilityStateFlashOnButton"] as String
            } else {
                "On"
            },
        accessibilityStateFlashOffButton =
            if (source.containsKey("accessibilityStateFlashOffButton")) {
                source["accessibilityStateFlashOffButton"] as String
            } else {
                "Off"
            },
        accessibilityDescriptionZoomButton =
            if (source.containsKey("accessibilityDescriptionZoomButton")) {
                source["accessibilityDescriptionZoomButton"] as String
            } else {
                "Toggle camera zoom"
            },
        accessibilityDescriptionFlipCameraButton =
            if (source.containsKey("accessibilityDescriptionFlipCameraButton")) {
                source["accessibilityDescriptionFlipCameraButton"] as String
            } else {
                "Flip camera"
            },
        accessibilityStateFlipCameraBackButton =
            if (source.containsKey("accessibilityStateFlipCameraBackButton")) {
                // The back and front camera labels work like the flash states. Each key is looked
                // up on its own, and a map that sets only one leaves the other at "Back" or
                // "Front".
                source["accessibilityStateFlipCameraBackButton"] as String
            } else {
                "Back"
            },
        accessibilityStateFlipCameraFrontButton =
            if (source.containsKey("accessibilityStateFlipCameraFrontButton")) {
                source["accessibilityStateFlipCameraFrontButton"] as String
            } else {
                "Front"
            },
        cameraPermissionEnableCameraTitle =
            if (source.containsKey("cameraPermissionEnableCameraTitle")) {
                // Only the presence of the key decides between the map value and the fallback. A
                // key mapped to an empty string therefore yields an empty title, not the default.
                source["cameraPermissionEnableCameraTitle"] as String
            } else {
                "Camera permission denied!"
            },
        cameraPermissionEnableCameraExplanation =
            if (source.containsKey("cameraPermissionEnableCameraExplanation")) {
                source["cameraPermissionEnableCameraExplanation"] as String
            } else {
                "Please allow the usage of the camera to start the scanning process."
            },
        cameraPermissionEnableCameraButton =
            if (source.containsKey("cameraPermissionEnableCameraButton")) {
                source["cameraPermissionEnableCameraButton"] as String
            } else {
                "Grant permission"
            },
        cameraPermissionCloseButton =
            if (source.containsKey("cameraPermissionCloseButton")) {
                // This falls back to "Close", while checkAlertCloseScannerButton falls back to
                // "Close Scanner". They are read from different keys, so changing one does not
                // touch the other.
                source["cameraPermissionCloseButton"] as String
            } else {
                "Close"
            },
        accessibilityDescriptionCameraPermissionEnableCameraButton =
            if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) {
                // Key lookups are exact and case-sensitive. A key spelled differently, even only
                // in letter case, is ignored and the default applies, with no error raised.
                source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String
            } else {
                "Tap to grant camera permission"
            },
        accessibilityDescriptionCameraPermissionCloseButton =
            if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) {
                source["accessibilityDescriptionCameraPermissionCloseButton"] as String
            } else {
                "Close screen without granting permission"
            },
        checkUserGuidanceNoCheckFound =
            if (source.containsKey("checkUserGuidanceNoCheckFound")) {
                source["checkUserGuidanceNoCheckFound"] as String
            } else {
                "Looking for check..."
            },
        checkUserGuidanceScanningProgress =
            if (source.containsKey("checkUserGuidanceScanningProgress")) {
                source["checkUserGuidanceScanningProgress"] as String
            } else {
                "Scanning the check..."
            },
        checkUserGuidanceTooDark =
            if (source.containsKey("checkUserGuidanceTooDark")) {
                source["checkUserGuidanceTooDark"] as String
            } else {
                "Too dark. Please turn on a light."
            },
        checkUserGuidanceTooSmall =
            if (source.containsKey("checkUserGuidanceTooSmall")) {
                source["checkUserGuidanceTooSmall"] as String
            } else {
                "Please move closer to the check."
            },
        checkUserGuidanceBadPerspective =
            if (source.containsKey("checkUserGuidanceBadPerspective")) {
                // All thirty-seven properties are passed as named arguments here, so this
                // constructor never relies on the primary defaults. A property added to the
                // primary constructor but not listed here would keep its primary default and never
                // be read from the map.
                source["checkUserGuidanceBadPerspective"] as String
            } else {
                "Please hold your device straight over the check."
            },
    )

    // These factories are called on the class itself, without an existing instance.
    companion object {
        // Converts JSON text into an instance in two steps: the text is parsed into a tree, and
        // the tree is converted into the map the secondary constructor reads.
        fun fromJson(jsonString: String): CheckScannerScreenTextLocalization {
            // Malformed text makes parseToJsonElement throw a SerializationException. Valid JSON
            // whose top level is not an object, such as an array or a bare string, makes
            // jsonObject throw an IllegalArgumentException.
            val element = Json.parseToJsonElement(jsonString).jsonObject
            // The map produced here must hold Strings under any of the known keys it contains,
            // otherwise the cast in the secondary constructor throws. Any key missing from the map
            // leaves that property at its default.
            return CheckScannerScreenTextLocalization(element.fromJsonObject())
        }

        // Returns a fresh instance on every call. Because the properties are var, changing a field
        // on one returned instance does not affect the result of another call.
        fun default(): CheckScannerScreenTextLocalization = CheckScannerScreenTextLocalization()
    }

    // Writes each property as a JSON string primitive under its own name. The output therefore
    // carries exactly the keys the map constructor looks up, so a value written here is found
    // again on the way back through fromJson.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            // Inside buildJsonObject the receiver of the lambda is a JsonObjectBuilder. The
            // labeled this makes it explicit that the value is read from the localization
            // instance.
            put("topBarTitle", JsonPrimitive(this@CheckScannerScreenTextLocalization.topBarTitle))
            // Each key should appear only once, because a second put with the same key replaces
            // the earlier value in the builder.
            put(
                "topBarCancelButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.topBarCancelButton),
            )
            // Each key string here has to match the map constructor's key exactly. A mismatch
            // would let toJson write a value that fromJson never reads, and the property would
            // come back at its default.
            put("topUserGuidance", JsonPrimitive(this@CheckScannerScreenTextLocalization.topUserGuidance))
            // The order of the puts becomes the key order in the encoded text, since the builder
            // keeps insertion order. Reading back looks keys up by name, so this order has no
            // effect there.
            put(
                "finderViewUserGuidance",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.finderViewUserGuidance),
            )
            put(
                "introScreenTitle",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.introScreenTitle),
            )
            put(
                "introScreenDoneButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.introScreenDoneButton),
            )
            // JsonPrimitive keeps the newlines and the dash of this text unchanged. When encoded,
            // the newlines appear as escaped \n sequences inside one quoted string.
            put(
                "introScreenText",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.introScreenText),
            )
            put(
                "completionOverlaySuccessMessage",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.completionOverlaySuccessMessage),
            )
            put(
                "accessibilityDescriptionOpenIntroScreenButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionOpenIntroScreenButton),
            )
            put(
                "accessibilityDescriptionIntroScreenDoneButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionIntroScreenDoneButton),
            )
            put(
                "accessibilityDescriptionCancelButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionCancelButton),
            )
            put(
                "accessibilityDescriptionRetryButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionRetryButton),
            )
            put(
                "accessibilityDescriptionCloseScannerButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionCloseScannerButton),
            )
            put(
                "checkAlertRetryButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkAlertRetryButton),
            )
            put(
                "checkAlertCloseScannerButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkAlertCloseScannerButton),
            )
            // Every value is wrapped as a string primitive, so even a text that looks like a
            // number, such as "1", is written in quotes.
            put(
                "checkNoCheckDetectedAlertTitle",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkNoCheckDetectedAlertTitle),
            )
            put(
                "checkNoCheckDetectedAlertSubtitle",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkNoCheckDetectedAlertSubtitle),
            )
            put(
                "checkImageNotGoodAlertTitle",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkImageNotGoodAlertTitle),
            )
            put(
                "checkImageNotGoodAlertSubtitle",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkImageNotGoodAlertSubtitle),
            )
            put(
                "accessibilityDescriptionFlashButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionFlashButton),
            )
            // The two flash states are written as separate keys, with neither derived from the
            // other, which mirrors how the map constructor reads them.
            put(
                "accessibilityStateFlashOnButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityStateFlashOnButton),
            )
            put(
                "accessibilityStateFlashOffButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityStateFlashOffButton),
            )
            put(
                "accessibilityDescriptionZoomButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionZoomButton),
            )
            put(
                "accessibilityDescriptionFlipCameraButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionFlipCameraButton),
            )
            put(
                "accessibilityStateFlipCameraBackButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityStateFlipCameraBackButton),
            )
            put(
                "accessibilityStateFlipCameraFrontButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityStateFlipCameraFrontButton),
            )
            put(
                "cameraPermissionEnableCameraTitle",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.cameraPermissionEnableCameraTitle),
            )
            put(
                "cameraPermissionEnableCameraExplanation",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.cameraPermissionEnableCameraExplanation),
            )
            put(
                "cameraPermissionEnableCameraButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.cameraPermissionEnableCameraButton),
            )
            put(
                "cameraPermissionCloseButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.cameraPermissionCloseButton),
            )
            put(
                "accessibilityDescriptionCameraPermissionEnableCameraButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionCameraPermissionEnableCameraButton),
            )
            put(
                "accessibilityDescriptionCameraPermissionCloseButton",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.accessibilityDescriptionCameraPermissionCloseButton),
            )
            // This is written under its own key even when it holds the same text as
            // finderViewUserGuidance. The object never merges equal values.
            put(
                "checkUserGuidanceNoCheckFound",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkUserGuidanceNoCheckFound),
            )
            put(
                "checkUserGuidanceScanningProgress",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkUserGuidanceScanningProgress),
            )
            put(
                "checkUserGuidanceTooDark",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkUserGuidanceTooDark),
            )
            put(
                "checkUserGuidanceTooSmall",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkUserGuidanceTooSmall),
            )
            // This is the last key. A newly added property needs a put here and an argument in the
            // map constructor, or its value is lost when it passes through toJson and fromJson.
            put(
                "checkUserGuidanceBadPerspective",
                JsonPrimitive(this@CheckScannerScreenTextLocalization.checkUserGuidanceBadPerspective),
            )
        }

    // Encodes the toJson tree with the default Json instance, which produces compact text without
    // indentation. For default() the output begins {"topBarTitle":"Check
    // Scanner","topBarCancelButton":"Cancel", following the put order.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), this.toJson(config))
}
