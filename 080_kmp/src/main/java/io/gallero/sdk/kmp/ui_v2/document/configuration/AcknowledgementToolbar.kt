/*
 * Holds the three button settings of an acknowledgement toolbar and moves them to and from JSON.
 * Each button comes either from a key in a loose map or from a companion default builder, so a map
 * that lacks a key still yields a complete toolbar. toJson writes the same three keys that the map
 * constructor reads, which lets the output of toJsonString be fed back through fromJson.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * The properties are var, so callers may swap a button after construction, and the companion
 * helpers build each default fresh for every instance.
 */
data class AcknowledgementToolbar(
    var retakeButton: BarButtonConfiguration = defaultRetakeButton(),

    var acceptWhenAcceptableButton: BarButtonConfiguration = defaultAcceptButton(),

    var proceedAnywayButton: AcknowledgementProceedAnywayButton = defaultProceedAnywayButton(),
) {
    /**
     * Secondary constructor to create an instance from a map of source string objects.
     */
    constructor(map: Map<String, Any?>) : this(
        retakeButton             = retakeButtonFrom(map),
        acceptWhenAcceptableButton   = acceptButtonFrom(map),
        proceedAnywayButton      = proceedAnywayButtonFrom(map),
    )
    /**
     * Converts this configuration to a JsonObject for serialization.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        // Each button serializes itself with the same config. These key names must stay equal to
        // the ones read in retakeButtonFrom, acceptButtonFrom and proceedAnywayButtonFrom, or a
        // round trip loses that button.
        return buildJsonObject {
            put("retakeButton", retakeButton.toJson(config))
            put("acceptWhenAcceptableButton", acceptWhenAcceptableButton.toJson(config))
            put("proceedAnywayButton", proceedAnywayButton.toJson(config))
        }
    }

    /**
     * Converts this configuration directly to a JSON String.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        // Encodes the tree from toJson with the plain Json instance, so the string has that
        // instance's default formatting.
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        /**
         * Creates an instance from a JSON string representation.
         */
        fun fromJson(jsonString: String): AcknowledgementToolbar {
            // Input whose root is not a JSON object throws here, before any button is built.
            val json = Json.parseToJsonElement(jsonString).jsonObject
            // The parsed object goes through fromJsonObject and then the map constructor, so any
            // missing key falls back to its default.
            return AcknowledgementToolbar(json.fromJsonObject())
        }

        /**
         * Same as calling the no-argument constructor: all three buttons take their defaults.
         */
        fun default(): AcknowledgementToolbar {
            return AcknowledgementToolbar()
        }

        /**
         * The retake and accept defaults differ only in their title text and accessibility
         * description. Both use the same colors, background and icon color.
         */
        private fun defaultRetakeButton(): BarButtonConfiguration {
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementRetakeButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementRetakeButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0,
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
            )
        }

        private fun defaultAcceptButton(): BarButtonConfiguration {
            return BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementAcceptButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false),
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("#00000000", false),
                    0.0,
                ),
                icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
            )
        }

        private fun defaultProceedAnywayButton(): AcknowledgementProceedAnywayButton {
            return AcknowledgementProceedAnywayButton()
        }

        private fun retakeButtonFrom(map: Map<String, Any?>): BarButtonConfiguration {
            // Only the presence of the key is checked. A present key whose value is null or not a
            // map makes the cast throw instead of falling back to the default.
            return if ("retakeButton" in map) {
                BarButtonConfiguration(map["retakeButton"] as Map<String, Any?>)
            } else {
                defaultRetakeButton()
            }
        }

        private fun acceptButtonFrom(map: Map<String, Any?>): BarButtonConfiguration {
            // The key read here is acceptWhenAcceptableButton, which matches the property and
            // toJson rather than this helper's shorter name.
            return if ("acceptWhenAcceptableButton" in map) {
                BarButtonConfiguration(map["acceptWhenAcceptableButton"] as Map<String, Any?>)
            } else {
                defaultAcceptButton()
            }
        }

        private fun proceedAnywayButtonFrom(map: Map<String, Any?>): AcknowledgementProceedAnywayButton {
            // Uses the same presence check and cast as the other two buttons, and hands a nested
            // map to the AcknowledgementProceedAnywayButton map constructor.
            return if ("proceedAnywayButton" in map) {
                AcknowledgementProceedAnywayButton(map["proceedAnywayButton"] as Map<String, Any?>)
            } else {
                defaultProceedAnywayButton()
            }
        }
    }

}
