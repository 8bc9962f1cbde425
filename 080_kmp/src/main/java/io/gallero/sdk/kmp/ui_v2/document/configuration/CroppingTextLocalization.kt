/*
 * Holds the eleven display and accessibility strings for a cropping screen and converts them to
 * and from JSON. On input, fromJson parses text into a JsonObject, hands it to fromJsonObject to
 * get a map, and the map constructor copies each known key or keeps its default. On output, toJson
 * writes every property under the same key name, and toJsonString encodes that object to text. No
 * state is shared beyond each instance's own mutable properties.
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
 * All properties are mutable and default to English text. The same default literals are repeated
 * in the map constructor, so changing a default in one place without the other makes a fromJson
 * result differ from a no-argument instance.
 */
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
    var accessibilityDescriptionCroppingResetButton: String = "Tap to reset document contour to whole image"
) {
    // A present key must hold a non-null String; absent keys fall back to the defaults.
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
        accessibilityDescriptionCroppingResetButton = if (source.containsKey("accessibilityDescriptionCroppingResetButton")) source["accessibilityDescriptionCroppingResetButton"] as String else "Tap to reset document contour to whole image"
    )

    /**
     * Always writes all eleven keys, even when a value equals its default, using exactly the key
     * names the map constructor reads. Output from this method can therefore be read back by that
     * constructor without any field falling back to a default.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("croppingTopBarCancelButtonTitle", JsonPrimitive(croppingTopBarCancelButtonTitle))
        put("croppingTopBarConfirmButtonTitle", JsonPrimitive(croppingTopBarConfirmButtonTitle))
        put("croppingDetectButtonTitle", JsonPrimitive(croppingDetectButtonTitle))
        put("croppingRotateButtonTitle", JsonPrimitive(croppingRotateButtonTitle))
        put("croppingResetButtonTitle", JsonPrimitive(croppingResetButtonTitle))
        put("croppingScreenTitle", JsonPrimitive(croppingScreenTitle))
        put("accessibilityDescriptionCroppingTopBarConfirmButton", JsonPrimitive(accessibilityDescriptionCroppingTopBarConfirmButton))
        put("accessibilityDescriptionCroppingTopBarCancelButton", JsonPrimitive(accessibilityDescriptionCroppingTopBarCancelButton))
        put("accessibilityDescriptionCroppingDetectButton", JsonPrimitive(accessibilityDescriptionCroppingDetectButton))
        put("accessibilityDescriptionCroppingRotateButton", JsonPrimitive(accessibilityDescriptionCroppingRotateButton))
        put("accessibilityDescriptionCroppingResetButton", JsonPrimitive(accessibilityDescriptionCroppingResetButton))
    }

    /**
     * Encodes with the plain Json instance, so the text is compact, with no indentation.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        // parseToJsonElement throws on malformed text, and .jsonObject throws if the top level is
        // not an object, such as an array. Keys the constructor does not look up are ignored. For
        // example, "{}" yields an instance equal to default_(), and {"croppingScreenTitle":"Trim"}
        // changes only that title. A present key whose value is not a String makes the cast in the
        // map constructor throw instead of falling back to the default.
        fun fromJson(jsonString: String): CroppingTextLocalization {
            val map = fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            return CroppingTextLocalization(map)
        }

        // Builds a new instance on each call, so changing a property on one result leaves other
        // callers' copies unchanged.
        fun default_(): CroppingTextLocalization = CroppingTextLocalization()
    }
}
