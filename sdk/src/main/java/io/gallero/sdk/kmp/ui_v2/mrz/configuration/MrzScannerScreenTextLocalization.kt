package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/** Text localization for `MrzScannerScreen`.*/
data class MrzScannerScreenTextLocalization(
    /** Localizable string. Title for the top bar.*/
    var topBarTitle: String = "MRZ Scanner",
    /** Localizable string. Title for the cancel button in the top bar.*/
    var topBarCancelButton: String = "Cancel",
    /** Localizable string. User guidance text on the top section.*/
    var topUserGuidance: String = "Scan your Identity Document",
    /** Localizable string. User guidance text on the finder view.*/
    var finderViewUserGuidance: String = "Scan the MRZ",
    /** Localizable string. Heading string for the introduction screen.*/
    var introScreenTitle: String = "How to scan an MRZ",
    /** Localizable string. Text of the button to close the intro screen.*/
    var introScreenDoneButton: String = "Start Scanning",
    /** Localizable string. Text on the introduction screen.*/
    var introScreenText: String = "The Machine Readable Zone (MRZ) is a special code on your ID document (such as a passport or ID card) that contains your personal information in a machine-readable format.\n\nTo scan it, simply hold your camera over the document, so that it aligns with the MRZ section. Once scanned, the data will be automatically processed, and you will be directed to the results screen.\n\nPress 'Start Scanning' to begin.",
    /** Localizable string. Message shown on the result overlay after a successful scan. */
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    /** Localizable string. Accessibility description for the button to open the introduction screen.*/
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    /** Localizable string. Accessibility description for the button to close the introduction screen and start scanning.*/
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    /** Localizable string. Accessibility description of the cancel button.*/
    var accessibilityDescriptionCancelButton: String = "Cancel",
    /** Localizable string. Accessibility description for the button to toggle flash.*/
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    /** Localizable string. Accessibility state for the flash being turned on.*/
    var accessibilityStateFlashOnButton: String = "On",
    /** Localizable string. Accessibility state for the flash being turned off.*/
    var accessibilityStateFlashOffButton: String = "Off",
    /** Localizable string. Accessibility description for the button to toggle camera zoom.*/
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    /** Localizable string. Accessibility description for the button to switch between the front and back camera.*/
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    /** Localizable string. Accessibility state when the back camera is active.*/
    var accessibilityStateFlipCameraBackButton: String = "Back",
    /** Localizable string. Accessibility state when the front camera is active.*/
    var accessibilityStateFlipCameraFrontButton: String = "Front",
    /** Localizable string. Title for the button for the view to enable camera permissions after they have been denied.*/
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    /** Localizable string. Explanation of why the camera permission is required.*/
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    /** Localizable string. Text of button to the system settings to enable camera permission.*/
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    /** Localizable string. Text of button to close the screen.*/
    var cameraPermissionCloseButton: String = "Close",
    /** Localizable string. Accessibility state for the button to the system settings to enable camera permission.*/
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    /** Localizable string. Accessibility state fo the button to close the screen.*/
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission",
) {
    // Factory functions for building instances from JSON text or with every field at its default.
    companion object {
        /**
         * Parses a JSON string and hands the resulting object, via fromJsonObject, to the map
         * constructor, so absent keys get their defaults.
         */
        fun fromJson(jsonString: String): MrzScannerScreenTextLocalization {
            // parseToJsonElement throws on malformed JSON, and jsonObject throws when the top
            // level is not an object, such as an array or a bare string. Neither case falls back
            // to defaults.
            return MrzScannerScreenTextLocalization(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )
        }
        /**
         * Returns a new instance on every call. Because every field is a var, changing one
         * returned value never affects another.
         */
        fun default(): MrzScannerScreenTextLocalization = MrzScannerScreenTextLocalization()
    }

    // Builds from a plain map. A missing key falls back to the same default as the primary
    // constructor, so the two sets of defaults must be kept identical. A key that is present
    // always goes through `as String`, so a value of any other type throws instead of falling
    // back. For example, a map holding only "topBarTitle" to "Scan" yields that title and defaults
    // for the other 23 fields.
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = if (source.containsKey("topBarTitle")) source["topBarTitle"] as String else "MRZ Scanner",
        topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
        topUserGuidance = if (source.containsKey("topUserGuidance")) source["topUserGuidance"] as String else "Scan your Identity Document",
        finderViewUserGuidance = if (source.containsKey("finderViewUserGuidance")) source["finderViewUserGuidance"] as String else "Scan the MRZ",
        introScreenTitle = if (source.containsKey("introScreenTitle")) source["introScreenTitle"] as String else "How to scan an MRZ",
        introScreenDoneButton = if (source.containsKey("introScreenDoneButton")) source["introScreenDoneButton"] as String else "Start Scanning",
        introScreenText = if (source.containsKey("introScreenText")) source["introScreenText"] as String else "The Machine Readable Zone (MRZ) is a special code on your ID document (such as a passport or ID card) that contains your personal information in a machine-readable format.\n\nTo scan it, simply hold your camera over the document, so that it aligns with the MRZ section. Once scanned, the data will be automatically processed, and you will be directed to the results screen.\n\nPress 'Start Scanning' to begin.",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
        accessibilityDescriptionOpenIntroScreenButton = if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")) source["accessibilityDescriptionOpenIntroScreenButton"] as String else "Open introduction screen.",
        accessibilityDescriptionIntroScreenDoneButton = if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")) source["accessibilityDescriptionIntroScreenDoneButton"] as String else "Start scanning",
        accessibilityDescriptionCancelButton = if (source.containsKey("accessibilityDescriptionCancelButton")) source["accessibilityDescriptionCancelButton"] as String else "Cancel",
        accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Toggle flash",
        accessibilityStateFlashOnButton = if (source.containsKey("accessibilityStateFlashOnButton")) source["accessibilityStateFlashOnButton"] as String else "On",
        accessibilityStateFlashOffButton = if (source.containsKey("accessibilityStateFlashOffButton")) source["accessibilityStateFlashOffButton"] as String else "Off",
        accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Toggle camera zoom",
        accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
        accessibilityStateFlipCameraBackButton = if (source.containsKey("accessibilityStateFlipCameraBackButton")) source["accessibilityStateFlipCameraBackButton"] as String else "Back",
        accessibilityStateFlipCameraFrontButton = if (source.containsKey("accessibilityStateFlipCameraFrontButton")) source["accessibilityStateFlipCameraFrontButton"] as String else "Front",
        cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
        cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
        cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
        cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
        accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String else "Tap to grant camera permission",
        accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String else "Close screen without granting permission",
    )

    // Always writes all 24 fields, defaults included, under the same keys the map constructor
    // reads. Renaming a key on only one side means that field quietly comes back as its default.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        // buildJsonObject keeps insertion order, so the output lists keys in the order of these
        // lines.
        put("topBarTitle", JsonPrimitive(topBarTitle))
        put("topBarCancelButton", JsonPrimitive(topBarCancelButton))
        put("topUserGuidance", JsonPrimitive(topUserGuidance))
        put("finderViewUserGuidance", JsonPrimitive(finderViewUserGuidance))
        put("introScreenTitle", JsonPrimitive(introScreenTitle))
        put("introScreenDoneButton", JsonPrimitive(introScreenDoneButton))
        put("introScreenText", JsonPrimitive(introScreenText))
        put("completionOverlaySuccessMessage", JsonPrimitive(completionOverlaySuccessMessage))
        put("accessibilityDescriptionOpenIntroScreenButton", JsonPrimitive(accessibilityDescriptionOpenIntroScreenButton))
        put("accessibilityDescriptionIntroScreenDoneButton", JsonPrimitive(accessibilityDescriptionIntroScreenDoneButton))
        put("accessibilityDescriptionCancelButton", JsonPrimitive(accessibilityDescriptionCancelButton))
        put("accessibilityDescriptionFlashButton", JsonPrimitive(accessibilityDescriptionFlashButton))
        put("accessibilityStateFlashOnButton", JsonPrimitive(accessibilityStateFlashOnButton))
        put("accessibilityStateFlashOffButton", JsonPrimitive(accessibilityStateFlashOffButton))
        put("accessibilityDescriptionZoomButton", JsonPrimitive(accessibilityDescriptionZoomButton))
        put("accessibilityDescriptionFlipCameraButton", JsonPrimitive(accessibilityDescriptionFlipCameraButton))
        put("accessibilityStateFlipCameraBackButton", JsonPrimitive(accessibilityStateFlipCameraBackButton))
        put("accessibilityStateFlipCameraFrontButton", JsonPrimitive(accessibilityStateFlipCameraFrontButton))
        put("cameraPermissionEnableCameraTitle", JsonPrimitive(cameraPermissionEnableCameraTitle))
        put("cameraPermissionEnableCameraExplanation", JsonPrimitive(cameraPermissionEnableCameraExplanation))
        put("cameraPermissionEnableCameraButton", JsonPrimitive(cameraPermissionEnableCameraButton))
        put("cameraPermissionCloseButton", JsonPrimitive(cameraPermissionCloseButton))
        put("accessibilityDescriptionCameraPermissionEnableCameraButton", JsonPrimitive(accessibilityDescriptionCameraPermissionEnableCameraButton))
        put("accessibilityDescriptionCameraPermissionCloseButton", JsonPrimitive(accessibilityDescriptionCameraPermissionCloseButton))
    }

    // Encodes with the default Json instance, so the output is compact and line breaks inside
    // strings such as introScreenText are escaped as \n.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()) = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
