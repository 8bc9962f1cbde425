package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The Parcelable implementation is generated from the primary constructor properties, so all 25
 * texts are written to and read from the parcel. The secondary constructors do not take part in
 * this.
 */
@Parcelize
data class CreditCardScannerScreenTextLocalization(
    /**
     * Top bar toolbar screen title text. Default is "Credit Card Scanner".
     */
    var topBarTitle: String = "Credit Card Scanner",
    /**
     * Top bar cancel button description. Default is "Cancel".
     */
    var topBarCancelButton: String = "Cancel",
    /**
     * Top user guidance label text. Default is "Scan the credit card".
     */
    var topUserGuidance: String = "Scan the credit card",
    /**
     * Title for the introduction screen. Default is "How to scan a credit card".
     */
    var introScreenTitle: String = "How to scan a credit card",
    /**
     * Button text for confirming the introduction screen. Default is "Start Scanning".
     */
    var introScreenDoneButton: String = "Start Scanning",
    /**
     * Text describing the scanning process. Default provided.
     */
    var introScreenText: String = "To quickly and securely input your credit card details, " +
            "please hold your device over the credit card, so that the camera aligns with the numbers on the front of the card. \n\n" +
            "The scanner will guide you to the optimal scanning position. Once the scan is complete, your card details will automatically be extracted and processed.\n\n" +
            "Press 'Start Scanning' to begin.",
    /**
     * Message shown upon successful scan. Default is "Scanned successfully".
     */
    var completionOverlaySuccessMessage: String = "Scanned successfully",
    /**
     * Message shown for incomplete scan. Default is "Incomplete scan".
     */
    var completionOverlayIncompleteDataMessage: String = "Incomplete scan",
    /**
     * Accessibility description for opening the intro screen. Default is "Open introduction screen."
     */
    var accessibilityDescriptionOpenIntroScreenButton: String = "Open introduction screen.",
    /**
     * Accessibility description for intro screen done button. Default is "Start scanning".
     */
    var accessibilityDescriptionIntroScreenDoneButton: String = "Start scanning",
    /**
     * Accessibility description for cancel button. Default is "Cancel".
     */
    var accessibilityDescriptionCancelButton: String = "Cancel",
    /**
     * Accessibility description for flash toggle button. Default is "Toggle flash".
     */
    var accessibilityDescriptionFlashButton: String = "Toggle flash",
    /**
     * Accessibility description for zoom button. Default is "Toggle camera zoom".
     */
    var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    /**
     * Accessibility description for flip camera button. Default is "Flip camera".
     */
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    /**
     * User guidance message when no credit card is found. Default is "Looking for credit card...".
     */
    var creditCardUserGuidanceNoCardFound: String = "Looking for credit card...",
    /**
     * User guidance message during scanning progress. Default is "Scanning the credit card...".
     */
    var creditCardUserGuidanceScanningProgress: String = "Scanning the credit card...",
    /**
     * Hint to turn on light if scene is too dark. Default is "Too dark. Please turn on a light.".
     */
    var creditCardUserGuidanceTooDark: String = "Too dark. Please turn on a light.",
    /**
     * User guidance when the credit card is too small. Default is "Please move closer to the credit card.".
     */
    var creditCardUserGuidanceTooSmall: String = "Please move closer to the credit card.",
    /**
     * Hint for holding straight if viewing credit card at a bad perspective. Default is "Please hold your device straight over the credit card.".
     */
    var creditCardUserGuidanceBadPerspective: String = "Please hold your device straight over the credit card.",
    /**
     * Title for the camera permission denied message. Default is "Camera permission denied!".
     */
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    /**
     * Explanation shown when camera permission is denied. Default is "Please allow the usage of the camera to start the scanning process.".
     */
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    /**
     * Button text to grant camera permission. Default is "Grant permission".
     */
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    /**
     * Button text to close the camera permission screen. Default is "Close".
     */
    var cameraPermissionCloseButton: String = "Close",
    /**
     * Accessibility description for the enable camera button. Default is "Tap to grant camera permission".
     */
    var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    /**
     * Accessibility description for the camera permission close button. Default is "Close screen without granting permission".
     */
    var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission"
) : Parcelable {
  // Builds the localization from a key-value map, falling back to the same default as the primary
  // constructor for every key that is absent. A key that is present is cast straight to String, so
  // a null value or a non-String value throws instead of falling back to the default. Keep these
  // defaults in step with the property defaults above, or the two constructors will produce
  // different objects for the same missing key. The intro text default is split at a different
  // point here ("card. " then "\n\nThe scanner"), but it concatenates to exactly the same string
  // as the property default.
  constructor(
      source: Map<String, Any?>,
  ) : this(
      topBarTitle = if (source.containsKey("topBarTitle")) source["topBarTitle"] as String else "Credit Card Scanner",
      topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
      topUserGuidance = if (source.containsKey("topUserGuidance")) source["topUserGuidance"] as String else "Scan the credit card",
      introScreenTitle = if (source.containsKey("introScreenTitle")) source["introScreenTitle"] as String else "How to scan a credit card",
      introScreenDoneButton = if (source.containsKey("introScreenDoneButton")) source["introScreenDoneButton"] as String else "Start Scanning",
      introScreenText = if (source.containsKey("introScreenText")) source["introScreenText"] as String else (
          "To quickly and securely input your credit card details, " +
              "please hold your device over the credit card, so that the camera aligns with the numbers on the front of the card. " +
              "\n\nThe scanner will guide you to the optimal scanning position. Once the scan is complete, your card details will automatically be extracted and processed." +
              "\n\nPress 'Start Scanning' to begin."
          ),
      completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
      completionOverlayIncompleteDataMessage = if (source.containsKey("completionOverlayIncompleteDataMessage")) source["completionOverlayIncompleteDataMessage"] as String else "Incomplete scan",
      accessibilityDescriptionOpenIntroScreenButton = if (source.containsKey("accessibilityDescriptionOpenIntroScreenButton")) source["accessibilityDescriptionOpenIntroScreenButton"] as String else "Open introduction screen.",
      accessibilityDescriptionIntroScreenDoneButton = if (source.containsKey("accessibilityDescriptionIntroScreenDoneButton")) source["accessibilityDescriptionIntroScreenDoneButton"] as String else "Start scanning",
      accessibilityDescriptionCancelButton = if (source.containsKey("accessibilityDescriptionCancelButton")) source["accessibilityDescriptionCancelButton"] as String else "Cancel",
      accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Toggle flash",
      accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Toggle camera zoom",
      accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
      creditCardUserGuidanceNoCardFound = if (source.containsKey("creditCardUserGuidanceNoCardFound")) source["creditCardUserGuidanceNoCardFound"] as String else "Looking for credit card...",
      creditCardUserGuidanceScanningProgress = if (source.containsKey("creditCardUserGuidanceScanningProgress")) source["creditCardUserGuidanceScanningProgress"] as String else "Scanning the credit card...",
      creditCardUserGuidanceTooDark = if (source.containsKey("creditCardUserGuidanceTooDark")) source["creditCardUserGuidanceTooDark"] as String else "Too dark. Please turn on a light.",
      creditCardUserGuidanceTooSmall = if (source.containsKey("creditCardUserGuidanceTooSmall")) source["creditCardUserGuidanceTooSmall"] as String else "Please move closer to the credit card.",
      creditCardUserGuidanceBadPerspective = if(source.containsKey("creditCardUserGuidanceBadPerspective")) source["creditCardUserGuidanceBadPerspective"] as String else "Please hold your device straight over the credit card.",
      cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
      cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
      cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
      cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
      accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String else "Tap to grant camera permission",
      accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String else "Close screen without granting permission",
  )

  // Reads the same keys as the map constructor after converting the JSON object with toMap, so
  // missing keys get defaults and wrongly typed values fail the String cast.
  constructor(
      json: JSONObject,
  ) : this(json.toMap())

  // Writes every property under the same key the map constructor reads, so passing the result back
  // to the JSON constructor restores an equal object. Renaming a key on one side only would
  // silently turn that field into its default on the way back.
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    return JSONObject().apply {
      put("topBarTitle", topBarTitle)
      put("topBarCancelButton", topBarCancelButton)
      put("topUserGuidance", topUserGuidance)
      put("introScreenTitle", introScreenTitle)
      put("introScreenDoneButton", introScreenDoneButton)
      put("introScreenText", introScreenText)
      put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
      put("completionOverlayIncompleteDataMessage", completionOverlayIncompleteDataMessage)
      put("accessibilityDescriptionOpenIntroScreenButton", accessibilityDescriptionOpenIntroScreenButton)
      put("accessibilityDescriptionIntroScreenDoneButton", accessibilityDescriptionIntroScreenDoneButton)
      put("accessibilityDescriptionCancelButton", accessibilityDescriptionCancelButton)
      put("accessibilityDescriptionFlashButton", accessibilityDescriptionFlashButton)
      put("accessibilityDescriptionZoomButton", accessibilityDescriptionZoomButton)
      put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)
      put("creditCardUserGuidanceNoCardFound", creditCardUserGuidanceNoCardFound)
      put("creditCardUserGuidanceScanningProgress", creditCardUserGuidanceScanningProgress)
      put("creditCardUserGuidanceTooDark", creditCardUserGuidanceTooDark)
      put("creditCardUserGuidanceTooSmall", creditCardUserGuidanceTooSmall)
      put("creditCardUserGuidanceBadPerspective", creditCardUserGuidanceBadPerspective)
      put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)
      put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)
      put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)
      put("cameraPermissionCloseButton", cameraPermissionCloseButton)
      put("accessibilityDescriptionCameraPermissionEnableCameraButton", accessibilityDescriptionCameraPermissionEnableCameraButton)
      put("accessibilityDescriptionCameraPermissionCloseButton", accessibilityDescriptionCameraPermissionCloseButton)
    }
  }

  // Returns a field-by-field copy. All properties are immutable Strings, so reassigning a property
  // on the copy never changes the original, and the reverse also holds.
  fun clone(): CreditCardScannerScreenTextLocalization {
    return copy()
  }

  companion object {
    /**
     * Creates a default CreditCardScannerScreenTextLocalization object.
     * @return The default CreditCardScannerScreenTextLocalization object.
     */
    @JvmStatic
    fun default(): CreditCardScannerScreenTextLocalization {
      // Uses only the property defaults, so the result equals one built from an empty map or an
      // empty JSON object.
      return CreditCardScannerScreenTextLocalization()
    }
  }
}
