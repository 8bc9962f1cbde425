/*
 * Holds the eleven display strings of the cropping screen, each with an English default: five
 * button titles, the screen title and five accessibility descriptions. An instance comes from the
 * primary constructor, from a map, or from JSON that is turned into a map first. toJson writes the
 * same eleven keys back, so a round trip through JSON restores every field. Because every field is
 * a String, clone can rely on copy() alone, unlike the configuration classes that hold nested
 * objects.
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
data class CroppingTextLocalization(
    var croppingTopBarCancelButtonTitle: String = "Cancel",
    var croppingTopBarConfirmButtonTitle: String = "Done",
    var croppingDetectButtonTitle: String = "Detect",
    var croppingRotateButtonTitle: String = "Rotate",
    var croppingResetButtonTitle: String = "Reset",
    var croppingScreenTitle: String = "Crop",
    var accessibilityDescriptionCroppingTopBarConfirmButton: String = "Tap to apply changes",
    var accessibilityDescriptionCroppingTopBarCancelButton: String = "Tap to close screen without applying changes",
    var accessibilityDescriptionCroppingDetectButton: String = "Tap to detect document on the image",
    var accessibilityDescriptionCroppingRotateButton: String = "Tap to rotate document",
    var accessibilityDescriptionCroppingResetButton: String = "Tap to reset document contour to whole image",
) : Parcelable {

    /**
     * Each field reads its own key and falls back to the same literal as the primary constructor
     * only when the key is absent, so a changed default must be changed in both places. A key that
     * is present but holds null or a non-String value throws on the non-null cast instead of
     * falling back. For example {"croppingScreenTitle": null} fails, while {} gives "Crop".
     */
    constructor(source: Map<String, Any?>) : this(
        croppingTopBarCancelButtonTitle = if (source.containsKey("croppingTopBarCancelButtonTitle")) source["croppingTopBarCancelButtonTitle"] as String else "Cancel",
        croppingTopBarConfirmButtonTitle = if (source.containsKey("croppingTopBarConfirmButtonTitle")) source["croppingTopBarConfirmButtonTitle"] as String else "Done",
        croppingDetectButtonTitle = if (source.containsKey("croppingDetectButtonTitle")) source["croppingDetectButtonTitle"] as String else "Detect",
        croppingRotateButtonTitle = if (source.containsKey("croppingRotateButtonTitle")) source["croppingRotateButtonTitle"] as String else "Rotate",
        croppingResetButtonTitle = if (source.containsKey("croppingResetButtonTitle")) source["croppingResetButtonTitle"] as String else "Reset",
        croppingScreenTitle = if (source.containsKey("croppingScreenTitle")) source["croppingScreenTitle"] as String else "Crop",
        accessibilityDescriptionCroppingTopBarConfirmButton = if (source.containsKey("accessibilityDescriptionCroppingTopBarConfirmButton")) source["accessibilityDescriptionCroppingTopBarConfirmButton"] as String else "Tap to apply changes",
        accessibilityDescriptionCroppingTopBarCancelButton = if (source.containsKey("accessibilityDescriptionCroppingTopBarCancelButton")) source["accessibilityDescriptionCroppingTopBarCancelButton"] as String else "Tap to close screen without applying changes",
        accessibilityDescriptionCroppingDetectButton = if (source.containsKey("accessibilityDescriptionCroppingDetectButton")) source["accessibilityDescriptionCroppingDetectButton"] as String else "Tap to detect document on the image",
        accessibilityDescriptionCroppingRotateButton = if (source.containsKey("accessibilityDescriptionCroppingRotateButton")) source["accessibilityDescriptionCroppingRotateButton"] as String else "Tap to rotate document",
        accessibilityDescriptionCroppingResetButton = if (source.containsKey("accessibilityDescriptionCroppingResetButton")) source["accessibilityDescriptionCroppingResetButton"] as String else "Tap to reset document contour to whole image",
    )

    /**
     * Goes through the map constructor, so a JSON object follows the same absent-key and cast
     * rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every field is written even when it still holds its default, and the keys are spelled
     * exactly as the map constructor reads them, so renaming a key means editing both.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("croppingTopBarCancelButtonTitle", croppingTopBarCancelButtonTitle)
        put("croppingTopBarConfirmButtonTitle", croppingTopBarConfirmButtonTitle)
        put("croppingDetectButtonTitle", croppingDetectButtonTitle)
        put("croppingRotateButtonTitle", croppingRotateButtonTitle)
        put("croppingResetButtonTitle", croppingResetButtonTitle)
        put("croppingScreenTitle", croppingScreenTitle)
        put("accessibilityDescriptionCroppingTopBarConfirmButton", accessibilityDescriptionCroppingTopBarConfirmButton)
        put("accessibilityDescriptionCroppingTopBarCancelButton", accessibilityDescriptionCroppingTopBarCancelButton)
        put("accessibilityDescriptionCroppingDetectButton", accessibilityDescriptionCroppingDetectButton)
        put("accessibilityDescriptionCroppingRotateButton", accessibilityDescriptionCroppingRotateButton)
        put("accessibilityDescriptionCroppingResetButton", accessibilityDescriptionCroppingResetButton)
    }

    /**
     * A shallow copy is enough here because Strings cannot be changed, so the clone shares nothing
     * that a later change could reach through the original.
     */
    fun clone(): CroppingTextLocalization = copy()

    companion object {
        // Lets Java callers write CroppingTextLocalization.default() instead of going through
        // Companion.
        @JvmStatic
        fun default(): CroppingTextLocalization = CroppingTextLocalization()
    }
}
