/*
 * Holds the twelve user-facing texts of a document cropping screen and its camera progress
 * overlay, each with an English default, and converts them to and from JSON. Reading starts in
 * fromJson, which parses a string into a JSON object, turns it into a map and hands that map to
 * the secondary constructor. Writing goes the other way: toJson puts every field under a key of
 * the same name, and toJsonString encodes that object. Both directions use the same key names, so
 * encoding an instance and reading the result back reproduces its values.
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
 * As a data class, equality, hashing and copy() cover all twelve properties; they are var, so a
 * shared instance can be changed after it is built.
 */
data class CroppingTextLocalization(
    /**
     * Title of the camera progress overlay.
     */
    var cameraProgressOverlayTitle: kotlin.String = "Please wait...",
    /**
     * Text in the Cancel button of the cropping top bar.
     */
    var croppingTopBarCancelButtonTitle: kotlin.String = "Cancel",
    /**
     * Text in the Confirm button of the cropping top bar.
     */
    var croppingTopBarConfirmButtonTitle: kotlin.String = "Done",
    /**
     * Text in the Detect button of the cropping screen.
     */
    var croppingDetectButtonTitle: kotlin.String = "Detect",
    /**
     * Text in the Rotate button of the cropping screen.
     */
    var croppingRotateButtonTitle: kotlin.String = "Rotate",
    /**
     * Text in the Reset button of the cropping screen.
     */
    var croppingResetButtonTitle: kotlin.String = "Reset",
    /**
     * Title of the cropping screen.
     */
    var croppingScreenTitle: kotlin.String = "Crop",
    /**
     * Accessibility description of the Confirm button of the cropping top bar.
     */
    var accessibilityDescriptionCroppingTopBarConfirmButton: kotlin.String = "Tap to apply changes",
    /**
     * Accessibility description of the Cancel button of the cropping top bar.
     */
    var accessibilityDescriptionCroppingTopBarCancelButton: kotlin.String = "Tap to close screen without applying changes",
    /**
     * Accessibility description of the Detect button of the cropping screen.
     */
    var accessibilityDescriptionCroppingDetectButton: kotlin.String = "Tap to detect document on the image",
    /**
     * Accessibility description of the Rotate button of the cropping screen.
     */
    var accessibilityDescriptionCroppingRotateButton: kotlin.String = "Tap to rotate document",
    /**
     * Accessibility description of the Reset button of the cropping screen.
     */
    var accessibilityDescriptionCroppingResetButton: kotlin.String = "Tap to reset document contour to whole image"
) {
    /**
     * Each key falls back to the same literal as the matching default in the primary constructor,
     * so a changed default must be edited in both places. A missing key gives the default, but a
     * key that is present is cast straight to String. A null or non-string value fails the cast
     * and throws rather than falling back. For example, {"croppingScreenTitle": "Zuschneiden"}
     * sets only that title and leaves the other eleven at their defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        cameraProgressOverlayTitle = if (source.containsKey("cameraProgressOverlayTitle")) source["cameraProgressOverlayTitle"] as String else "Please wait...",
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
     * Writes all twelve properties on every call, including ones still at their defaults. Each key
     * is identical to the key the map constructor reads, which is what lets fromJson read this
     * output back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // For a default instance this entry is "cameraProgressOverlayTitle": "Please wait...".
        put("cameraProgressOverlayTitle", JsonPrimitive(cameraProgressOverlayTitle))
        put("croppingTopBarCancelButtonTitle", JsonPrimitive(croppingTopBarCancelButtonTitle))
        put("croppingTopBarConfirmButtonTitle", JsonPrimitive(croppingTopBarConfirmButtonTitle))
        put("croppingDetectButtonTitle", JsonPrimitive(croppingDetectButtonTitle))
        put("croppingRotateButtonTitle", JsonPrimitive(croppingRotateButtonTitle))
        put("croppingResetButtonTitle", JsonPrimitive(croppingResetButtonTitle))
        put("croppingScreenTitle", JsonPrimitive(croppingScreenTitle))
        // The accessibility descriptions are written in the same way as the visible titles.
        put("accessibilityDescriptionCroppingTopBarConfirmButton", JsonPrimitive(accessibilityDescriptionCroppingTopBarConfirmButton))
        put("accessibilityDescriptionCroppingTopBarCancelButton", JsonPrimitive(accessibilityDescriptionCroppingTopBarCancelButton))
        put("accessibilityDescriptionCroppingDetectButton", JsonPrimitive(accessibilityDescriptionCroppingDetectButton))
        put("accessibilityDescriptionCroppingRotateButton", JsonPrimitive(accessibilityDescriptionCroppingRotateButton))
        // This is the last of the twelve entries; a new property needs a put here as well as a
        // branch in the map constructor.
        put("accessibilityDescriptionCroppingResetButton", JsonPrimitive(accessibilityDescriptionCroppingResetButton))
    }

    /**
     * Uses the default Json instance, which produces compact single-line text with keys in the
     * order toJson inserted them.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    /**
     * Factory helpers for building instances without calling the constructors directly.
     */
    companion object {
        // Throws if the text is not valid JSON or if its top-level value is not an object. Keys
        // that do not belong to any property are ignored, because the constructor looks up only
        // its twelve names.
        fun fromJson(jsonString: String): CroppingTextLocalization = CroppingTextLocalization(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        // Each call returns a new instance, so changing the mutable fields of one result does not
        // affect any other.
        fun default() = CroppingTextLocalization()
    }
}
