/*
 * Holds the settings for three buttons of an acknowledgement bottom bar and converts them to and
 * from JSON. An instance comes from the primary constructor's defaults, from a string-keyed map,
 * or from a JSON string that fromJson turns into such a map. toJson writes every field back by
 * calling each button's own toJson with the same config. The map constructor repeats the primary
 * constructor's defaults, so a changed default has to be changed in both places.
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
import kotlinx.serialization.json.jsonObject

import kotlinx.serialization.json.buildJsonObject

/**
 * All properties are var, and each default expression builds a fresh object for every instance.
 * The "?"-prefixed title and description strings are stored unchanged, and nothing in this class
 * resolves them.
 */
public data class AcknowledgementBottomBar (
    public var retakeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?acknowledgementRetakeButtonTitle",
            color = GalleroColor(
                "?sbColorOnPrimary",
                false
            )
        ),
        accessibilityDescription = "?accessibilityDescriptionAcknowledgementRetakeButton",
        background = BackgroundStyle(
            GalleroColor(
                "#00000000",
                false
            ),
            GalleroColor(
                "#00000000",
                false
            ),
            0.0
        ),
        icon = IconStyle(
            color = GalleroColor(
                "?sbColorOnPrimary",
                false
            )
        )
    ),
    public var acceptWhenAcceptableButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?acknowledgementAcceptButtonTitle",
            color = GalleroColor(
                "?sbColorOnPrimary",
                false
            )
        ),
        accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton",
        background = BackgroundStyle(
            GalleroColor(
                "#00000000",
                false
            ),
            GalleroColor(
                "#00000000",
                false
            ),
            0.0
        ),
        icon = IconStyle(
            color = GalleroColor(
                "?sbColorOnPrimary",
                false
            )
        )
    ),
    public var proceedAnywayButton: AcknowledgementProceedAnywayButton = AcknowledgementProceedAnywayButton()
) {
    // A key is read only when present, and a missing key yields the default. A key that is present
    // but whose value is not a Map, including null, makes the cast throw instead of falling back.
    // The cast cannot check the map's type arguments, so only the Map type itself is tested here.
    public constructor(source: Map<String, Any?>) : this (
        retakeButton = if (source.containsKey("retakeButton")) {
            BarButtonConfiguration(source["retakeButton"] as Map<String, Any?>)
        } else {
            // This must match the primary constructor's retakeButton default. Otherwise an
            // instance built from an empty map would not equal one built with no arguments.
            BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementRetakeButtonTitle",
                    color = GalleroColor(
                        "?sbColorOnPrimary",
                        false
                    )
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementRetakeButton",
                background = BackgroundStyle(
                    GalleroColor(
                        "#00000000",
                        false
                    ),
                    GalleroColor(
                        "#00000000",
                        false
                    ),
                    0.0
                ),
                icon = IconStyle(
                    color = GalleroColor(
                        "?sbColorOnPrimary",
                        false
                    )
                )
            )
        },
        acceptWhenAcceptableButton = if (source.containsKey("acceptWhenAcceptableButton")) {
            BarButtonConfiguration(source["acceptWhenAcceptableButton"] as Map<String, Any?>)
        } else {
            // This mirrors the primary constructor's acceptWhenAcceptableButton default and must
            // stay in step with it.
            BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementAcceptButtonTitle",
                    color = GalleroColor(
                        "?sbColorOnPrimary",
                        false
                    )
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton",
                background = BackgroundStyle(
                    GalleroColor(
                        "#00000000",
                        false
                    ),
                    GalleroColor(
                        "#00000000",
                        false
                    ),
                    0.0
                ),
                icon = IconStyle(
                    color = GalleroColor(
                        "?sbColorOnPrimary",
                        false
                    )
                )
            )
        },
        proceedAnywayButton = if (source.containsKey("proceedAnywayButton")) {
            // The nested map goes to that type's own map constructor, which applies its own rules
            // for the keys it lacks.
            AcknowledgementProceedAnywayButton(source["proceedAnywayButton"] as Map<String, Any?>)
        } else {
            AcknowledgementProceedAnywayButton()
        }
    )

    // All three keys are always written, even when a value equals its default. Feeding the result
    // back through the map path therefore never relies on this class's fallbacks.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            put("retakeButton", retakeButton.toJson(config))
            put(
                "acceptWhenAcceptableButton",
                acceptWhenAcceptableButton.toJson(config)
            )
            put("proceedAnywayButton", proceedAnywayButton.toJson(config))
        }
    // Encodes the tree with the default Json instance.
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(
            toJson(config)
        )
    public companion object {
        // parseToJsonElement throws on malformed text, and .jsonObject throws when the top level
        // is not an object, for example "[]". Only after both succeed does fromJsonObject convert
        // the object into the map the secondary constructor reads.
        public fun fromJson(jsonString: String): AcknowledgementBottomBar =
            AcknowledgementBottomBar(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
        // Each call builds a new instance, so a caller mutating its var fields does not affect any
        // other caller.
        public fun default(): AcknowledgementBottomBar = AcknowledgementBottomBar()
    }
}
